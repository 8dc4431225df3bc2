/*
 * Drives the news list and its details screen under Robolectric. Each test prepares a data
 * directory, either the default one or a temporary copy whose meeting config has its news module
 * edited. It loads the configs and the meeting through TestEnv, launches MeetingActivity and
 * navigates to a module. Rows are read from the navigation host's primary fragment and its
 * RecyclerView, and a tapped row's started intent is launched as NewsDetailsActivity to check what
 * the details show. The scenario and the copy are kept in fields so tearDown can close and delete
 * them after each test.
 */
package de.cyverix.app.news

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.github.barteksc.pdfviewer.PDFView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import de.cyverix.app.R
import de.cyverix.app.TestEnv
import de.cyverix.app.TestEnv.app
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.home.MeetingActivity
import de.cyverix.stubs.timing.TimingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration

/**
 * The news module against the replacement timing service: meeting rm2027's module "news" has one
 * category (rss/news.xml, four items); the global about screen has one feed of one item. Tests that
 * need another module serve a copy of the data set with the module changed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class NewsTest {

    /**
     * Set by openMeeting; it stays null when a test fails before launching, hence the safe call in
     * tearDown.
     */
    private var scenario: ActivityScenario<MeetingActivity>? = null
    /**
     * Set only by dataWithNewsModule, so tests on the default data directory leave nothing to
     * delete.
     */
    private var dataDir: Path? = null

    @After fun tearDown() {
        // The order matters: the activity is closed first, then the environment is torn down, and
        // the copied data is deleted last.
        scenario?.close()
        TestEnv.tearDown()
        dataDir?.toFile()?.deleteRecursively()
    }

    /** The data set with the meeting's news module changed by [edit]. */
    private fun dataWithNewsModule(edit: JsonObject.() -> Unit): Path {
        // The fresh directory is recorded in dataDir at once, so tearDown removes it even if a
        // later step throws.
        val dir = Files.createTempDirectory("news-data").also { dataDir = it }
        TimingService.DEFAULT_DATA_DIR.toFile().copyRecursively(dir.toFile(), overwrite = true)
        // Only the meeting config of the copy is rewritten. It is parsed, edit runs with
        // modules.news as its receiver, and the whole document is written back. An empty edit
        // yields an unchanged copy that a test may then alter in place.
        val config = dir.resolve("meetings/rm2027/mtappConfigMeeting.json").toFile()
        val json = JsonParser.parseString(config.readText()).asJsonObject
        json.getAsJsonObject("modules").getAsJsonObject("news").edit()
        config.writeText(json.toString())
        return dir
    }

    /**
     * The receiver is the news module object; this returns the first entry of its newsCategories
     * array, which the default data has as its only category.
     */
    private fun JsonObject.category() = getAsJsonArray("newsCategories")[0].asJsonObject

    /** Loads the configs and the meeting as the start does, then opens the meeting screen. */
    private fun openMeeting(data: Path = TimingService.DEFAULT_DATA_DIR): MeetingActivity {
        // setUp must come before loadMeeting, and both before the launch, so MeetingActivity
        // starts with the meeting already loaded.
        TestEnv.setUp(data)
        TestEnv.loadMeeting()
        scenario = ActivityScenario.launch(MeetingActivity::class.java)
        var activity: MeetingActivity? = null
        // onActivity runs its block on the main thread before returning, so activity is assigned
        // by the time the !! reads it.
        scenario!!.onActivity { activity = it }
        return activity!!
    }

    private fun newsFragment(a: MeetingActivity): NewsFragment? {
        val host = a.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // The safe cast yields null whenever the shown destination is not the news list, for
        // example when a one-item module opened its details directly.
        return host.childFragmentManager.primaryNavigationFragment as? NewsFragment
    }

    /** The shown rows: a header's title or an item's title. */
    private fun rows(a: MeetingActivity): List<String> {
        // A missing fragment or view gives an empty list rather than a failure, so waitUntil can
        // keep polling.
        val list = newsFragment(a)?.view?.findViewById<RecyclerView>(R.id.newsRecyclerView) ?: return emptyList()
        // Robolectric's main looper clock stands still unless advanced. Idling 50 ms lets a
        // pending layout bind the view holders read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // a layout pass
        // The !! on each holder needs every row laid out, which the tall screen in @Config allows
        // for. A header row is itself a MikaTextView; an item row keeps its title in
        // newsItemTitle.
        return (0 until list.adapter!!.itemCount).map { position ->
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            ((row as? MikaTextView) ?: row.findViewById(R.id.newsItemTitle)).text.toString()
        }
    }

    /** Taps the row and returns the intent it started. */
    private fun tap(a: MeetingActivity, position: Int): Intent {
        val list = newsFragment(a)!!.requireView().findViewById<RecyclerView>(R.id.newsRecyclerView)
        // The click runs the row's listener. Robolectric records the activity it starts, and
        // nextStartedActivity returns that intent without launching it.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return shadowOf(a).nextStartedActivity
    }

    private fun details(intent: Intent, block: (NewsDetailsActivity) -> Unit) {
        // The target is checked before launching, so a wrong intent fails here with a clear
        // message.
        assertEquals(NewsDetailsActivity::class.java.name, intent.component!!.className)
        // use closes the details scenario once block returns, so several calls in one test leave
        // no details activity open.
        ActivityScenario.launch<NewsDetailsActivity>(intent).use { it.onActivity(block) }
    }

    private fun text(a: NewsDetailsActivity, id: Int) = a.findViewById<MikaTextView>(id).text.toString()

    @Test fun newsModuleListsItsCategoryAndItemsAndATapOpensTheItem() {
        val a = openMeeting()
        a.navigateTo("news")
        // One header, then the four items of rss/news.xml in feed order.
        val expected = listOf("Race news", "Course map published", "Registration open", "New relay format",
            "Race weekend schedule")
        TestEnv.waitUntil(what = "news rows") { rows(a) == expected }

        // The header takes position 0, so position 2 is the second item: categoryIndex 0,
        // itemIndex 1.
        val intent = tap(a, 2)
        assertEquals("news", intent.getStringExtra(MeetingBaseActivity.INTENT_KEY_MODULE_NAME))
        assertEquals(0, intent.getIntExtra("categoryIndex", -1))
        assertEquals(1, intent.getIntExtra("itemIndex", -1))
        details(intent) { d ->
            assertEquals("Registration open", text(d, R.id.toolbarTitle))
            assertEquals("Registration for all distances is open until 30 April.", text(d, R.id.newsDetailTextView).trim())
            // An item with text shows it in the scroll view and hides the list view on the details
            // screen.
            assertEquals(View.VISIBLE, d.findViewById<View>(R.id.newsDetailScrollView).visibility)
            assertEquals(View.GONE, d.findViewById<View>(R.id.newsRecyclerView).visibility)
        }
    }

    @Test fun detailsShowTheLinkedPdfOrTheWebPageOfAnItemWithoutText() {
        // The escaped dollar keeps the literal ${baseUrl} placeholder in the config; the PDF check
        // below shows it resolves to the served data.
        val data = dataWithNewsModule { category().addProperty("url", "\${baseUrl}rss/links.xml") }
        // The bytes need not form a real PDF: the assertion only compares the view's document with
        // them byte for byte.
        val pdf = "%PDF-1.4 race guide".toByteArray()
        data.resolve("assets/guide.pdf").toFile().writeBytes(pdf)
        // ${'$'} writes a literal $ inside the raw string. The second item has an absolute link
        // and no description.
        data.resolve("rss/links.xml").toFile().writeText("""<?xml version="1.0" encoding="UTF-8"?>
            <rss version="2.0"><channel><title>Links</title>
            <item><title>Race guide</title><link>${'$'}{baseUrl}assets/guide.pdf</link><description>The guide.</description></item>
            <item><title>Results</title><link>https://www.example.org/cityrun/results</link></item>
            </channel></rss>""".trimIndent())
        val a = openMeeting(data)
        a.navigateTo("news")
        // The category header followed by the two items of links.xml.
        TestEnv.waitUntil(what = "news rows") { rows(a) == listOf("Race news", "Race guide", "Results") }

        details(tap(a, 1)) { d ->
            val pdfView: PDFView = d.findViewById(R.id.newsDetailPdfView)
            // The PDF loads asynchronously, so the test waits for the document before checking
            // visibility.
            TestEnv.waitUntil(what = "the PDF") { pdfView.document != null }
            assertArrayEquals(pdf, pdfView.document)
            assertEquals(View.VISIBLE, pdfView.visibility)
            assertEquals(View.GONE, d.findViewById<View>(R.id.newsDetailScrollView).visibility)
        }
        // Row 2 has no description, so its details show the web view loading its link.
        details(tap(a, 2)) { d ->
            val webView: WebView = d.findViewById(R.id.newsDetailWebView)
            assertEquals(View.VISIBLE, webView.visibility)
            assertEquals("https://www.example.org/cityrun/results", shadowOf(webView).lastLoadedUrl)
        }
    }

    @Test fun aReloadedFeedReplacesTheItemsOfItsCategory() {
        // The copy is unchanged but still needed, because the test rewrites the feed file in place
        // and must leave the default data intact.
        val data = dataWithNewsModule { }
        val a = openMeeting(data)
        a.navigateTo("news")
        TestEnv.waitUntil(what = "news rows") { rows(a).size == 5 }

        val feed = data.resolve("rss/news.xml").toFile()
        feed.writeText(feed.readText().replace("Registration open", "Registration closed"))
        // The feeds are fetched again. The wait needs the new title in the old position and no
        // extra rows, which shows the items were replaced, not appended.
        a.mikaApplication.requestRssFeeds()
        TestEnv.waitUntil(what = "the reloaded rows") {
            rows(a) == listOf("Race news", "Course map published", "Registration closed", "New relay format",
                "Race weekend schedule")
        }
    }

    @Test fun aModuleWithOneFeedOfOneItemOpensTheItemDirectly() {
        // about-en.xml holds a single item, so the news module becomes one feed of one item.
        val a = openMeeting(dataWithNewsModule { category().addProperty("url", "\${baseUrl}rss/about-en.xml") })
        // The navigation runs only after the feed has loaded, so the module opens with its one
        // item already known.
        TestEnv.waitUntil(what = "the feed") { a.viewModel.getRssFeedsByModule("news")["rm2027.news.0"]?.value?.size == 1 }

        a.navigateTo("news")
        TestEnv.idle()
        // No news list becomes the shown destination; the details activity is started straight
        // away instead.
        assertNull(newsFragment(a))
        details(shadowOf(a).nextStartedActivity) { d ->
            assertEquals("About City Run", text(d, R.id.toolbarTitle))
            assertFalse(d.isFinishing)
        }
    }

    @Test fun aFeedThatFailsToLoadLeavesTheListEmpty() {
        val a = openMeeting(dataWithNewsModule {
            // The server serves no such file, and showHeader false removes the header row too, so
            // the list can only be empty.
            category().addProperty("url", "\${baseUrl}rss/missing.xml")
            category().addProperty("showHeader", false)
        })
        a.navigateTo("news")
        TestEnv.idle()
        // The test waits first for the request to reach the server, then for the unique work to
        // stop running. The empty list is therefore checked after the failure, not before the
        // load.
        TestEnv.waitUntil(what = "the feed request") { "GET /rss/missing.xml" in TestEnv.server.requests() }
        TestEnv.waitUntil(what = "the feed worker") {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("rssFeedRequest.news").get()
                .none { it.state == WorkInfo.State.RUNNING }
        }
        // the list is shown, not the details of an item
        assertTrue(newsFragment(a)!!.isResumed)
        assertEquals(emptyList<String>(), rows(a))
    }

    @Test fun aboutScreenListsTheGlobalAboutFeed() {
        val a = openMeeting()
        // Unlike a news module of one feed with one item, the about screen lists its single item
        // rather than opening it.
        a.navigateTo("_about")
        // its category hides its header
        TestEnv.waitUntil(what = "about rows") { rows(a) == listOf("About City Run") }
    }

    @Test fun pushDialogStoresTheNewsPushChoice() {
        // With pushEnabled on the module, opening it asks about news pushes in a dialog.
        val a = openMeeting(dataWithNewsModule { addProperty("pushEnabled", true) })
        a.navigateTo("news")
        TestEnv.idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        TestEnv.waitUntil(what = "the stored choice") {
            // The lookup is blocking database work, so it runs on Dispatchers.IO inside
            // runBlocking rather than on the main thread.
            runBlocking(Dispatchers.IO) {
                InjectorUtils.getMeetingPrefsRepository(app).getPrefsByMeetingId(TestEnv.MEETING_ID)?.newsPushes?.get("news")
            } == true
        }

        // with a stored choice the module opens without asking
        a.navigateTo("_home")
        // Returning to the module runs its opening again. The identity check below shows that no
        // new dialog replaced the earlier one.
        a.navigateTo("news")
        TestEnv.idle()
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }
}
