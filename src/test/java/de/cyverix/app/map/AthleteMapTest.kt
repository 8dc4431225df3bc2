/*
 * Robolectric tests of the athlete detail screen and its Google map. start launches
 * SplashActivity, with deep-link extras if a participant is given, waits for it to start
 * MeetingActivity, runs the meetingLoaded hook in between and launches that intent in a scenario
 * kept for tearDown. athleteScreen waits for the navigation host's AthleteDetailFragment to show
 * split rows and for its map, and bundles activity, fragment and map in Screen for the assertions
 * on rows, markers, polylines, overlays, the POI menu, the premium lock, login tracks, location
 * mode and favorites. upload posts a position to the service directly, and the isApprox helpers
 * compare positions to five decimals.
 */
package de.cyverix.app.map

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import de.cyverix.app.R
import de.cyverix.app.TestEnv
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.home.SplashActivity
import de.cyverix.app.map.fragments.GoogleMapsFragment
import de.cyverix.app.map.fragments.PoiMenuFragment
import de.cyverix.app.map.widget.AthleteDetailFragment
import de.cyverix.app.map.widget.MapDetailsRow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import kotlin.math.abs

/**
 * The athlete screen and its map, opened by a deep link or from the favorites, against the
 * replacement timing service (meeting rm2027; P1101 and P1102 run the half marathon, whose event
 * has no premium lock, P1001 the marathon, which is locked while the billing stand-in answers
 * unpaid).
 */
@RunWith(RobolectricTestRunner::class)
class AthleteMapTest {

    /**
     * Kept so that tearDown can close the MeetingActivity scenario; it is null if a test never got
     * as far as start.
     */
    private var scenario: ActivityScenario<MeetingActivity>? = null

    @Before
    fun setUp() {
        TestEnv.setUp()
    }

    @After
    fun tearDown() {
        // Closed before TestEnv.tearDown, so the activity is gone before the environment is reset;
        // the safe call covers tests that opened nothing.
        scenario?.close()
        TestEnv.tearDown()
    }

    /**
     * Holds what athleteScreen waited for, so each test starts from a ready screen.
     */
    private class Screen(val activity: MeetingActivity, val detail: AthleteDetailFragment, val map: GoogleMap)

    /**
     * Starts the app as the launcher does, with a deep link to the participant's map if one is
     * given (the splash screen passes it on to MeetingActivity once the meeting is loaded).
     */
    private fun start(participantId: String?, meetingLoaded: () -> Unit): MeetingActivity {
        val launch = Intent(TestEnv.app, SplashActivity::class.java)
        /**
         * Without a participant the launch carries no extras, and the meeting opens at its first
         * screen.
         */
        if (participantId != null) {
            launch.putExtra(MeetingActivity.INTENT_KEY_MODULE_TYPE, "map").putExtra(MeetingActivity.INTENT_KEY_PARTICIPANT_ID, participantId)
        }
        ActivityScenario.launch<SplashActivity>(launch).use {
            var next: Intent? = null
            // Started activities are read from the application's shadow, because the splash screen
            // starts MeetingActivity; loading the config and the meeting gets up to 30 000 ms.
            TestEnv.waitUntil(30_000, "meeting loaded") { next = shadowOf(TestEnv.app).nextStartedActivity; next != null }
            // The hook runs after the meeting is loaded but before MeetingActivity starts, so
            // stored favorites or a stored login are in place before it opens.
            meetingLoaded()
            // Launching the very same intent passes the deep-link extras on.
            scenario = ActivityScenario.launch(next!!)
        }
        var activity: MeetingActivity? = null
        /**
         * In Robolectric onActivity runs its block synchronously on the main thread, so activity
         * is set when the call returns.
         */
        scenario!!.onActivity { activity = it }
        return activity!!
    }

    /** Opens the participant's map by a deep link and waits for the split rows and the map. */
    private fun open(participantId: String, meetingLoaded: () -> Unit = {}) = athleteScreen(start(participantId, meetingLoaded))

    private fun athleteScreen(activity: MeetingActivity): Screen {
        var detail: AthleteDetailFragment? = null
        // The fragment may not exist yet, so the safe calls make the wait continue until the
        // detail fragment is primary and its split table has at least one row.
        TestEnv.waitUntil(what = "split rows") {
            val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            detail = host.childFragmentManager.primaryNavigationFragment as? AthleteDetailFragment
            (detail?.view?.findViewById<ViewGroup>(R.id.bottomSheetDetailsSplitView)?.childCount ?: 0) > 0
        }
        // single() fails if the detail fragment holds no maps fragment or more than one; the
        // recreation test relies on this.
        val mapsFragment = detail!!.childFragmentManager.fragments.single { it is GoogleMapsFragment }
        var map: GoogleMap? = null
        // getMapAsync delivers the map through a callback, so the result is waited for.
        mapsFragment.requireView().findViewById<MapView>(R.id.map)!!.getMapAsync { map = it }
        TestEnv.waitUntil(what = "map") { map != null }
        return Screen(activity, detail!!, map!!)
    }

    private fun rows(detail: Fragment): List<MapDetailsRow> {
        val table = detail.requireView().findViewById<ViewGroup>(R.id.bottomSheetDetailsSplitView)!!
        // Every child of the split table is cast to MapDetailsRow, and the cast fails for any
        // other view.
        return (0 until table.childCount).map { table.getChildAt(it) as MapDetailsRow }
    }

    @Test
    fun deepLinkShowsTheParticipantsSplits() {
        val screen = open("P1101")

        // The middle column holds segment times and the right one running totals: 28:17 + 28:30 =
        // 56:47, and 1:59:35 + 7:50 = 2:07:25, the race time checked next.
        assertEquals(
            listOf(
                listOf("5 km", "28:17", "28:17"),
                listOf("10 km", "28:30", "56:47"),
                listOf("15 km", "30:26", "1:27:13"),
                listOf("20 km", "32:22", "1:59:35"),
                listOf("Finish", "7:50", "2:07:25")
            ),
            rows(screen.detail).map { listOf(it.leftText.text, it.middleText.text, it.rightText.text).map(CharSequence::toString) }
        )
        assertEquals("2:07:25", screen.detail.requireView().findViewById<TextView>(R.id.bottomSheetDetailsRaceTime)!!.text.toString())
        // The half marathon is not locked, so the premium view stays hidden.
        assertEquals(View.GONE, screen.detail.requireView().findViewById<View>(R.id.mapPremiumView)!!.visibility)
    }

    @Test
    fun favoriteOpensTheAthleteScreen() {
        val activity = start(null) {
            // The favorite is stored before MeetingActivity starts, so the favorites list shows it
            // when it first loads.
            InjectorUtils.getFavoritesRepository(TestEnv.app).storeFavorite(FavoriteData("P1102", TestEnv.MEETING_ID))
        }
        activity.navigateTo("favorites")
        var list: RecyclerView? = null
        TestEnv.waitUntil(what = "favorites list") {
            list = activity.findViewById(R.id.favListRecyclerView)
            // Waits until the list has bound its first row.
            list?.findViewHolderForAdapterPosition(0) != null
        }
        list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val screen = athleteScreen(activity)
        // The fragment receives the favorite's id as its argument.
        assertEquals("P1102", screen.detail.arguments?.getString(AthleteDetailFragment.INTENT_KEY_PARTICIPANT_ID))
        assertEquals("1:45:44", rows(screen.detail).last().rightText.text.toString())
        assertEquals(View.VISIBLE, screen.detail.requireView().findViewById<View>(R.id.backButton)!!.visibility)
    }

    @Test
    fun mapHoldsTracksOverlaysAndTheParticipantsMarker() {
        val screen = open("P1101")
        // Each track's encoded polyline, decoded with PolyUtil, gives the points the map should
        // draw, keyed by track id.
        val tracks = TestEnv.app.tracks.associate { it.trackId to PolyUtil.decode(it.encodedPolyline) }
        TestEnv.waitUntil(what = "tracks, overlays and marker") {
            screen.map.markers.any { it.title == "P1101" } && screen.map.markers.count { it.title?.startsWith("Water") == true } == 8
        }

        val drawn = screen.map.polylines.map { it.points }
        // Each track must be drawn with exactly these points, compared as whole lists.
        tracks.forEach { (id, points) -> assertTrue("track $id", drawn.contains(points)) }
        val overlayTitles = TestEnv.app.overlays.mapNotNull { it.title }.sorted()
        // Compared as sorted lists, so every titled overlay needs its own marker, duplicates
        // included.
        assertEquals(overlayTitles, screen.map.markers.mapNotNull { it.title }.filter { it in overlayTitles }.sorted())
        assertTrue(screen.map.markers.filter { it.title in overlayTitles }.all { it.isVisible })

        // P1101 has finished: the marker sits at the end of the half marathon track
        val marker = screen.map.markers.single { it.title == "P1101" }
        // P1101's marker must sit exactly on the last decoded point of the half track.
        assertEquals(tracks.getValue("half").last(), marker.position)
        assertTrue(marker.isVisible)
    }

    @Test
    fun poiCategoryAndMapTypeChangeWhatTheMapHolds() {
        val screen = open("P1101")
        TestEnv.waitUntil(what = "water markers") { screen.map.markers.count { it.title?.startsWith("Water") == true } == 8 }
        screen.detail.requireView().findViewById<View>(R.id.poiMenuButton)!!.performClick()
        TestEnv.idle()
        // The menu is added under this tag to the activity's fragment manager, not to the detail
        // fragment's.
        val menu = screen.activity.supportFragmentManager.findFragmentByTag("PoiMenuFragment") as PoiMenuFragment
        val waterButton = menu.requireView().findViewByContentDescription("water")

        waterButton.performClick()
        // The first click on water hides every water marker, and the second click below shows them
        // again.
        assertTrue(screen.map.markers.filter { it.title!!.startsWith("Water") }.none { it.isVisible })
        // a fixed category stays on
        menu.requireView().findViewByContentDescription("medical").performClick()
        assertTrue(screen.map.markers.filter { it.title!!.startsWith("Medical") }.all { it.isVisible })
        waterButton.performClick()
        assertTrue(screen.map.markers.filter { it.title!!.startsWith("Water") }.all { it.isVisible })

        assertEquals(GoogleMap.MAP_TYPE_NORMAL, screen.map.mapType)
        // The map type is found by its view tag, and the choice is stored in the meeting prefs
        // under _mapstyle.
        menu.requireView().findViewWithTag<View>("satellite")!!.performClick()
        TestEnv.waitUntil(what = "satellite map") { screen.map.mapType == GoogleMap.MAP_TYPE_SATELLITE }
        assertEquals("satellite", TestEnv.app.meetingPrefs?.mapPreferences?.get("_mapstyle"))

        menu.requireView().findViewById<View>(R.id.mapOptionsMenuClose)!!.performClick()
        TestEnv.idle()
        // Closing removes the menu fragment altogether rather than hiding it.
        assertNull(screen.activity.supportFragmentManager.findFragmentByTag("PoiMenuFragment"))
    }

    @Test
    fun premiumParticipantStaysLocked() {
        val screen = open("P1001")
        TestEnv.waitUntil(what = "marker") { screen.map.markers.any { it.title == "P1001" } }
        val view = screen.detail.requireView()

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.mapPremiumView)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.poiMenuButton)!!.visibility)
        // A mask filter on the paint hides the times in the right column, while the split names on
        // the left stay plain.
        assertTrue(rows(screen.detail).all { it.rightText.paint.maskFilter != null && it.leftText.paint.maskFilter == null })
        // The locked map also stops scrolling and hides the participant's marker.
        assertFalse(screen.map.uiSettings.isScrollGesturesEnabled)
        assertFalse(screen.map.markers.single { it.title == "P1001" }.isVisible)
        // only fixed POI categories stay on the locked map
        assertTrue(screen.map.markers.filter { it.title!!.startsWith("Water") }.none { it.isVisible })
        assertTrue(screen.map.markers.filter { it.title!!.startsWith("Medical") }.all { it.isVisible })

        // the product is offered unpaid: the store sends no price or title, so the configured price placeholder and title show
        val unlock = view.findViewById<View>(R.id.mapUnlock)!!
        // Both texts are looked up through the app's i18n strings, so the expected values follow
        // the configured texts.
        assertEquals(TestEnv.app.getI18nString("mtapp.iap_placeholder_price"), unlock.findViewById<TextView>(R.id.unlockViewPrice)!!.text.toString())
        assertEquals(TestEnv.app.getI18nString("mtapp.iap_lockscreen_title"), unlock.findViewById<TextView>(R.id.unlockViewPackageName)!!.text.toString())
        unlock.findViewById<View>(R.id.unlockViewButtonBuy)!!.performClick()
        TestEnv.idle()
        // The buy click is checked only through the BillingDataSource log line that ends in the
        // product id, and the lock stays because nothing is paid.
        assertTrue(ShadowLog.getLogsForTag("BillingDataSource").any { it.msg.endsWith("rm2027_map_splits") })
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.mapPremiumView)!!.visibility)
    }

    @Test
    fun loggedInParticipantsUploadedPositionsDrawTheirTrack() {
        // The login is stored before MeetingActivity starts, which makes P1002 the logged-in
        // participant.
        val screen = open("P1002") { InjectorUtils.getMeetingPrefsRepository(TestEnv.app).setLogin(TestEnv.MEETING_ID, "P1002") }
        // the stored positions, newest first, as PolylineCallWorker stores them
        val stored = TestEnv.server.positions(TestEnv.MEETING_ID, "P1002").reversed().map { LatLng(it.lat, it.lng) }
        // Matched within the five-decimal tolerance, because the points pass through an encoded
        // polyline.
        TestEnv.waitUntil(20_000, "position track") { screen.map.polylines.any { it.points.isApprox(stored) } }
        // the logged-in participant is not locked, and the user location marker sits at the newest position
        assertEquals(View.GONE, screen.detail.requireView().findViewById<View>(R.id.mapPremiumView)!!.visibility)
        // The user location marker is the one without a title, found by its position.
        assertTrue(screen.map.markers.any { it.title == null && it.position.isApprox(stored.first()) })

        // a new upload is fetched from the last position on and put in front of the stored track
        val newest = LatLng(56.95768, 24.16051)
        upload("P1002", newest, "2027-05-16T05:17:00.000Z")
        // The new point goes in front, so the drawn track becomes [newest] + stored, and the next
        // check requires that no polyline still holds the old track alone.
        TestEnv.waitUntil(20_000, "extended track") { screen.map.polylines.any { it.points.isApprox(listOf(newest) + stored) } }
        assertFalse(screen.map.polylines.any { it.points.isApprox(stored) })
        assertTrue(screen.map.markers.any { it.title == null && it.position.isApprox(newest) })
    }

    @Test
    fun locationSwitchTogglesTheUserLocationModeAndItsOverlay() {
        val screen = open("P1002") { InjectorUtils.getMeetingPrefsRepository(TestEnv.app).setLogin(TestEnv.MEETING_ID, "P1002") }
        // The activity-scoped MapViewModel, shared with the map screen.
        val mapViewModel = ViewModelProvider(screen.activity)[MapViewModel::class.java]
        val switch = screen.detail.requireView().findViewById<View>(R.id.switchLocationMode)!!
        TestEnv.waitUntil(what = "location switch") { switch.visibility == View.VISIBLE }
        // Before the switch is used, the map holds no ground overlays.
        assertTrue(screen.map.groundOverlays.isEmpty())

        switch.performClick()
        // Each mode shows two ground overlays, so the wait checks the mode flag and the count
        // together.
        TestEnv.waitUntil(what = "user location mode") { mapViewModel.isUserLocationModeActive && screen.map.groundOverlays.size == 2 }
        switch.performClick()
        TestEnv.waitUntil(what = "event location mode") { !mapViewModel.isUserLocationModeActive && screen.map.groundOverlays.size == 2 }
    }

    @Test
    fun leavingTheMapDropsADeepLinkedParticipant() {
        val screen = open("P1101")
        val mapViewModel = ViewModelProvider(screen.activity)[MapViewModel::class.java]
        // A deep-linked participant appears both in the app's split calls and in the map's
        // participants.
        assertTrue(TestEnv.app.splitCallIds.contains("P1101") && mapViewModel.participantIds.contains("P1101"))

        screen.activity.navigateTo("_home")
        // Going home must remove it from both.
        TestEnv.waitUntil(what = "participant dropped") { !mapViewModel.participantIds.contains("P1101") }
        assertFalse(TestEnv.app.splitCallIds.contains("P1101"))
    }

    @Test
    fun tappingAFavoritesMarkerSelectsThatParticipant() {
        val screen = open("P1101") {
            InjectorUtils.getFavoritesRepository(TestEnv.app).storeFavorite(FavoriteData("P1102", TestEnv.MEETING_ID))
        }
        TestEnv.waitUntil(what = "markers") { screen.map.markers.count { it.title == "P1101" || it.title == "P1102" } == 2 }

        val favorite = screen.map.markers.single { it.title == "P1102" }
        // onMarkerClick returns true when the listener has handled the tap.
        assertTrue(screen.map.onMarkerClickListener.onMarkerClick(favorite))
        // The rows then switch to P1102, whose finish total is 1:45:44.
        TestEnv.waitUntil(what = "rows of P1102") { rows(screen.detail).lastOrNull()?.rightText?.text?.toString() == "1:45:44" }
        assertTrue(favorite.isInfoWindowShown)
    }

    @Test
    fun aParticipantWaitedForOpensOnceAndWithOneMap() {
        val activity = start(null) {}
        // P1102's latest split result is not there yet, so navigateToMap has to wait for it before
        // the screen opens.
        assertFalse(activity.viewModel.isLatestSplitResultAvailable("P1102"))
        activity.navigateToMap("P1102")
        athleteScreen(activity)

        // back from the background, the athlete screen is not opened a second time
        scenario!!.moveToState(Lifecycle.State.CREATED)
        scenario!!.moveToState(Lifecycle.State.RESUMED)
        TestEnv.idle()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        assertEquals(R.id.athleteDetailFragment, nav.currentDestination!!.id)
        // The entry below is another destination, so the athlete screen was not pushed twice.
        assertTrue(nav.previousBackStackEntry!!.destination.id != R.id.athleteDetailFragment)

        // recreated, the screen keeps its restored map fragment and adds no second one (athleteScreen takes the single one)
        scenario!!.recreate()
        var recreated: MeetingActivity? = null
        scenario!!.onActivity { recreated = it }
        athleteScreen(recreated!!)
    }

    @Test
    fun favoriteButtonStoresAndRemovesTheFavorite() {
        val screen = open("P1101")
        val button = screen.detail.requireView().findViewById<View>(R.id.bottomSheetSetFavoriteButton)!!
        assertFalse(button.isSelected)

        button.performClick()
        // The id list and the button state are checked together, because the store and the view
        // update separately.
        TestEnv.waitUntil(what = "favorite stored") { screen.activity.viewModel.favoriteIds == listOf("P1101") && button.isSelected }
        // favorite push is on for the meeting and not answered yet: the app asks about notifications
        assertNotNull(ShadowDialog.getLatestDialog())

        button.performClick()
        // A second click removes the favorite and clears the selection.
        TestEnv.waitUntil(what = "favorite removed") { screen.activity.viewModel.favoriteIds.isEmpty() && !button.isSelected }
    }

    private fun upload(participantId: String, position: LatLng, time: String) {
        // The upload goes to the meeting's participant endpoint on the running service.
        val url = URL("${TestEnv.server.baseUrl()}meetinginfo/meeting/${TestEnv.MEETING_ID}/geo/uploadpos/participant/$participantId")
        val connection = url.openConnection() as HttpURLConnection
        // Basic auth built from the API version and the first API key the service reports,
        // Base64-encoded.
        val auth = Base64.getEncoder().encodeToString("apiVersion=1;apiKey=${TestEnv.server.apiKeys().values.first()};:".toByteArray())
        connection.setRequestProperty("Authorization", "Basic $auth")
        connection.setRequestProperty("Content-Type", "application/json")
        // Setting doOutput turns HttpURLConnection's default GET into a POST.
        connection.doOutput = true
        connection.outputStream.use {
            it.write("""{"positions":[{"lat":${position.latitude},"lng":${position.longitude},"timestamp":"$time"}]}""".toByteArray())
        }
        // Reading responseCode sends the request, and the service must answer 200.
        assertEquals(200, connection.responseCode)
    }

    // encoded polylines keep five decimals
    private fun LatLng.isApprox(other: LatLng) = abs(latitude - other.latitude) < 1e-5 && abs(longitude - other.longitude) < 1e-5

    /**
     * Lists match only if they have the same size and each pair is within the tolerance, so one
     * extra point makes them differ.
     */
    private fun List<LatLng>.isApprox(other: List<LatLng>) = size == other.size && zip(other).all { (a, b) -> a.isApprox(b) }

    private fun View.findViewByContentDescription(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        // single() fails if no view or several views carry the description.
        return found.single()
    }
}
