/*
 * Runs the global config, meeting list and meeting data workers through WorkManager against the
 * timing service that TestEnv starts fresh for each test, then checks what they left in the
 * application object and in Room. Each test enqueues work through run(), which blocks while idling
 * the main looper until the work is finished, so the assertions read a settled state. Counting the
 * server's logged requests with requestsOf shows whether a worker used its Room copy or asked the
 * service again. Tests that change the default locale restore it, because the locale is global to
 * the JVM.
 */
package de.cyverix.app.common

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import de.cyverix.app.TestEnv
import de.cyverix.app.TestEnv.app
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.data.GlobalConfigData
import de.cyverix.app.common.data.MeetingData
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.task.api.GlobalConfigWorker
import de.cyverix.app.common.task.api.MeetingDataWorker
import de.cyverix.app.common.util.InjectorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/**
 * GlobalConfigWorker, MeetingListWorker and MeetingDataWorker against the replacement timing service (meeting
 * rm2027, strings in en and lv), their Room cache, and the rules the loaded configs rest on.
 */
@RunWith(RobolectricTestRunner::class)
class ConfigLoadingTest {

    /**
     * TestEnv.setUp must run before anything touches app or WorkManager, as it clears the static
     * singletons left by the previous test and points every base URL at this test's server.
     */
    @Before fun setUp() { TestEnv.setUp() }
    /**
     * Cancels any work still queued before the server is stopped.
     */
    @After fun tearDown() = TestEnv.tearDown()

    /**
     * Enqueues a one-off request and blocks until it is finished; the returned WorkInfo carries
     * the final state and the output data, and awaitWork throws after 10 s if the work never
     * finishes.
     */
    private fun run(worker: Class<out ListenableWorker>, input: Data = Data.EMPTY): WorkInfo {
        val request = OneTimeWorkRequest.Builder(worker).setInputData(input).build()
        WorkManager.getInstance(app).enqueue(request)
        return TestEnv.awaitWork(request.id)
    }

    /**
     * Input for MeetingDataWorker; passing null stores no meeting id, which failuresNameTheirCause
     * uses to get the "input" cause.
     */
    private fun meeting(id: String? = TestEnv.MEETING_ID) = workDataOf("meetingId" to id, "initMeeting" to true)

    /** Room refuses the main thread. */
    private fun <T> db(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Counts logged requests whose path holds resources/value/<key>; for example 2 for
     * mtappConfigGlobal means one load by loadMeeting and one more after the stored copy was made
     * stale.
     */
    private fun requestsOf(key: String) = TestEnv.server.requests().count { it.contains("resources/value/$key") }

    /**
     * Both workers must still succeed after the server is stopped, so every value checked
     * afterwards can only have come from Room; assertNotSame shows the meeting config object was
     * rebuilt, not left in place.
     */
    @Test fun workersLeaveTheDataInTheAppAndRoom_aSecondStartReadsRoom() {
        TestEnv.loadMeeting()
        assertEquals(listOf(TestEnv.MEETING_ID), app.meetingList.meetings!!.map { it.id })
        assertEquals(TestEnv.MEETING_ID, app.meetingId)
        val config = app.meetingConfig
        assertTrue(config.getModuleByName("news") is NewsModule)
        assertEquals("Leaderboard", app.getI18nString("mtapp.module_leaderboard_caption"))
        val tracks = app.tracks.size
        val overlays = app.overlays.size
        assertTrue(tracks > 0 && overlays > 0)
        // started again while the service is down: the copies in Room (config, strings, overlays, tracks) are used
        TestEnv.server.stop()
        // Cleared so the pushEnabled check below passes only if GlobalConfigWorker set the config
        // again from its Room copy.
        app.globalConfig = null
        assertEquals(WorkInfo.State.SUCCEEDED, run(GlobalConfigWorker::class.java).state)
        assertEquals(WorkInfo.State.SUCCEEDED, run(MeetingDataWorker::class.java, meeting()).state)
        assertEquals(true, app.globalConfig.global.pushEnabled)
        assertNotSame(config, app.meetingConfig)
        assertTrue(app.meetingConfig.getModuleByName("news") is NewsModule)
        assertEquals(tracks, app.tracks.size)
        assertEquals(overlays, app.overlays.size)
    }

    /**
     * Makes both stored copies stale and checks that each worker requests its config again: two
     * requests per key, counting the first load.
     */
    @Test fun anExpiredCopyIsRequestedAgain() {
        TestEnv.loadMeeting()
        val key = app.apiKey
        val globals = InjectorUtils.getGlobalConfigRepository(app)
        val meetings = InjectorUtils.getMeetingConfigRepository(app)
        db {
            // stored longer ago than its updateInterval (600 s); the meeting's nextRequest passed
            globals.insert(GlobalConfigData(key, System.currentTimeMillis() - 601_000, globals.getByApiKey(key)!!.globalConfigJson))
            val meeting = meetings.getByIdMeeting(key, TestEnv.MEETING_ID)!!
            // The 1 lies long before now, so the copy counts as due; config and strings are
            // carried over unchanged.
            meetings.insert(MeetingData(key, TestEnv.MEETING_ID, 1, meeting.meetingConfigJson, meeting.i18nStrings))
        }
        // The worker states are not asserted here; the request counts below show that both went to
        // the service.
        run(GlobalConfigWorker::class.java)
        run(MeetingDataWorker::class.java, meeting())
        assertEquals(2, requestsOf("mtappConfigGlobal"))
        assertEquals(2, requestsOf("mtappConfigMeeting"))
    }

    /**
     * Failed work names its cause in the output data: "input" when no meeting id is given,
     * "config" for a meeting the service does not know; a refused API key leaves app.globalConfig
     * null.
     */
    @Test fun failuresNameTheirCause() {
        assertEquals("input", run(MeetingDataWorker::class.java, meeting(null)).outputData.getString("cause"))
        val unknown = run(MeetingDataWorker::class.java, meeting("xx2027"))
        assertEquals(WorkInfo.State.FAILED, unknown.state)
        assertEquals("config", unknown.outputData.getString("cause"))
        // a key the service refuses
        SharedPrefsManager.set(app, SharedPrefsManager.Key.API_KEY_PROD, "ts-prod-wrong")
        assertEquals(WorkInfo.State.FAILED, run(GlobalConfigWorker::class.java).state)
        assertEquals("ts-prod-wrong", TestEnv.server.lastApiKey())
        assertEquals(null, app.globalConfig)
    }

    /**
     * With lv the lv URLs and strings are picked; with German, which this data does not offer, the
     * global config falls back to the first language, en.
     */
    @Test fun languageOfTheDeviceWhenOffered_elseTheFirst() {
        val device = Locale.getDefault()
        try {
            // Locale.setDefault is JVM-wide, so the finally block puts the device's locale back
            // for the tests that follow.
            Locale.setDefault(Locale("lv"))
            TestEnv.loadMeeting()
            assertEquals(TestEnv.server.baseUrl() + "rss/about-lv.xml", app.globalConfig.global.screenAbout!!.newsCategories!![0].url)
            assertEquals("dienas", app.getI18nString(I18N.Key.GLOBAL_DAYS_SHORT))
            // lv has no text for it: the service fills in the first language's; no text at all gives the key
            assertEquals("%s was removed from your favorites.", app.getI18nString(I18N.Key.FAVORITES_MESSAGE_DELETED))
            assertEquals("mtapp.favorites_search_hint%s", app.getI18nString(I18N.Key.FAVORITES_SEARCH_HINT))

            // Room is emptied so GlobalConfigWorker cannot reuse the lv copy and has to load again
            // under the new locale.
            db { AppDatabase.getInstance(app).clearAllTables() }
            Locale.setDefault(Locale.GERMAN)
            run(GlobalConfigWorker::class.java)
            assertEquals(TestEnv.server.baseUrl() + "rss/about-en.xml", app.globalConfig.global.screenAbout!!.newsCategories!![0].url)
        } finally {
            Locale.setDefault(device)
        }
    }

    /**
     * Events take their colours and assets from "_default" unless they set their own; unknown keys
     * give the default event itself.
     */
    @Test fun eventsFallBackToTheDefaultEvent_coloursAndAssets() {
        TestEnv.loadMeeting()
        val global = app.meetingConfig.global!!
        val default = global.getEvent("_default")
        val marathon = global.getEvent("marathon")
        assertEquals(true, marathon.iapEnabled)
        assertEquals(default.colors, marathon.colors)
        assertEquals(default.assets, marathon.assets)
        val relay = global.getEvent("relay")
        assertEquals(false, relay.iapEnabled)
        // The relay event sets its own colour at index 8, so the fallback 0 passed as the second
        // argument is not returned.
        assertEquals(0xFFAB47BC.toInt(), relay.getColor(8, 0))
        assertEquals(TestEnv.server.baseUrl() + "assets/circle_list_relay.png", relay.getAssetUrl("imgCircleList"))
        // Relay overrides imgCircleList but not imgSwitchMapEvent, which resolves to the shared
        // asset: single assets can be overridden while the rest are inherited.
        assertEquals(TestEnv.server.baseUrl() + "assets/switch_event.png", relay.getAssetUrl("imgSwitchMapEvent"))
        // defined by the service, not in the config: the default, named by its definition
        val half = global.getEvent("half")
        assertEquals("Half Marathon", half.name)
        assertEquals(1, half.eventLabelBorderWidth)
        // An event the config does not know resolves to the default event, whose key is
        // "_default".
        assertEquals("_default", global.getEvent("5k").eventKey)
        // a missing colour gives the default
        assertEquals(7, global.getColor(99, 7))
    }

}
