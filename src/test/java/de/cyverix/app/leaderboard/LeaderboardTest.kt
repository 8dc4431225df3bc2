/*
 * Robolectric tests of LeaderboardActivity. setUp loads the meeting through TestEnv, and each test
 * launches the activity with the leaderboard module name, waits for rows and then drives the chip
 * rows for event, split, sex and age group. expected() ranks participants straight from the data
 * set's participants.json by split time, so every list the screen shows is compared with a ranking
 * computed independently. Row ids are read back from the Leader payload that each row's click
 * listener carries, which needs every row bound; hence the tall screen and the layout pass in
 * holders.
 */
package de.cyverix.app.leaderboard

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.google.android.material.chip.ChipGroup
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import de.cyverix.app.R
import de.cyverix.app.TestEnv
import de.cyverix.app.TestEnv.app
import de.cyverix.app.TestEnv.waitUntil
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.SerializablePayloadClickListener
import de.cyverix.app.common.dom.GlobalConfig
import de.cyverix.app.common.dom.GlobalConfigGlobal
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.leaderboard.dom.Leader
import de.cyverix.stubs.timing.TimingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Files
import java.time.Duration

// Tall enough that every row of a page is laid out.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class LeaderboardTest {

    /**
     * A getter rather than a stored value, so it reads TestEnv.server as it is at each call.
     */
    private val server get() = TestEnv.server

    /** The global config, the meeting list and the meeting's config, as the splash screen loads them. */
    @Before fun setUp() {
        // setUp comes first, so that loadMeeting runs against the prepared environment.
        TestEnv.setUp()
        TestEnv.loadMeeting()
    }

    @After fun tearDown() { TestEnv.tearDown() }

    /**
     * Read from the same file the service serves, once for each test instance that JUnit creates.
     */
    private val participants = JsonParser.parseString(
        String(Files.readAllBytes(TimingService.DEFAULT_DATA_DIR.resolve("meetings/rm2027/participants.json")))
    ).asJsonObject.getAsJsonArray("participants").map { it.asJsonObject }

    /**
     * A missing key and a JSON null both give "", so a participant without a sex or age group
     * matches only the empty filter.
     */
    private fun JsonObject.str(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""

    /** The data set's participants of the event with a time at the split, fastest first. */
    private fun expected(event: String, split: String, sex: String = "", ageGroup: String = "") = participants
        .filter { it.str("eventKey") == event && it.getAsJsonObject("splits").has(split) }
        .filter { (sex == "" || it.str("sex") == sex) && (ageGroup == "" || it.str("ageGroup") == ageGroup) }
        .sortedWith(compareBy({ it.getAsJsonObject("splits").get(split).asInt }, { it.str("idParticipant") }))
        .map { it.str("idParticipant") }

    /**
     * use closes the scenario once block has run, so each test's activity is destroyed before
     * tearDown; onActivity runs block on the main thread.
     */
    private fun open(block: (LeaderboardActivity) -> Unit) {
        ActivityScenario.launch<LeaderboardActivity>(Intent(app, LeaderboardActivity::class.java)
            .putExtra(AppConstants.INTENT_KEY_MODULE_NAME, "leaderboard")).use { it.onActivity(block) }
    }

    private fun holders(a: LeaderboardActivity): List<LeaderboardListAdapter.ViewHolder> {
        val list = a.findViewById<RecyclerView>(R.id.leaderboard_list)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // a layout pass
        // The cast fails on a null holder if any position is not laid out, which is why the screen
        // is tall enough for a whole page.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it) as LeaderboardListAdapter.ViewHolder }
    }

    /** The participant ids of the rows, from the leaders their click listeners carry. */
    private fun ids(a: LeaderboardActivity) = holders(a).map {
        ((shadowOf(it.contentWrapper).onClickListener as SerializablePayloadClickListener).payload as Leader).idParticipant
    }

    /**
     * A chip's tag holds its key, and "" stands for the choice with no filter.
     */
    private fun chips(a: LeaderboardActivity, row: Int) = a.findViewById<ChipGroup>(row).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
    private fun keys(a: LeaderboardActivity, row: Int) = chips(a, row).map { it.tag }
    /**
     * checkedChipId gives the group's checked chip, and its tag is the selected key.
     */
    private fun checked(a: LeaderboardActivity, row: Int) = a.findViewById<ChipGroup>(row).let { it.findViewById<View>(it.checkedChipId).tag }
    /**
     * first() throws if no chip has the key, which fails the test.
     */
    private fun click(a: LeaderboardActivity, row: Int, key: String) = chips(a, row).first { it.tag == key }.performClick()

    @Test fun opensWithTheLeadersOfTheFirstEventsFirstSplit() = open { a ->
        waitUntil(what = "leaders") { ids(a).isNotEmpty() }
        // "_default" is the template of the events, not one
        assertEquals(setOf("marathon", "relay", "half", "10k"), keys(a, R.id.leaderboard_events).toSet())
        // Of the event chips the first is checked, and the first split of that event along with
        // it.
        assertEquals("marathon", checked(a, R.id.leaderboard_events))
        assertEquals("5k", checked(a, R.id.leaderboard_splits))
        assertEquals(expected("marathon", "5k"), ids(a))
        val first = holders(a)[0]
        // The leader's row leaves splitDiff empty.
        assertEquals("", first.splitDiff.text.toString())
        // No more pages are offered here, unlike the paging tests below, which cut the page size
        // to 5.
        assertEquals(View.GONE, a.findViewById<View>(R.id.leaderboard_more).visibility)
    }

    @Test fun sexAndAgeGroupChangeTheListAndKeepTheSplit() = open { a ->
        waitUntil(what = "leaders") { ids(a).isNotEmpty() }
        click(a, R.id.leaderboard_splits, "10k")
        // The lists are compared in full, so the wait ends only when the 10k ranking has replaced
        // the 5k one.
        waitUntil(what = "10k") { ids(a) == expected("marathon", "10k") }

        click(a, R.id.leaderboard_sex, "W")
        // only the age groups of that sex are offered
        assertEquals(listOf("", "W20", "W35", "W50"), keys(a, R.id.leaderboard_age_groups))
        waitUntil(what = "women") { ids(a) == expected("marathon", "10k", sex = "W") }
        click(a, R.id.leaderboard_age_groups, "W50")
        // Given by position, W is the sex and W50 the age group.
        waitUntil(what = "W50") { ids(a) == expected("marathon", "10k", "W", "W50") }

        // another sex drops the age group of the former one
        click(a, R.id.leaderboard_sex, "M")
        // Choosing another sex puts the age-group row back on the "" chip.
        assertEquals("", checked(a, R.id.leaderboard_age_groups))
        waitUntil(what = "men") { ids(a) == expected("marathon", "10k", sex = "M") }
        // The split chosen before survives both filter changes.
        assertEquals("10k", checked(a, R.id.leaderboard_splits))
    }

    @Test fun anotherEventStartsOverWithItsSplitsAndGroups() = open { a ->
        waitUntil(what = "leaders") { ids(a).isNotEmpty() }
        click(a, R.id.leaderboard_sex, "W")
        waitUntil(what = "women") { ids(a) == expected("marathon", "5k", sex = "W") }

        click(a, R.id.leaderboard_events, "relay")
        // A new event drops the sex filter chosen before and checks the event's first split, here
        // leg1.
        waitUntil(what = "relay") { ids(a) == expected("relay", "leg1") }
        assertEquals(listOf("leg1", "leg2", "leg3", "finish"), keys(a, R.id.leaderboard_splits))
        // the relay's only age group has no sex, so there is no sex to choose
        assertEquals(listOf(""), keys(a, R.id.leaderboard_sex))
        assertEquals(listOf("", "OPEN"), keys(a, R.id.leaderboard_age_groups))
    }

    @Test fun nextPageAddsTheFollowingLeaders() {
        // A page size of 5 is set on the global config before launch, so that the activity uses it
        // when it opens.
        app.globalConfig = GlobalConfig(GlobalConfigGlobal(defaultPageMaxCount = 5))
        open { a ->
            val all = expected("marathon", "5k")
            val more = a.findViewById<View>(R.id.leaderboard_more)
            waitUntil(what = "first page") { ids(a).isNotEmpty() }
            // The pages add up: 5 rows, then 10, then all of them, and More hides on the last
            // page.
            assertEquals(all.take(5), ids(a))
            assertEquals(View.VISIBLE, more.visibility)

            more.performClick()
            waitUntil(what = "second page") { ids(a).size > 5 }
            assertEquals(all.take(10), ids(a))
            more.performClick()
            waitUntil(what = "last page") { ids(a).size > 10 }
            assertEquals(all, ids(a))
            assertEquals(View.GONE, more.visibility)
        }
    }

    @Test fun failedCallsOfferThePageAgainOrEmptyTheList() {
        app.globalConfig = GlobalConfig(GlobalConfigGlobal(defaultPageMaxCount = 5))
        open { a ->
            val more = a.findViewById<View>(R.id.leaderboard_more)
            waitUntil(what = "first page") { ids(a).isNotEmpty() }
            // Once the service is stopped, every later call fails.
            server.stop()

            more.performClick()
            // A failed page keeps the five rows it has and shows More again, so the same page can
            // be requested again.
            waitUntil(what = "page offered again") { more.visibility == View.VISIBLE }
            assertEquals(5, ids(a).size)

            // a new filter whose calls fail shows no leaders rather than the former filter's
            click(a, R.id.leaderboard_sex, "W")
            waitUntil(what = "list emptied") { ids(a).isEmpty() }
            // The failed filter change also clears the split chips and hides More.
            assertEquals(emptyList<Any>(), keys(a, R.id.leaderboard_splits))
            assertEquals(View.GONE, more.visibility)
        }
    }

    @Test fun rowOpensTheParticipantAndStartsItsSplitCalls() = open { a ->
        waitUntil(what = "leaders") { ids(a).isNotEmpty() }
        val id = expected("marathon", "5k")[1]
        // A click on the row's content wrapper, the view that carries the Leader payload, opens
        // the participant.
        holders(a)[1].contentWrapper.performClick()

        val started = shadowOf(a).nextStartedActivity
        assertEquals(MeetingActivity::class.java.name, started.component!!.className)
        // The row hands over to MeetingActivity's map module together with the participant id.
        assertEquals("map", started.getStringExtra(MeetingActivity.INTENT_KEY_MODULE_TYPE))
        assertEquals(id, started.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID))
        // The participant's split results are then requested from the service, with the id as the
        // query parameter.
        waitUntil(what = "split call") { server.requests().any { it.contains("/results/splits?idParticipants=$id") } }
    }
}
