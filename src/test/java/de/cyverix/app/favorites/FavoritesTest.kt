/*
 * Drives the favorites tab of MeetingActivity under Robolectric against a fresh timing service for
 * each test. A test first runs the three loading workers, launches the activity, navigates to the
 * tab and waits until the fragment has a view. search() then waits out any earlier search, focuses
 * the field and submits a query, and waitUntil idles the main looper until the lists show the
 * expected participant ids. Results are compared with the server's own answer from serverIds or
 * with the request log the server keeps, so paging and filter parameters are checked as sent over
 * HTTP. Swipes are driven by calling the fragment's FavoritesSwipeCallback directly rather than
 * through touch events.
 */
package de.cyverix.app.favorites

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.JsonParser
import de.cyverix.app.R
import de.cyverix.app.TestEnv
import de.cyverix.app.TestEnv.app
import de.cyverix.app.TestEnv.waitUntil
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.GlobalConfig
import de.cyverix.app.common.dom.GlobalConfigGlobal
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.task.api.FavoriteSearchWorker
import de.cyverix.app.common.task.api.GlobalConfigWorker
import de.cyverix.app.common.task.api.MeetingDataWorker
import de.cyverix.app.common.task.api.MeetingListWorker
import de.cyverix.app.home.MeetingActivity
import de.cyverix.stubs.timing.TimingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.time.Duration

/**
 * The favorites tab of MeetingActivity against the replacement timing service (meeting rm2027):
 * participant search with filters and paging, the empty-query state, adding favorites with their
 * split calls, and swipe to remove with undo.
 */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    /**
     * Nullable so that tearDown closes a scenario only when a test launched one; activity is taken
     * from it in openFavorites.
     */
    private var scenario: ActivityScenario<MeetingActivity>? = null
    private lateinit var activity: MeetingActivity

    @Before fun setUp() {
        TestEnv.setUp()
    }

    @After fun tearDown() {
        // The activity is closed before TestEnv.tearDown cancels the work and stops the server.
        scenario?.close()
        TestEnv.tearDown()
    }

    /**
     * Enqueues the request and blocks until it is finished; awaitWork throws after 10 s otherwise.
     */
    private fun runWork(request: OneTimeWorkRequest): WorkInfo {
        WorkManager.getInstance(app).enqueue(request)
        return TestEnv.awaitWork(request.id)
    }

    /** Global config, meeting list and the meeting's data, as the splash screen loads them. */
    private fun loadMeeting() {
        runWork(OneTimeWorkRequest.Builder(GlobalConfigWorker::class.java).build())
        runWork(OneTimeWorkRequest.Builder(MeetingListWorker::class.java).build())
        val info = runWork(OneTimeWorkRequest.Builder(MeetingDataWorker::class.java).setInputData(
            Data.Builder().putString("meetingId", TestEnv.MEETING_ID).putBoolean("initMeeting", true).build()).build())
        // Only the meeting data worker's state is asserted; the first two results are not checked
        // here.
        assertEquals(WorkInfo.State.SUCCEEDED, info.state)
    }

    private fun openFavorites(): FavoritesFragment {
        scenario = ActivityScenario.launch(Intent(app, MeetingActivity::class.java))
        scenario!!.onActivity { activity = it }
        // Navigation completes asynchronously, so the fragment is found by polling the
        // NavHostFragment's primary navigation fragment until it is a FavoritesFragment with a
        // view.
        activity.navigateTo("favorites")
        var fragment: FavoritesFragment? = null
        waitUntil(what = "favorites tab") {
            val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            fragment = host.childFragmentManager.primaryNavigationFragment as? FavoritesFragment
            fragment?.view != null
        }
        return fragment!!
    }

    /**
     * The !! makes a missing view fail at once rather than returning null.
     */
    private fun <T : View> FavoritesFragment.find(id: Int): T = requireView().findViewById<T>(id)!!
    private fun FavoritesFragment.searchView() = find<SearchView>(R.id.toolbarSearchView)
    private fun FavoritesFragment.searchList() = find<RecyclerView>(R.id.participantSearchRecyclerView)
    private fun FavoritesFragment.favList() = find<RecyclerView>(R.id.favListRecyclerView)
    private fun FavoritesFragment.text(id: Int) = find<TextView>(id).text.toString()

    /**
     * Reads participant ids from the adapter in adapter order, so checks do not depend on which
     * rows are laid out; a null item fails.
     */
    private fun ids(list: RecyclerView) = (list.adapter as FavoritesBaseAdapter).let { a -> (0 until a.itemCount).map { a.getItem(it)!!.participantId } }

    /**
     * Advances the main looper by 50 ms so RecyclerView lays out pending changes and view holders
     * exist.
     */
    private fun layout() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun holder(list: RecyclerView, participantId: String): RecyclerView.ViewHolder {
        layout()
        // A participant that is not in the list gives index -1, and the !! fails.
        return list.findViewHolderForAdapterPosition(ids(list).indexOf(participantId))!!
    }

    /** The swipe handling the fragment attached to the list (ItemTouchHelper keeps it private). */
    private fun swipeCallback(list: RecyclerView): FavoritesSwipeCallback {
        // ItemTouchHelper adds itself as an item decoration when attached, which is how it is
        // found; single() requires exactly one.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // mCallback is ItemTouchHelper's private field, read by reflection.
        return ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as FavoritesSwipeCallback
    }

    /** Types the query and submits it, after the search field got the focus (search mode). */
    private fun search(f: FavoritesFragment, query: String) {
        // the previous search ends first, so its results can't follow the new one's
        waitUntil(what = "previous search") {
            // all() on an empty list is true, so the first search of a test does not wait.
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("favoriteSearch").get().all { it.state.isFinished }
        }
        f.searchView().findViewById<View>(androidx.appcompat.R.id.search_src_text)!!.requestFocus()
        // With submit true the submit listener runs as well as the text change listener.
        f.searchView().setQuery(query, true)
    }

    /**
     * Chips are TextView children of the filter group matched by their label; single() fails on
     * none or on duplicates.
     */
    private fun chip(f: FavoritesFragment, label: String) =
        f.find<android.view.ViewGroup>(R.id.toolbarSearchFilters).let { g -> (0 until g.childCount).map { g.getChildAt(it) as TextView } }
            .single { it.text.toString() == label }

    /** The participant ids the replacement server finds for the query, all in one page. */
    private fun serverIds(query: String): List<String> {
        // The query goes into the URL as given, which works for the single plain words used here.
        val url = URL("${TestEnv.server.baseUrl()}meetinginfo/meeting/${TestEnv.MEETING_ID}/participations?pageMaxCount=100&q=$query")
        val connection = url.openConnection() as HttpURLConnection
        // Basic auth whose user part carries apiVersion and apiKey separated by semicolons, with
        // an empty password after the colon; NO_WRAP keeps the value on one header line.
        val auth = Base64.encodeToString("apiVersion=1;apiKey=${app.apiKey};:".toByteArray(), Base64.NO_WRAP)
        connection.setRequestProperty("Authorization", "Basic $auth")
        val json = JsonParser.parseString(connection.inputStream.bufferedReader().readText()).asJsonObject
        return json.getAsJsonArray("participants").map { it.asJsonObject.get("participantId").asString }
    }

    @Test fun searchListsMatchesWithTheirCountAndLoadsFurtherPages() {
        loadMeeting()
        // Replacing the global config after loading sets the search page size to 5; the other
        // global settings take GlobalConfigGlobal's constructor defaults.
        app.globalConfig = GlobalConfig(GlobalConfigGlobal(defaultPageMaxCount = 5))
        val f = openFavorites()
        val expected = serverIds("Tallinn")
        // More than 10 matches means at least three pages of 5, so paging beyond the second page
        // is exercised.
        assertTrue(expected.size > 10)

        search(f, "Tallinn")
        waitUntil(what = "first page") { ids(f.searchList()).isNotEmpty() }
        assertEquals(expected.take(5), ids(f.searchList()))
        assertEquals("${expected.size} results for \"Tallinn\"", f.text(R.id.participantSearchAmountResults))
        assertEquals(View.VISIBLE, f.searchList().visibility)

        // the last row shown asks for the next page, which is added after the rows shown
        waitUntil(what = "every page") {
            // Each pass scrolls to the last row shown, which asks for the next page, until the
            // count equals the server's total.
            f.searchList().scrollToPosition(ids(f.searchList()).size - 1)
            ids(f.searchList()).size == expected.size
        }
        assertEquals(expected, ids(f.searchList()))
        // Lets any further page request from the last row happen before the log is read, so an
        // extra request would show up below.
        layout()
        val pageStarts = TestEnv.server.requests().filter { "/participations" in it }.mapNotNull { Regex("pageStart=(\\d+)").find(it)?.groupValues?.get(1) }
        // Four page starts mean 16 to 20 matches: pages begin at 0, 5, 10 and 15, each requested
        // once and in order.
        assertEquals(listOf("0", "5", "10", "15"), pageStarts)
    }

    @Test fun eachFilterSearchesItsOwnField() {
        loadMeeting()
        val f = openFavorites()
        fun last() = TestEnv.server.requests().last { "/participations" in it }

        // the first scope, "_persons", searches names (q)
        search(f, "Ozola")
        waitUntil(what = "name search") { ids(f.searchList()).isNotEmpty() }
        assertEquals(serverIds("Ozola"), ids(f.searchList()))
        // The name scope sends the query only as q.
        assertTrue(last(), last().endsWith("&q=Ozola"))

        chip(f, "Club").performClick()
        search(f, "Riga")
        // Waits for both the club parameter and results, so results of the earlier name search
        // cannot satisfy it.
        waitUntil(what = "club search") { "club=Riga" in last() && ids(f.searchList()).isNotEmpty() }
        // Compared sorted, because the check is about which participants match, not their order.
        assertEquals(listOf("P1006", "P1010", "P1108", "P1203").sorted(), ids(f.searchList()).sorted())
    }

    @Test fun emptyQueryShowsTheHintAndTheFavorites() {
        loadMeeting()
        val f = openFavorites()
        // With the default filter the hint is the name-or-number text; selecting a chip replaces
        // it with the chip's label.
        assertEquals("Name or start number", f.searchView().queryHint.toString())
        assertEquals(View.VISIBLE, f.find<View>(R.id.favoritesNoneSelectedContainer).visibility)
        assertEquals("Search for runners above and add up to 10 favorites.", f.text(R.id.favoritesNoneSelectedContent))

        chip(f, "Last name").performClick()
        assertEquals("Last name", f.searchView().queryHint.toString())

        search(f, "Ozola")
        waitUntil(what = "results") { f.searchList().visibility == View.VISIBLE }
        // With submit false only the text listener runs: emptying the text hides the results and
        // shows the favorites block again without a submit.
        f.searchView().setQuery("", false)
        assertEquals(View.GONE, f.searchList().visibility)
        assertEquals(View.VISIBLE, f.find<View>(R.id.favoritesNoneSelectedContainer).visibility)

        // typed, then cleared before the debounce second is over: no search of the cleared text follows
        f.searchView().setQuery("Bal", false)
        // idleFor advances the looper's clock without waiting, so the 300 ms and the 2 s pass at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        f.searchView().setQuery("", false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.VISIBLE, f.find<View>(R.id.favoritesNoneSelectedContainer).visibility)
    }

    /**
     * Two submits back to back with no wait between them; the list must end with only the second
     * query's single result.
     */
    @Test fun aQuerySubmittedWhileASearchRunsReplacesIt() {
        loadMeeting()
        val f = openFavorites()
        f.searchView().findViewById<View>(androidx.appcompat.R.id.search_src_text)!!.requestFocus()
        f.searchView().setQuery("Ozola", true)
        f.searchView().setQuery("Balode", true)
        waitUntil(what = "results of the second query") { ids(f.searchList()) == listOf("P1002") }
    }

    @Test fun tappedResultBecomesAFavoriteWithItsLatestSplitInTheList() {
        loadMeeting()
        val f = openFavorites()
        search(f, "Balode")
        waitUntil(what = "results") { ids(f.searchList()) == listOf("P1002") }
        holder(f.searchList(), "P1002").itemView.performClick()

        // The click stores the favorite; favoriteIds reflects it once it is stored.
        waitUntil(what = "stored favorite") { f.viewModel.favoriteIds.contains("P1002") }
        activity.onBackPressedDispatcher.onBackPressed() // leaves search mode
        // The result text comes from a splits request for the participant, which the request log
        // check below confirms.
        waitUntil(what = "latest split") {
            ids(f.favList()) == listOf("P1002") && f.favList().findViewHolderForAdapterPosition(0)
                ?.itemView?.findViewById<TextView>(R.id.list_item_favorite_result)?.text?.toString() == "15 km 1:39:20"
        }
        assertTrue(TestEnv.server.requests().any { "/results/splits?idParticipants=P1002" in it })
        assertEquals(View.VISIBLE, f.favList().visibility)
    }

    @Test fun firstFavoriteAsksForFavoritePushOnce() {
        // the same data, with push and the meeting's favorite push switched on
        val dir = Files.createTempDirectory("favpush")
        // The server from TestEnv.setUp is replaced by one on the edited copy; TestEnv.server is
        // reassigned so tearDown stops the new one and requests() reads its log.
        TestEnv.server.stop()
        TimingService.DEFAULT_DATA_DIR.toFile().copyRecursively(dir.toFile())
        val config = dir.resolve("meetings/rm2027/mtappConfigMeeting.json").toFile()
        // The plain text replace only matches this exact spacing; replaceFirst in the global file
        // changes only the first pushEnabled.
        config.writeText(config.readText().replace("\"favoritePushEnabled\": false", "\"favoritePushEnabled\": true"))
        val global = dir.resolve("global/mtappConfigGlobal.json").toFile()
        global.writeText(global.readText().replaceFirst("\"pushEnabled\": false", "\"pushEnabled\": true"))
        TestEnv.server = TimingService.start(0, dir)
        // Port 0 makes the new server take a free port, so the base URLs have to be pointed at it
        // again, as TestEnv.setUp does.
        for (key in listOf(SharedPrefsManager.Key.BASE_URL_TEST, SharedPrefsManager.Key.BASE_URL_STAGE, SharedPrefsManager.Key.BASE_URL_PROD)) {
            SharedPrefsManager.set(app, key, TestEnv.server.baseUrl())
        }
        loadMeeting()
        val f = openFavorites()

        search(f, "Ozola")
        waitUntil(what = "results") { ids(f.searchList()).size == 2 }
        holder(f.searchList(), "P1001").itemView.performClick()
        // Instead of adding at once, the first favorite opens a dialog whose title is the favorite
        // push question.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(f.viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_USE_PUSH_FAVORITES),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Answering no stores favoritesPush as false in the meeting's preferences.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestEnv.idle()
        assertEquals(false, f.viewModel.meetingPrefs?.favoritesPush)

        // answered: the next favorite is added without the question
        holder(f.searchList(), "P1102").itemView.performClick()
        waitUntil(what = "two favorites") { f.viewModel.favoriteIds.containsAll(listOf("P1001", "P1102")) }
        // The latest dialog is still the first one, so no new question was shown for the second
        // favorite.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test fun swipeRemovesAFavoriteAndUndoBringsItBack() {
        loadMeeting()
        val f = openFavorites()
        // Favorites are added through the activity directly, with no search.
        activity.addFavorite(FavoriteData("P1001", TestEnv.MEETING_ID, "Anna Ozola"))
        activity.addFavorite(FavoriteData("P1006", TestEnv.MEETING_ID, "Peteris Sproge"))
        waitUntil(what = "two favorites") { ids(f.favList()).toSet() == setOf("P1001", "P1006") }

        val list = f.favList()
        val callback = swipeCallback(list)
        val row = holder(list, "P1001")
        assertTrue(callback.getSwipeDirs(list, row) != 0)
        // onSwiped is called directly, bypassing ItemTouchHelper's touch handling.
        callback.onSwiped(row, ItemTouchHelper.LEFT)

        // The row leaves the list at once; removal from the database is awaited separately below.
        assertEquals(listOf("P1006"), ids(list))
        assertEquals("Anna Ozola was removed from your favorites.", f.text(R.id.favoriteRemovedTextView))
        assertEquals(View.VISIBLE, f.find<View>(R.id.favoriteRemovedOverlay).visibility)
        waitUntil(what = "removed from the database") { !f.viewModel.favoriteIds.contains("P1001") }

        // Undo hides the overlay at once; the row comes back once the favorite is stored again.
        f.find<View>(R.id.favoriteRemovedButton).performClick()
        assertEquals(View.GONE, f.find<View>(R.id.favoriteRemovedOverlay).visibility)
        waitUntil(what = "undo") { ids(list).toSet() == setOf("P1001", "P1006") }
        assertTrue(f.viewModel.favoriteIds.contains("P1001"))
    }

    @Test fun onlyFavoritesCanBeSwiped() {
        loadMeeting()
        val f = openFavorites()
        search(f, "Ozola")
        waitUntil(what = "results") { ids(f.searchList()).size == 2 }
        activity.addFavorite(FavoriteData("P1001", TestEnv.MEETING_ID, "Anna Ozola"))
        waitUntil(what = "favorite") { f.viewModel.favoriteIds.contains("P1001") }

        val list = f.searchList()
        val callback = swipeCallback(list)
        assertTrue(callback.getSwipeDirs(list, holder(list, "P1001")) != 0)
        // A row that is not a favorite cannot be swiped: getSwipeDirs returns 0.
        assertEquals(0, callback.getSwipeDirs(list, holder(list, "P1102")))

        // a favorite swiped out of the search results stays a result
        callback.onSwiped(holder(list, "P1001"), ItemTouchHelper.RIGHT)
        waitUntil(what = "removed") { !f.viewModel.favoriteIds.contains("P1001") }
        // Removal ends the favorite but keeps the participant among the search results.
        assertEquals(listOf("P1001", "P1102"), ids(list).sorted())
    }

    @Test fun searchWorkerSendsOnlyTheFilteredField() {
        loadMeeting()
        fun searchWith(filter: String?, query: String): String {
            // Input keys of FavoriteSearchWorker: MEETING_ID, QUERY and PAGE_START, with FILTER
            // left out when it is null.
            val data = Data.Builder().putString("MEETING_ID", TestEnv.MEETING_ID).putString("QUERY", query).putInt("PAGE_START", 0)
            filter?.let { data.putString("FILTER", it) }
            assertEquals(WorkInfo.State.SUCCEEDED, runWork(OneTimeWorkRequest.Builder(FavoriteSearchWorker::class.java).setInputData(data.build()).build()).state)
            // Takes the query string of the last logged request, which is the request the worker
            // just made.
            return TestEnv.server.requests().last().substringAfter("?")
        }
        // Without the override of the paging test the page size is 25; under the "_persons" filter
        // A101 is sent as startNos while Anna is sent as q.
        assertEquals("pageStart=0&pageMaxCount=25&startNos=A101", searchWith("_persons", "A101"))
        assertEquals("pageStart=0&pageMaxCount=25&q=Anna", searchWith("_persons", "Anna"))
        assertEquals("pageStart=0&pageMaxCount=25&lastname=Ozola", searchWith("lastname", "Ozola"))
        // No filter behaves like "_persons" for a name: the query is sent as q.
        assertEquals("pageStart=0&pageMaxCount=25&q=Ozola", searchWith(null, "Ozola"))
        // Work with no input data at all fails.
        assertEquals(WorkInfo.State.FAILED, runWork(OneTimeWorkRequest.Builder(FavoriteSearchWorker::class.java).build()).state)
    }
}
