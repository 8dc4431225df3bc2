package de.cyverix.app.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest

import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.task.api.GlobalConfigWorker
import de.cyverix.app.common.task.api.MeetingDataWorker
import de.cyverix.app.common.task.api.MeetingListWorker

import java.util.UUID

/**
 * Launcher. Loads the global config, then the meeting list, then the data of the meeting, each
 * through its worker, and opens MeetingActivity once all three have succeeded. A failed step shows
 * a dialog that retries from the start or closes the app. Not a BaseActivity: BaseActivity
 * restarts this screen while the global config is missing.
 */
class SplashActivity : AppCompatActivity() {

    private val tag: String = "RACE-APP-1879-${javaClass.simpleName}"

    private val mikaApplication: MikaApplication
        get() = application as MikaApplication

    /**
     * True while one of the three workers runs.
     */
    private val loading = MutableLiveData(false)

    /**
     * The work infos observed for the current step. Observers of an earlier step are removed when
     * the next step starts, so a retry does not stack them.
     */
    private var observedWork: LiveData<List<WorkInfo>>? = null

    private var meetingDataRequestId: UUID? = null

    private var retryDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        loading.observe(this, HomeDispatchObserver(0, this))
        loadGlobalConfig()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // A config reload ("requestDB", single top) reaching a splash screen that is still on top
        // starts the loading again, unless it is running.
        Log.d(tag, "onNewIntent(requestDB=${intent?.getBooleanExtra("requestDB", false)})")
        if (loading.value != true && retryDialog?.isShowing != true) {
            loadGlobalConfig()
        }
    }

    override fun onDestroy() {
        retryDialog?.dismiss()
        retryDialog = null
        super.onDestroy()
    }

    private fun observeWork(workInfos: LiveData<List<WorkInfo>>, observer: Observer<in List<WorkInfo>>) {
        observedWork?.removeObservers(this)
        observedWork = workInfos
        workInfos.observe(this, observer)
    }

    private fun loadGlobalConfig() {
        loading.value = true
        val request = OneTimeWorkRequest.Builder(GlobalConfigWorker::class.java).build()
        val workManager = WorkManager.getInstance(this)
        workManager.enqueueUniqueWork(WORK_GLOBAL_CONFIG, ExistingWorkPolicy.REPLACE, request)
        observeWork(workManager.getWorkInfosForUniqueWorkLiveData(WORK_GLOBAL_CONFIG), SplashDataObserver(this, request))
    }

    private fun loadMeetingList() {
        val request = OneTimeWorkRequest.Builder(MeetingListWorker::class.java).build()
        val workManager = WorkManager.getInstance(this)
        workManager.enqueueUniqueWork(WORK_MEETING_LIST, ExistingWorkPolicy.REPLACE, request)
        observeWork(workManager.getWorkInfosForUniqueWorkLiveData(WORK_MEETING_LIST), SplashDispatchObserver(0, this, request))
    }

    private fun loadMeetingData() {
        // The app serves one meeting: the first of the meeting list.
        val meetingId: String? = mikaApplication.meetingList?.meetings?.firstOrNull()?.id
        if (meetingId.isNullOrBlank()) {
            Log.w(tag, "The meeting list holds no meeting")
            onLoadingFailed("meetings")
            return
        }
        val request = OneTimeWorkRequest.Builder(MeetingDataWorker::class.java)
            .setInputData(
                Data.Builder()
                    .putString("meetingId", meetingId)
                    .putBoolean("initMeeting", true)
                    .build()
            )
            .build()
        meetingDataRequestId = request.id
        val workManager = WorkManager.getInstance(this)
        workManager.enqueueUniqueWork(WORK_MEETING_DATA, ExistingWorkPolicy.REPLACE, request)
        observeWork(workManager.getWorkInfosForUniqueWorkLiveData(WORK_MEETING_DATA), SplashDispatchObserver(1, this, meetingId))
    }

    private fun openMeeting(meetingId: String) {
        Log.d(tag, "Meeting $meetingId loaded, opening MeetingActivity")
        observedWork?.removeObservers(this)
        loading.value = false
        val meetingIntent = Intent(this, MeetingActivity::class.java)
        // The start screen extras MeetingActivity reads are passed on as they came in.
        intent?.extras?.let { extras ->
            for (key in arrayOf(
                MeetingActivity.INTENT_KEY_MODULE_TYPE, MeetingActivity.INTENT_KEY_PARTICIPANT_ID,
                MeetingActivity.INTENT_KEY_MODULE_NAME, "login_id", "lastname"
            )) {
                extras.getString(key)?.let { meetingIntent.putExtra(key, it) }
            }
        }
        startActivity(meetingIntent)
        finish()
    }

    private fun onLoadingFailed(cause: String) {
        Log.w(tag, "Loading failed (cause: $cause)")
        observedWork?.removeObservers(this)
        observedWork = null
        loading.value = false
        if (isFinishing || retryDialog?.isShowing == true) return
        retryDialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setCancelable(false)
            .setTitle(R.string.splash_error_title)
            .setMessage(R.string.splash_error_message)
            .setPositiveButton(R.string.splash_error_retry, HomeDialogListener(0, this))
            .setNegativeButton(R.string.splash_error_close, HomeDialogAltListener(0, this))
            .show()
    }

    companion object {
        private const val WORK_GLOBAL_CONFIG = "splashGlobalConfig"
        private const val WORK_MEETING_LIST = "splashMeetingList"
        private const val WORK_MEETING_DATA = "splashMeetingData"

        /**
         * The info of the given request in the observed list, or null while it is not listed.
         */
        private fun infoOf(id: UUID?, infos: List<WorkInfo>): WorkInfo? =
            infos.firstOrNull { it.id == id }

        /**
         * Retry button of the error dialog: loads everything again from the global config on.
         */
        @JvmStatic
        fun onRetryClicked(activity: SplashActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            activity.retryDialog = null
            activity.loadGlobalConfig()
        }

        /**
         * Close button of the error dialog: the app cannot run without its config.
         */
        @JvmStatic
        fun onCloseClicked(activity: SplashActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            activity.retryDialog = null
            activity.finish()
        }

        @JvmStatic
        fun onLoadingStateChanged(activity: SplashActivity, loading: Boolean) {
            activity.findViewById<ProgressBar>(R.id.splashProgress)?.visibility =
                if (loading) View.VISIBLE else View.INVISIBLE
        }

        /**
         * Global config step.
         */
        @JvmStatic
        fun onGlobalConfigWorkChanged(activity: SplashActivity, request: WorkRequest, infos: List<WorkInfo>) {
            val info = infoOf(request.id, infos) ?: return
            when (info.state) {
                WorkInfo.State.SUCCEEDED -> activity.loadMeetingList()
                WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> activity.onLoadingFailed("globalConfig")
                else -> return
            }
        }

        /**
         * Meeting list step.
         */
        @JvmStatic
        fun onMeetingListWorkChanged(activity: SplashActivity, request: WorkRequest, infos: List<WorkInfo>) {
            val info = infoOf(request.id, infos) ?: return
            when (info.state) {
                WorkInfo.State.SUCCEEDED -> activity.loadMeetingData()
                WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> activity.onLoadingFailed("meetingList")
                else -> return
            }
        }

        /**
         * Meeting data step; the key is the meeting id the worker was given.
         */
        @JvmStatic
        fun onMeetingDataWorkChanged(activity: SplashActivity, meetingId: String, infos: List<WorkInfo>) {
            val info = infoOf(activity.meetingDataRequestId, infos) ?: return
            when (info.state) {
                WorkInfo.State.SUCCEEDED -> activity.openMeeting(meetingId)
                // MeetingDataWorker names the failed step in "cause".
                WorkInfo.State.FAILED, WorkInfo.State.CANCELLED ->
                    activity.onLoadingFailed("meetingData/" + info.outputData.getString("cause"))
                else -> return
            }
        }
    }
}
