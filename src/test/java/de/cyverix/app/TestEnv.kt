package de.cyverix.app

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.amazonaws.services.sns.AmazonSNSClient
import com.squareup.picasso.Picasso
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.task.api.GlobalConfigWorker
import de.cyverix.app.common.task.api.MeetingDataWorker
import de.cyverix.app.common.task.api.MeetingListWorker
import de.cyverix.stubs.timing.TimingService
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Modifier
import java.nio.file.Path
import java.util.UUID

/**
 * Shared test plumbing: a fresh replacement timing service per test, the app's settings pointed at it, and the
 * per-process singletons (Picasso, WorkManager, the Room database and the repositories) reset, because Robolectric
 * gives each test a new Application but keeps static state between tests.
 */
object TestEnv {
    lateinit var server: TimingService
    const val MEETING_ID = "rm2027"

    val app: MikaApplication get() = ApplicationProvider.getApplicationContext()

    /** Call first in @Before; [dataDir]: another data set for the replacement server. */
    fun setUp(dataDir: Path = TimingService.DEFAULT_DATA_DIR): MikaApplication {
        resetSingletons()
        server = TimingService.start(0, dataDir)
        val app = app
        for (key in listOf(SharedPrefsManager.Key.BASE_URL_TEST, SharedPrefsManager.Key.BASE_URL_STAGE,
                SharedPrefsManager.Key.BASE_URL_PROD)) {
            SharedPrefsManager.set(app, key, server.baseUrl())
        }
        return app
    }

    /** Call in @After. */
    fun tearDown() {
        runCatching { WorkManager.getInstance(app).cancelAllWork().result.get() }
        server.stop()
    }

    private fun resetSingletons() {
        setStatic(Picasso::class.java, "singleton", null)
        // the default ViewModel factory keeps the Application it was first made with
        setStatic(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
        val wm = Class.forName("androidx.work.impl.WorkManagerImpl")
        setStatic(wm, "sDelegatedInstance", null)
        setStatic(wm, "sDefaultInstance", null)
        AmazonSNSClient.reset()
        // every singleton of the app's own classes that is kept as a static field `instance`
        val root = File("target/classes")
        root.walk().filter { it.path.contains("de/cyverix/app") && it.name.endsWith(".class") }.forEach { f ->
            val name = f.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.')
            val cls = runCatching { Class.forName(name, false, TestEnv::class.java.classLoader) }.getOrNull() ?: return@forEach
            cls.declaredFields.filter { it.name == "instance" && Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) }
                .forEach { it.isAccessible = true; it.set(null, null) }
        }
    }

    private fun setStatic(cls: Class<*>, field: String, value: Any?) {
        cls.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds, or fails after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 10_000, what: String = "condition", done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            idle()
            Thread.sleep(20)
        }
    }

    /** Loads the global config, the meeting list and the meeting's data through their workers, as the start does. */
    fun loadMeeting() {
        for (request in listOf(OneTimeWorkRequest.Builder(GlobalConfigWorker::class.java).build(),
                OneTimeWorkRequest.Builder(MeetingListWorker::class.java).build(),
                OneTimeWorkRequest.Builder(MeetingDataWorker::class.java).setInputData(Data.Builder()
                    .putString("meetingId", MEETING_ID).putBoolean("initMeeting", true).build()).build())) {
            WorkManager.getInstance(app).enqueue(request)
            check(awaitWork(request.id).state == WorkInfo.State.SUCCEEDED) { "${request.workSpec.workerClassName} failed" }
        }
    }

    /** Waits until the work [id] is finished and returns its last info. */
    fun awaitWork(id: UUID, timeoutMs: Long = 10_000): WorkInfo {
        var info: WorkInfo? = null
        waitUntil(timeoutMs, "work $id") {
            info = WorkManager.getInstance(app).getWorkInfoById(id).get()
            info?.state?.isFinished == true
        }
        return info!!
    }
}
