/*
 * Drives the tracking tab of MeetingActivity end to end under Robolectric against TestEnv: login
 * and its failure causes, the relay-team member choice, the tutorial, starting and stopping
 * TrackingGpsService, and the rules that enable the tracking button. setUp runs the global config,
 * meeting list and meeting data workers in that order, so app.meetingId and the meeting config
 * exist before any screen opens. Each test then either drives the UI through onTrackingTab or
 * calls workers and the service directly. Work, navigation and uploads finish asynchronously, so
 * results are awaited through TestEnv.waitUntil. State is shared through app, its meeting prefs
 * and the static TrackingGpsService.trackingMeetingId.
 */
package de.cyverix.app.tracking

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.amazonaws.services.sns.AmazonSNSClient
import com.google.android.gms.location.FusedLocationProviderClient
import de.cyverix.app.R
import de.cyverix.app.TestEnv
import de.cyverix.app.TestEnv.app
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.task.api.GlobalConfigWorker
import de.cyverix.app.common.task.api.MeetingDataWorker
import de.cyverix.app.common.task.api.MeetingListWorker
import de.cyverix.app.common.task.api.PolylineCallWorker
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.tracking.tutorial.TutorialActivity
import de.cyverix.app.tracking.tutorial.TutorialPagerFragment
import com.google.maps.android.PolyUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TrackingTest {

    @Before fun setUp() {
        TestEnv.setUp()
        // trackingMeetingId is held on TrackingGpsService itself rather than on app, so it is
        // cleared here so that a value from an earlier test cannot carry over.
        TrackingGpsService.trackingMeetingId = null
        // the meeting as the start loads it: global config, meeting list, the meeting's data
        runWork(OneTimeWorkRequest.Builder(GlobalConfigWorker::class.java).build())
        runWork(OneTimeWorkRequest.Builder(MeetingListWorker::class.java).build())
        runWork(OneTimeWorkRequest.Builder(MeetingDataWorker::class.java)
            .setInputData(workDataOf("meetingId" to TestEnv.MEETING_ID, "initMeeting" to true)).build())
        // Every test below relies on this meeting being the current one after the data worker ran
        // with initMeeting set.
        assertEquals(TestEnv.MEETING_ID, app.meetingId)
    }

    @After fun tearDown() = TestEnv.tearDown()

    /**
     * Blocks in TestEnv.awaitWork until the request has run and returns its final WorkInfo, so
     * callers can read state and outputData.
     */
    private fun runWork(request: OneTimeWorkRequest): WorkInfo {
        WorkManager.getInstance(app).enqueue(request)
        return TestEnv.awaitWork(request.id)
    }

    private fun waitFor(what: String, done: () -> Boolean) = TestEnv.waitUntil(what = what, done = done)

    private fun MeetingActivity.navHost() = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    private fun MeetingActivity.destination() = navHost().navController.currentDestination?.id
    /**
     * The primary navigation fragment of the nav host is the screen on top; the !! throws if no
     * screen is shown yet.
     */
    private fun MeetingActivity.current(): Fragment = navHost().childFragmentManager.primaryNavigationFragment!!

    /** Opens the tracking tab as the bottom navigation does and runs [block] on the meeting screen. */
    private fun onTrackingTab(block: (MeetingActivity) -> Unit) {
        // The first idle lets the start destination be created, and the second lets the tracking
        // tab's fragment appear before block runs. The scenario closes when block returns, so
        // every check on the activity has to happen inside block.
        ActivityScenario.launch(MeetingActivity::class.java).use { it.onActivity { a -> TestEnv.idle(); a.navigateTo("tracking"); TestEnv.idle(); block(a) } }
    }

    /**
     * Only fills the two fields and clicks; the login result arrives asynchronously, so callers
     * wait for its effect.
     */
    private fun logIn(a: MeetingActivity, regId: String, name: String) {
        val view = (a.current() as LoginFragment).requireView()
        view.findViewById<EditText>(R.id.loginInput1).setText(regId)
        view.findViewById<EditText>(R.id.loginInput2).setText(name)
        view.findViewById<View>(R.id.loginButton).performClick()
    }

    /**
     * The idle before lets a dialog opened by a click appear, and the idle after lets its button
     * action run. The cast fails if the latest dialog is not an androidx AlertDialog.
     */
    private fun confirmLatestDialog(button: Int = DialogInterface.BUTTON_POSITIVE) {
        TestEnv.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        TestEnv.idle()
    }

    private fun TutorialPagerFragment.clickPageButton() {
        TestEnv.idle()
        // The pager's first child is its internal RecyclerView, and the holder is looked up at the
        // current item. The !! fails if that page is not laid out yet, hence the idle in front.
        val pager = requireView() as androidx.viewpager2.widget.ViewPager2
        val page = (pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!
        page.itemView.findViewById<View>(R.id.tutorialButton).performClick()
        TestEnv.idle()
    }

    /**
     * Registration id 1001 with a matching name logs in as P1001 with record locator RM1001 and
     * opens the tutorial first. Each of its two pages needs one button click: the first keeps the
     * tutorial, and the second opens tracking and turns showTutorial off.
     */
    @Test fun validLoginOpensTutorialThenTracking() = onTrackingTab { a ->
        assertEquals(R.id.loginFragment, a.destination())
        logIn(a, "1001", "ozola")
        waitFor("tutorial") { a.destination() == R.id.tutorialFragment }
        assertEquals("P1001", app.meetingPrefs!!.loginId)
        assertEquals("RM1001", app.meetingPrefs!!.recordLocator)
        loginTopicSubscribed("P1001")

        val tutorial = a.current() as TutorialPagerFragment
        tutorial.clickPageButton()
        assertEquals(R.id.tutorialFragment, a.destination())
        tutorial.clickPageButton()
        assertEquals(R.id.trackingFragment, a.destination())
        assertFalse(app.meetingPrefs!!.showTutorial)
    }

    /**
     * Record locator RM1001 with a name that does not match: the unique work loginRequest fails
     * with CAUSE_VALIDATION, the failure text appears on screen, no login is stored, and the login
     * button stays usable.
     */
    @Test fun wrongNameShowsLoginFailure() = onTrackingTab { a ->
        logIn(a, "RM1001", "Abols")
        val wm = WorkManager.getInstance(app)
        // Waits on the work itself; firstOrNull is null until the unique work has been enqueued.
        waitFor("login work") { wm.getWorkInfosForUniqueWork("loginRequest").get().firstOrNull()?.state == WorkInfo.State.FAILED }
        assertEquals(LoginWorker.CAUSE_VALIDATION, wm.getWorkInfosForUniqueWork("loginRequest").get()[0].outputData.getString("cause"))
        val message = app.getI18nString("mtapp.tracking_message_content_login_failed")
        waitFor("snackbar") { findText(a.window.decorView, message) }
        assertNull(app.meetingPrefs!!.loginId)
        assertEquals(R.id.loginFragment, a.destination())
        assertTrue(a.current().requireView().findViewById<View>(R.id.loginButton).isEnabled)
    }

    /**
     * Searches the view tree depth first for a TextView showing exactly text; a null text matches
     * nothing.
     */
    private fun findText(v: View, text: String?): Boolean = when (v) {
        is TextView -> v.text.toString() == text
        is android.view.ViewGroup -> (0 until v.childCount).any { findText(v.getChildAt(it), text) }
        else -> false
    }

    /**
     * Calls LoginWorker with the field to check given in the input. An unknown locator gives
     * CAUSE_UNKNOWN_RECORD_LOCATOR, and the right name checked against firstname fails validation.
     * " OZOLA " against lastname succeeds, so the comparison ignores case and surrounding spaces.
     */
    @Test fun loginWorkerChecksTheConfiguredField() {
        fun login(regId: String, validation: String, field: String) = runWork(OneTimeWorkRequest.Builder(LoginWorker::class.java)
            .setInputData(workDataOf("registrationId" to regId, "validation" to validation, "validationField" to field)).build())
        assertEquals(LoginWorker.CAUSE_UNKNOWN_RECORD_LOCATOR, login("RM9999", "Ozola", "lastname").outputData.getString("cause"))
        assertEquals(LoginWorker.CAUSE_VALIDATION, login("RM1001", "Ozola", "firstname").outputData.getString("cause"))
        assertNull(app.meetingPrefs!!.loginId)
        assertEquals(WorkInfo.State.SUCCEEDED, login("RM1001", " OZOLA ", "lastname").state)
        assertEquals("P1001", app.meetingPrefs!!.loginId)
    }

    /**
     * Matches the topic ARN by its end, for example -participant-<MEETING_ID>-P1001 for
     * participant P1001.
     */
    private fun loginTopicSubscribed(participantId: String) = waitFor("login topic") {
        AmazonSNSClient.getSubscriptions().any { it.topicArn.endsWith(":mtapp-production-participant-${TestEnv.MEETING_ID}-$participantId") }
    }

    /**
     * Locator RM2001 does not log in directly. The tab starts LoginRelayActivity with participant
     * R2001 and stores no login. Picking the member at index 1 there stores R2001 as loginId and
     * PS2001-2 as personId, then starts TutorialActivity.
     */
    @Test fun relayLocatorOnTheTabLeadsToTheMemberChoice() {
        var relay: Intent? = null
        onTrackingTab { a ->
            logIn(a, "RM2001", "Abols")
            // peekNextStartedActivity does not consume the intent, so nextStartedActivity below
            // returns the same one.
            waitFor("relay screen") { shadowOf(app).peekNextStartedActivity() != null }
            relay = shadowOf(app).nextStartedActivity
        }
        assertEquals(LoginRelayActivity::class.java.name, relay!!.component!!.className)
        assertEquals("R2001", relay!!.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID))
        assertNull(app.meetingPrefs!!.loginId)

        ActivityScenario.launch<LoginRelayActivity>(relay).use { scenario ->
            scenario.onActivity { a ->
                val members = a.findViewById<LinearLayout>(R.id.relayMembers)
                // The member list fills asynchronously, so the test waits for all four children
                // before reading index 1.
                waitFor("team members") { members.childCount == 4 }
                assertEquals("Baiba Krumina", (members.getChildAt(1) as TextView).text.toString())
                members.getChildAt(1).performClick()
            }
        }
        assertEquals("R2001", app.meetingPrefs!!.loginId)
        assertEquals("PS2001-2", app.meetingPrefs!!.personId)
        assertEquals(TutorialActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        loginTopicSubscribed("R2001")
    }

    /**
     * With the login stored, the tutorial off and fine location granted, the tab opens straight on
     * tracking.
     */
    @Test fun startedTrackingUploadsPositionsTheServerReturns() {
        val prefs = InjectorUtils.getMeetingPrefsRepository(app)
        prefs.setLogin(TestEnv.MEETING_ID, "P1001", "PS1001", "RM1001")
        prefs.disableTutorial(TestEnv.MEETING_ID)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        onTrackingTab { a ->
            assertEquals(R.id.trackingFragment, a.destination())
            val button = a.current().requireView().findViewById<TextView>(R.id.trackingButton)
            button.performClick()
            confirmLatestDialog()
            val started = shadowOf(app).nextStartedService
            assertEquals("P1001", started.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID))
            // Robolectric records a started service without creating it, so the service is built
            // here from the recorded intent.
            val service = Robolectric.buildService(TrackingGpsService::class.java, started).create().startCommand(0, 1)
            assertEquals(TestEnv.MEETING_ID, TrackingGpsService.trackingMeetingId)

            FusedLocationProviderClient.setCurrentLocation(Location("gps").apply { latitude = 56.9496; longitude = 24.1052; time = 1_800_000_000_000 })
            // The location fed to the client is uploaded by the service, and the loop waits until
            // the server holds a position for P1001.
            waitFor("upload") { TestEnv.server.positions(TestEnv.MEETING_ID, "P1001").isNotEmpty() }
            // read back as the map reads positions (from a start time on; the first read without
            // one fails in PolylineCallWorker)
            app.geoPositionNextDateTime["P1001"] = "2020-01-01T00:00:00.000Z"
            // The start time set above lies before the location's timestamp, so the uploaded point
            // falls in the range the worker reads and stores as encoded polylines.
            val polylines = runWork(OneTimeWorkRequest.Builder(PolylineCallWorker::class.java)
                .setInputData(workDataOf("ID_MEETING" to TestEnv.MEETING_ID, "ID_PARTICIPANTS" to arrayOf("P1001"))).build())
            assertEquals(WorkInfo.State.SUCCEEDED, polylines.state)
            val repository = InjectorUtils.getPolylineRepository(app)
            waitFor("stored polyline") { runBlocking { repository.getBy("P1001", TestEnv.MEETING_ID).first() }.isNotEmpty() }
            // single() requires exactly one point. The 1e-4 tolerance allows for polyline
            // encoding, which keeps five decimals.
            val point = PolyUtil.decode(runBlocking { repository.getBy("P1001", TestEnv.MEETING_ID).first() }[0].encodedPolyline).single()
            assertEquals(56.9496, point.latitude, 1e-4)
            assertEquals(24.1052, point.longitude, 1e-4)

            // stopping: the stop dialog ends the service
            button.performClick()
            confirmLatestDialog()
            // Robolectric records stopService without destroying the service, so destroy is called
            // by hand; after it trackingMeetingId is null again.
            assertEquals(TrackingGpsService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
            service.destroy()
            assertNull(TrackingGpsService.trackingMeetingId)
        }
    }

    /**
     * Denying the permission (-1 is PackageManager.PERMISSION_DENIED) shows a dialog whose confirm
     * opens the app details settings. Split result status F disables the button and A enables it.
     * An event with gpsTrackingStartEnabled false disables it even on A.
     */
    @Test fun trackingStartNeedsPermissionAndAnUnfinishedRace() {
        InjectorUtils.getMeetingPrefsRepository(app).setLogin(TestEnv.MEETING_ID, "P1001", "PS1001", "RM1001")
        InjectorUtils.getMeetingPrefsRepository(app).disableTutorial(TestEnv.MEETING_ID)
        onTrackingTab { a ->
            val fragment = a.current() as TrackingFragment
            val button = fragment.requireView().findViewById<View>(R.id.trackingButton)
            // without the location permission it is asked for; a denial leads to the app settings
            button.performClick()
            // The activity shadow records permission requests, which shows that the click asked
            // for fine location.
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).lastRequestedPermission.requestedPermissions[0])
            @Suppress("DEPRECATION")
            fragment.onRequestPermissionsResult(30, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(-1))
            confirmLatestDialog()
            assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)

            TrackingFragment.onSplitResultChanged(fragment, SplitResult(idParticipant = "P1001", eventKey = "marathon", status = "F").toSplitResultData())
            assertFalse(button.isEnabled)
            TrackingFragment.onSplitResultChanged(fragment, SplitResult(idParticipant = "P1001", eventKey = "marathon", status = "A").toSplitResultData())
            assertTrue(button.isEnabled)
            // Changes the loaded config in place, and the next split result shows the flag is read
            // again on each call.
            app.meetingConfig!!.global!!.getEvent("marathon").gpsTrackingStartEnabled = false
            TrackingFragment.onSplitResultChanged(fragment, SplitResult(idParticipant = "P1001", eventKey = "marathon", status = "A").toSplitResultData())
            assertFalse(button.isEnabled)
        }
    }

    @Test fun finishedParticipantStopsTracking() {
        InjectorUtils.getMeetingPrefsRepository(app).setLogin(TestEnv.MEETING_ID, "P1001", "PS1001", "RM1001")
        // Built without an intent, the service still sets trackingMeetingId to the current
        // meeting. A result with status A keeps it running. Status F for the logged-in participant
        // makes it stop itself, which the shadow reports as isStoppedBySelf.
        val service = Robolectric.buildService(TrackingGpsService::class.java).create().startCommand(0, 1).get()
        assertEquals(TestEnv.MEETING_ID, TrackingGpsService.trackingMeetingId)
        TrackingGpsService.onSplitResultChanged(service, SplitResult(idParticipant = "P1001", status = "A").toSplitResultData())
        assertFalse(shadowOf(service).isStoppedBySelf)
        TrackingGpsService.onSplitResultChanged(service, SplitResult(idParticipant = "P1001", status = "F").toSplitResultData())
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Called by hand, because Robolectric does not destroy a service that stops itself.
        service.onDestroy()
    }
}
