/*
 * Robolectric tests of the meeting's start, its tab bar and its home screen. Each test prepares
 * the environment through TestEnv, builds SplashActivity or MeetingActivity, drives its views and
 * checks tabs, tiles, the countdown, the screens that open and the news strip. The helpers read
 * the navigation host's primary fragment, the visible bottom-nav titles and the home tiles, so
 * each assertion sees what a user would see. dataWith copies the default data directory into a
 * temp folder and edits it before openMeeting serves it, so one test can change the config without
 * affecting the others.
 */
package de.cyverix.app.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.JsonParser
import de.cyverix.app.R
import de.cyverix.app.TestEnv
import de.cyverix.app.TestEnv.app
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.leaderboard.LeaderboardActivity
import de.cyverix.app.settings.MoreFragment
import de.cyverix.stubs.timing.TimingService
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The start (launcher to MeetingActivity), the tab bar and the home tiles against the replacement timing service
 * (meeting rm2027: tabs _home, favorites, _map, tracking, _more). The settings push switches: settings/DebugPushTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeTest {

    /**
     * JUnit runs this after each test, whether it passed or failed, so state left by TestEnv.setUp
     * does not reach the next test.
     */
    @After fun tearDown() = TestEnv.tearDown()

    /** The configs and the meeting loaded by their workers, then the meeting screen. */
    private fun openMeeting(data: Path = TimingService.DEFAULT_DATA_DIR): MeetingActivity {
        // The order matters: setUp points the environment at the data before loadMeeting fetches
        // the meeting, and the activity is built only after that.
        TestEnv.setUp(data)
        TestEnv.loadMeeting()
        // setup() drives the activity to the resumed state, and idle then runs the work it posted,
        // so callers get a screen that is already laid out.
        return Robolectric.buildActivity(MeetingActivity::class.java).setup().get().also { TestEnv.idle() }
    }

    /**
     * The shown screen is the navigation host's primary child fragment; the !! fails the test if
     * no destination has become primary yet.
     */
    private fun current(a: MeetingActivity): Fragment {
        val host = a.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * Only visible items count, in menu order, so hidden tab slots never appear in the expected
     * title lists.
     */
    private fun visibleTabs(a: MeetingActivity): List<String> = a.binding.botNav.menu.let { menu ->
        (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.title.toString() }
    }

    /** The image tiles of the home screen, in order (the news items' strip left out). */
    private fun tiles(home: View): List<ImageView> = home.findViewById<LinearLayout>(R.id.homeContainer).allViews
        .filterIsInstance<ImageView>().filter { generateSequence(it.parent) { p -> p.parent }.none { p -> p is HorizontalScrollView } }
        .toList()

    @Test fun startReachesMeetingWithTabsTilesAndCountdown() {
        TestEnv.setUp()
        // The launcher intent must resolve to SplashActivity, which checks the app's entry point
        // before the start is driven.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        var next: Intent? = null
        // Polls for up to 20 000 ms, and each pass takes the next started intent off the shadow's
        // queue, so the intent is kept in next as soon as it appears.
        TestEnv.waitUntil(20_000, "MeetingActivity") { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(MeetingActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
        // Built with the very intent the splash screen started, so any extras it passed on reach
        // MeetingActivity.
        val a = Robolectric.buildActivity(MeetingActivity::class.java, next).setup().get().also { TestEnv.idle() }
        assertEquals(TestEnv.MEETING_ID, a.viewModel.meetingId)
        assertEquals(listOf("Home", "Favorites", "Live map", "My race", "More"), visibleTabs(a))
        val home = current(a) as HomeFragment
        // every module of modulesAvailable but the news strip is a tile; image and text tiles open nothing
        val tiles = tiles(home.requireView())
        assertEquals(9, tiles.size)
        // Of the nine tiles, seven open something, which leaves two without a listener.
        assertEquals(7, tiles.count { it.hasOnClickListeners() })
        // the countdown refreshes 100 ms after it is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val target = DateTime.parse("2027-05-16T08:00:00+03:00").millis
        // toDays truncates, so 3 days and 23 hours give 3; the check then accepts the shown value
        // if it equals that figure or one less.
        val days = TimeUnit.MILLISECONDS.toDays(target - System.currentTimeMillis())
        val shown = home.requireView().findViewById<TextView>(R.id.valueDays).text.toString().toLong()
        assertTrue(shown == days || shown == days - 1)
        assertEquals("days", home.requireView().findViewById<TextView>(R.id.unitDays).text.toString())
    }

    @Test fun tabSwitchOpensItsScreenAndChecksTheTab() {
        val a = openMeeting()
        // pos4 is the menu id of the fifth tab, and one click on it must both open MoreFragment
        // and mark that item as selected.
        a.binding.botNav.findViewById<View>(R.id.pos4).performClick()
        // Navigation is committed on the main looper, so the looper is idled before the current
        // fragment is read.
        TestEnv.idle()
        assertTrue(current(a) is MoreFragment)
        assertEquals(R.id.pos4, a.binding.botNav.selectedItemId)
    }

    @Test fun tileOpensItsModule() {
        val a = openMeeting()
        // tiles in modulesAvailable order: tracking, favorites, leaderboard, ...
        tiles(current(a).requireView())[2].performClick()
        // The leaderboard tile starts a separate activity rather than a tab destination, and it
        // names its module in an extra.
        val next = shadowOf(a).nextStartedActivity
        assertEquals(LeaderboardActivity::class.java.name, next.component!!.className)
        assertEquals("leaderboard", next.getStringExtra(AppConstants.INTENT_KEY_MODULE_NAME))
        tiles(current(a).requireView())[4].performClick()
        // Each nextStartedActivity call takes one intent off the queue, so this reads the selfie
        // tile's start and not the leaderboard's again.
        assertEquals("selfie", shadowOf(a).nextStartedActivity.getStringExtra(AppConstants.INTENT_KEY_MODULE_NAME))
    }

    @Test fun defaultTabBarWhenTheConfigHasNone() {
        val a = openMeeting(dataWith { data ->
            val file = data.resolve("meetings/rm2027/mtappConfigMeeting.json").toFile()
            // Parsing and rewriting the JSON removes only the one key and leaves the rest of the
            // config valid.
            val json = JsonParser.parseString(file.readText()).asJsonObject
            json.getAsJsonObject("global").remove("modulesTabBar")
            file.writeText(json.toString())
        })
        // home, the first of favorites/leaderboard/tracking in the modules' order, more
        assertEquals(listOf("Home", "My race", "More"), visibleTabs(a))
        // In this tab bar pos1 carries the tracking tab, as the login destination checked below
        // shows.
        a.binding.botNav.findViewById<View>(R.id.pos1).performClick()
        TestEnv.idle()
        // not logged in: the tracking tab asks for the login
        assertEquals(R.id.loginFragment, current(a).findNavController().currentDestination!!.id)
    }

    @Test fun retryDialogWhenTheServiceIsDown() {
        TestEnv.setUp()
        // With the service stopped before the splash screen starts, its loads fail and it shows
        // the retry dialog instead of starting MeetingActivity.
        TestEnv.server.stop()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestEnv.waitUntil(20_000, "retry dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // alertTitle is AlertDialog's own title view, and comparing it with the resource string
        // checks that the splash error title was used.
        assertEquals(app.getString(R.string.splash_error_title), dialog.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        // the service is back (on another port): retry loads everything and opens the meeting
        TestEnv.server = TimingService.start(0, TimingService.DEFAULT_DATA_DIR)
        // The new base URL must be stored before the retry; otherwise the retry would call the
        // address of the stopped server.
        SharedPrefsManager.set(app, SharedPrefsManager.Key.BASE_URL_PROD, TestEnv.server.baseUrl())
        // The positive button is the retry.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        TestEnv.waitUntil(20_000, "MeetingActivity") { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(MeetingActivity::class.java.name, next!!.component!!.className)
    }

    /** A copy of the data set, changed by [change], to serve the meeting from. */
    private fun dataWith(change: (Path) -> Unit): Path {
        val data = Files.createTempDirectory("home-data")
        // The temp directory is new, so overwrite only matters in principle; the copy leaves
        // DEFAULT_DATA_DIR unchanged for other tests.
        TimingService.DEFAULT_DATA_DIR.toFile().copyRecursively(data.toFile(), overwrite = true)
        change(data)
        return data
    }

    /** The news module's strip of item images on the home screen. */
    private fun newsStrip(a: MeetingActivity): LinearLayout = current(a).requireView().findViewById<LinearLayout>(R.id.homeContainer)
        .allViews.filterIsInstance<HorizontalScrollView>().single().getChildAt(0) as LinearLayout

    @Test fun aReloadedFeedReplacesTheNewsStripsItems() {
        // An empty change still gives a writable copy, which this test needs because it edits the
        // feed file while the app is running.
        val data = dataWith { }
        val a = openMeeting(data)
        TestEnv.waitUntil(what = "news strip") { newsStrip(a).childCount == 4 }
        // the first load has scheduled its next one, which the reload below replaces
        TestEnv.waitUntil(what = "the next feed load") {
            // single() fails if the unique work holds more than one entry, and waiting for
            // ENQUEUED shows that the first load finished and queued the next one.
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("rssFeedRequest.news").get().single().state == WorkInfo.State.ENQUEUED
        }
        val feed = data.resolve("rss/news.xml").toFile()
        // Only the first item is removed: the lazy .*? with DOT_MATCHES_ALL stops at the first
        // closing tag, even across lines, so four items become three.
        feed.writeText(feed.readText().replaceFirst(Regex("<item>.*?</item>", RegexOption.DOT_MATCHES_ALL), ""))
        a.mikaApplication.requestRssFeeds()
        // Three rows rather than seven show that the reloaded feed's items replace the old four
        // instead of being added to them.
        TestEnv.waitUntil(what = "the reloaded strip") { newsStrip(a).childCount == 3 }
    }

    @Test fun aNewsModuleWithoutFeedsLeavesTheStripEmpty() {
        // on a phone an exception that escapes the screen's coroutines ends the app
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // The current handler is saved and then replaced by one that records exceptions, so an
        // exception that escapes the screen's coroutines is asserted on here.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            val a = openMeeting(dataWith { data ->
                val file = data.resolve("meetings/rm2027/mtappConfigMeeting.json").toFile()
                // The regex takes the newsCategories array up to its first closing bracket and
                // empties it; this works only if the array holds no nested brackets.
                file.writeText(file.readText().replace(Regex("\"newsCategories\": \\[[^\\]]*\\]"), "\"newsCategories\": []"))
            })
            // One second of looper time lets any loading started for the empty category list run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(0, newsStrip(a).childCount)
            assertEquals(9, tiles(current(a).requireView()).size)
        } finally {
            // Restored in finally, so later tests get the original handler even if an assertion
            // above fails.
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        // Checked only after the handler is restored; an empty list means no exception escaped.
        assertEquals(listOf<Throwable>(), crashes)
    }
}
