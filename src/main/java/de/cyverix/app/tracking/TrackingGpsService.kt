/*
 * Runs GPS tracking as a foreground location service. onStartCommand resolves the meeting and the
 * participant; on the first start that has both, it posts the ongoing notification, requests
 * high-accuracy fixes every 10 s and observes the participant's split result. Each location report
 * becomes a GPSUploadData and goes, with the meeting and participant ids, to a one-time
 * UploadWorker queued through WorkManager. That worker posts it and reports success, retry or
 * failure. onSplitResultChanged stops the service on a finished split result, and onDestroy then
 * removes the location updates and clears the static trackingMeetingId.
 */
package de.cyverix.app.tracking

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.gson.Gson
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.task.api.ApiHubWorker
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.favorites.ContextDispatchObserver
import de.cyverix.app.tracking.dom.GPSUploadData
import org.joda.time.DateTime
import java.io.IOException

/**
 * GPS tracking of the logged-in participant, started and stopped from the tracking screen. While
 * it runs (a foreground service), every position the device reports is uploaded to the timing
 * service (ApiClient.postPosition) by an UploadWorker; it stops itself once the participant's split
 * result says finished.
 */
class TrackingGpsService : LifecycleService() {

    private val tag: String = "EXAMPLE-EVENT-1879-TrackingGpsService"

    private lateinit var locationClient: FusedLocationProviderClient
    private var meetingId: String? = null
    /**
     * participantId stays null until the first start that has both ids. So it also marks whether
     * the notification, the location request and the observer were set up, and whether
     * locationClient is initialized.
     */
    private var participantId: String? = null

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            upload(result.locations)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val mikaApplication = application as MikaApplication
        val meetingId = mikaApplication.meetingId
        // The intent is null when the system recreates this START_STICKY service after killing it;
        // the stored login id then names the participant.
        val participantId = intent?.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID)
            ?: mikaApplication.meetingPrefs?.loginId
        // Tracking needs the open meeting and the participant whose positions are sent.
        if (meetingId == null || participantId == null) {
            Log.w(tag, "Nothing to track: meeting $meetingId, participant $participantId")
            stopSelf()
            // START_NOT_STICKY keeps the system from recreating a service that has nothing to
            // track.
            return START_NOT_STICKY
        }
        // Setup runs once per service instance. A later start command with other ids only replaces
        // the stored ids below, so the location request and the split result observer stay the
        // ones set up first.
        if (this.participantId == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q on, the foreground service type is passed so the service may use
                // location while in the foreground.
                startForeground(NOTIFICATION_ID, createNotification(mikaApplication), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
            } else {
                startForeground(NOTIFICATION_ID, createNotification(mikaApplication))
            }
            locationClient = LocationServices.getFusedLocationProviderClient(this)
            locationClient.requestLocationUpdates(
                LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL_MS).build(),
                locationCallback, Looper.getMainLooper()
            )
            // The observer is bound to this LifecycleService, so LiveData drops it when the
            // service is destroyed.
            InjectorUtils.getSplitResultRepository(this).getSplitResult(participantId)
                .observe(this, ContextDispatchObserver(this, 3))
        }
        this.meetingId = meetingId
        this.participantId = participantId
        trackingMeetingId = meetingId
        Log.i(tag, "Tracking participant $participantId in meeting $meetingId")
        return START_STICKY
    }

    override fun onDestroy() {
        // locationClient is only assigned on the start that sets participantId. This check keeps
        // an early-stopped start from touching the uninitialized lateinit property.
        if (participantId != null) {
            locationClient.removeLocationUpdates(locationCallback)
        }
        trackingMeetingId = null
        super.onDestroy()
    }

    /**
     * Hands the positions of one report, oldest first, to an UploadWorker.
     */
    private fun upload(locations: List<Location>) {
        // Location.time is epoch milliseconds; DateTime.toString gives ISO 8601 in the default
        // zone with its offset.
        val positions = locations.map {
            GPSUploadData.Position(it.latitude, it.longitude, DateTime(it.time).toString())
        }
        if (positions.isEmpty()) return
        // Each report gets its own work request. The ids are copied into the input data now, so a
        // later start command with other ids does not change uploads already queued.
        val request = OneTimeWorkRequest.Builder(UploadWorker::class.java)
            .setInputData(workDataOf(
                UploadWorker.INPUT_MEETING_ID to meetingId,
                UploadWorker.INPUT_PARTICIPANT_ID to participantId,
                UploadWorker.INPUT_UPLOAD_DATA to Gson().toJson(GPSUploadData(positions))
            ))
            .build()
        WorkManager.getInstance(applicationContext).enqueue(request)
    }

    private fun createNotification(mikaApplication: MikaApplication): Notification {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist from Android O on; creating one again with the same id
            // is allowed.
            manager.createNotificationChannel(
                NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW)
            )
        }
        val module = mikaApplication.meetingConfig?.let { it.getModuleByName(it.getFirstModuleNameByType("tracking")) }
        // The caption is used as an i18n key; without a translation the caption itself is the
        // title, and without a tracking module the title is null.
        val title = module?.captionTile?.let { mikaApplication.getI18nString(it) } ?: module?.captionTile
        return NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle(title)
            .setOngoing(true)
            .build()
    }

    /**
     * Uploads the positions of one report (input INPUT_UPLOAD_DATA, a GPSUploadData as JSON) for
     * the participant. A network failure is retried; an answer other than success fails.
     */
    class UploadWorker(context: Context, workerParameters: WorkerParameters)
        : ApiHubWorker(context, workerParameters) {

        companion object {
            const val INPUT_MEETING_ID = "meetingId"
            const val INPUT_PARTICIPANT_ID = "participantId"
            const val INPUT_UPLOAD_DATA = "uploadData"
        }

        override fun doWork(): ListenableWorker.Result {
            // Missing input cannot be fixed by retrying, so it fails; gson.fromJson returns null
            // for a null string, which also ends here.
            val meetingId = inputData.getString(INPUT_MEETING_ID) ?: return ListenableWorker.Result.failure()
            val participantId = inputData.getString(INPUT_PARTICIPANT_ID) ?: return ListenableWorker.Result.failure()
            val uploadData = gson.fromJson(inputData.getString(INPUT_UPLOAD_DATA), GPSUploadData::class.java)
                ?: return ListenableWorker.Result.failure()
            // Only an IOException is retried, with WorkManager's backoff; other exceptions are not
            // caught here.
            val response = try {
                apiClient.postPosition(meetingId, participantId, uploadData, AppConstants.PARAM_USER_LANG).execute()
            } catch (e: IOException) {
                Log.w(tag, "Position upload failed, retrying", e)
                return ListenableWorker.Result.retry()
            }
            // A non-2xx answer is not retried.
            if (!response.isSuccessful) {
                Log.e(tag, "Position upload rejected; Response code: ${response.code()}")
                return ListenableWorker.Result.failure()
            }
            return ListenableWorker.Result.success()
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 1879
        private const val NOTIFICATION_CHANNEL_ID = "tracking"
        /**
         * With 10 000 ms a fix is requested about every 10 s, and each report becomes a separate
         * upload.
         */
        private const val UPDATE_INTERVAL_MS = 10_000L

        /**
         * The meeting being tracked, null while no tracking runs.
         */
        @Volatile
        @JvmStatic
        var trackingMeetingId: String? = null

        /**
         * The tracked participant's split result: tracking ends with the finish ("F").
         */
        @JvmStatic
        fun onSplitResultChanged(service: TrackingGpsService, result: SplitResultData?) {
            // A null result or any other status keeps tracking; stopSelf leads to onDestroy, which
            // removes the location updates.
            if (result?.status == "F") {
                Log.i(service.tag, "Participant ${result.idParticipant} finished, tracking stops")
                service.stopSelf()
            }
        }
    }
}
