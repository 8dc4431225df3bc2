/*
 * Covers the debug screen, the API key and environment it stores, and push preferences with their
 * topic subscriptions. The helpers open the meeting screen after loading the meeting and find the
 * shown fragment through the navigation host. They also run GlobalConfigWorker once so that the
 * server records the request's key, and read stored meeting prefs or subscribed topic names. Tests
 * change state through the UI or the repository, then poll with TestEnv.waitUntil until the stored
 * prefs or topics reflect it. setUp and tearDown bracket every test with TestEnv.
 */
package de.cyverix.app.settings

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.view.allViews
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.amazonaws.services.sns.AmazonSNSClient
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.switchmaterial.SwitchMaterial
import de.cyverix.app.R
import de.cyverix.app.TestEnv
import de.cyverix.app.TestEnv.app
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.task.api.GlobalConfigWorker
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.HomeFragment
import de.cyverix.app.home.MeetingActivity
import de.cyverix.stubs.timing.TimingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The debug screen (reached through the settings' developer code and the debug menu), the environment and API key
 * settings it edits, and the push preferences and topics (SNS stand-in) of the meeting and settings screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DebugPushTest {

    @Before fun setUp() { TestEnv.setUp() }
    @After fun tearDown() = TestEnv.tearDown()

    private fun openMeeting(): MeetingActivity {
        // The meeting must be loaded before the activity is built; idling afterwards lets the
        // start destination settle before tests read it.
        TestEnv.loadMeeting()
        return Robolectric.buildActivity(MeetingActivity::class.java).setup().get().also { TestEnv.idle() }
    }

    private fun current(a: MeetingActivity): Fragment {
        val host = a.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // The primary navigation fragment is the shown destination; the !! fails the test if there
        // is none.
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** The API key and base URL of the next request to the service. */
    private fun loadGlobalConfig(): WorkInfo {
        // Enqueues one GlobalConfigWorker run and returns its final WorkInfo from
        // TestEnv.awaitWork, so its request has been made by then.
        val request = OneTimeWorkRequest.from(GlobalConfigWorker::class.java)
        WorkManager.getInstance(app).enqueue(request)
        return TestEnv.awaitWork(request.id)
    }

    private fun enterDeveloperCode(a: MeetingActivity, code: String) {
        // A long press on the version text opens the developer code dialog.
        current(a).requireView().findViewById<View>(R.id.appVersion).performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // single() requires the dialog to hold exactly one EditText, the code field.
        dialog.window!!.decorView.allViews.filterIsInstance<EditText>().single().setText(code)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestEnv.idle()
    }

    /** Room refuses the main thread. */
    private fun storedPrefs(meetingId: String = TestEnv.MEETING_ID) = runBlocking(Dispatchers.IO) {
        InjectorUtils.getMeetingPrefsRepository(app).getPrefsByMeetingId(meetingId)
    }

    /**
     * A topic name is the part of each subscription ARN after its last ':'. Sorting makes
     * comparisons ignore subscription order.
     */
    private fun topics() = AmazonSNSClient.getSubscriptions().map { it.topicArn.substringAfterLast(':') }.sorted()

    @Test fun debugScreenOpensFromTheDebugMenu() {
        val a = openMeeting()
        a.navigateTo("_settings")
        TestEnv.idle()
        enterDeveloperCode(a, "1234")
        // A wrong code leaves debug disabled.
        assertEquals(false, SharedPrefsManager.get(app, SharedPrefsManager.Key.DEBUG_ENABLED, false))
        // the code is the API key of the environment
        enterDeveloperCode(a, app.apiKey)
        assertEquals(true, SharedPrefsManager.get(app, SharedPrefsManager.Key.DEBUG_ENABLED, false))

        a.navigateTo("_home")
        TestEnv.idle()
        val toolbar = (current(a) as HomeFragment).requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        // Once debug is enabled, the home toolbar shows the debug action, and performing it starts
        // DebugActivity.
        assertTrue(toolbar.menu.findItem(R.id.actionDebug).isVisible)
        toolbar.menu.performIdentifierAction(R.id.actionDebug, 0)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(DebugActivity::class.java.name, next.component!!.className)
        val debug = Robolectric.buildActivity(DebugActivity::class.java, next).setup().get()
        assertTrue(debug.supportFragmentManager.findFragmentById(R.id.debug_fragment_frame) is DebugGeneralFragment)
    }

    @Test fun savedKeyAndEnvironmentAreUsedByTheNextRequest() {
        // A second service runs on the default data. Its base URL becomes the test environment's
        // URL, so a request after switching to test reaches it rather than TestEnv.server.
        val testService = TimingService.start(0, TimingService.DEFAULT_DATA_DIR)
        SharedPrefsManager.set(app, SharedPrefsManager.Key.BASE_URL_TEST, testService.baseUrl())
        try {
            val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
            val view = debug.supportFragmentManager.findFragmentById(R.id.debug_fragment_frame)!!.requireView()
            val prod = view.findViewById<EditText>(R.id.edit_txt_prod)
            // The production field starts with the key from the resources.
            assertEquals("ts-prod-5e27c8", prod.text.toString())
            // the staging key, saved for production (trimmed)
            prod.setText(" ts-stage-93ab4d ")
            view.findViewById<View>(R.id.debug_save_button).performClick()
            assertEquals(WorkInfo.State.SUCCEEDED, loadGlobalConfig().state)
            // The key is saved trimmed and sent with the next request to the default server.
            assertEquals("ts-stage-93ab4d", TestEnv.server.lastApiKey())

            view.findViewById<View>(R.id.debug_environment_button).performClick()
            val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
            // The environment dialog starts on production. Choosing test sends the next request to
            // testService with the test environment's own key, not the one edited for production.
            assertTrue(dialog.findViewById<RadioButton>(R.id.radio_btn_prod).isChecked)
            dialog.findViewById<RadioButton>(R.id.radio_btn_test).performClick()
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertEquals(WorkInfo.State.SUCCEEDED, loadGlobalConfig().state)
            assertEquals("ts-test-6c1f0e", testService.lastApiKey())

            // reset: production's key from the resources again
            view.findViewById<View>(R.id.debug_reset_button).performClick()
            // Reset restores production's key both in the field and in what app.getApiKey returns.
            assertEquals("ts-prod-5e27c8", prod.text.toString())
            assertEquals("ts-prod-5e27c8", app.getApiKey(AppConstants.AppEnvironmentEnum.PROD))
        } finally {
            // Stops the extra service even when an assertion fails.
            testService.stop()
        }
    }

    @Test fun pushSwitchesStoreTheirPreferenceAndSubscribeTheirTopics() {
        val a = openMeeting()
        // the first favorite asks whether to notify; yes turns timing push on and subscribes its topic
        a.addFavorite(FavoriteData("P1001", TestEnv.MEETING_ID, "Anna Ozola"))
        TestEnv.idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The topic name joins the environment, the kind, the meeting and the participant.
        TestEnv.waitUntil(what = "favorite topic") { topics() == listOf("mtapp-production-favorite-rm2027-P1001") }

        a.navigateTo("_settings")
        TestEnv.idle()
        val list = current(a).requireView().findViewById<LinearLayout>(R.id.pushNotificationList)
        // Destructuring takes the first two switches, timing then news, as the next assertion
        // checks.
        val (timing, news) = (0 until list.childCount).map { list.getChildAt(it) as SwitchMaterial }
        assertEquals(listOf("Favorite notifications", "News"), listOf(timing.text.toString(), news.text.toString()))
        // Timing push is already on because of the favorite dialog's yes.
        assertTrue(timing.isChecked)
        news.performClick()
        TestEnv.waitUntil(what = "news on") {
            topics().contains("mtapp-production-news-news-rm2027") && storedPrefs()?.newsPushes?.get("news") == true
        }
        timing.performClick()
        // Turning both switches off leaves no subscription and stores false for both flags.
        news.performClick()
        TestEnv.waitUntil(what = "both off") {
            topics().isEmpty() && storedPrefs()?.let { it.favoritesPush == false && it.newsPushes["news"] == false } == true
        }

        // the environment names the topics
        SharedPrefsManager.set(app, SharedPrefsManager.Key.APP_ENVIRONMENT, AppConstants.AppEnvironmentEnum.STAGE)
        // With staging set, turning news on subscribes only the topic with the staging name.
        news.performClick()
        TestEnv.waitUntil(what = "staging news topic") { topics() == listOf("mtapp-staging-news-news-rm2027") }
    }

    @Test fun newsPushOfAnotherMeetingChangesOnlyItsOwnRow() {
        openMeeting()
        val prefs = InjectorUtils.getMeetingPrefsRepository(app)
        prefs.setNewsPush(TestEnv.MEETING_ID, "news", false)
        TestEnv.waitUntil(what = "open meeting's flag") { storedPrefs()?.newsPushes?.get("news") == false }
        // disableTutorial is called first, and its row for rm2026 is awaited, before any news flag
        // is set on that meeting.
        prefs.disableTutorial("rm2026")
        TestEnv.waitUntil(what = "other meeting's row") { storedPrefs("rm2026") != null }

        prefs.setNewsPush("rm2026", "results", true)
        TestEnv.waitUntil(what = "other meeting's flag") { storedPrefs("rm2026")?.newsPushes?.get("results") == true }
        // rm2026's map holds only its own flag, while the open meeting's in-memory prefs keep just
        // news false.
        assertEquals(mapOf("results" to true), storedPrefs("rm2026")!!.newsPushes)
        assertEquals(mapOf("news" to false), app.meetingPrefs!!.newsPushes)
    }
}
