package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The "global" section of a meeting config: languages, reload interval, theme, tab bar, home tiles,
 * the screens, events and track groups.
 */
class MeetingConfigGlobal(
    @Expose
    @SerializedName("languagesAvailable")
    val languagesAvailable: List<String>? = null,

    // Seconds until the meeting config is requested again.
    @Expose
    @SerializedName("updateInterval")
    val updateInterval: Int = 0,

    // Keyed by event key; "_default" is the template the other events fall back to.
    @Expose
    @SerializedName("events")
    var events: Map<String, Event> = emptyMap(),

    @Expose
    @SerializedName("modulesTabBar")
    var modulesTabBar: MutableList<String>? = null,

    @Expose
    @SerializedName("modulesAvailable")
    val modulesAvailable: List<String>? = null,

    @Expose
    @SerializedName("screenHome")
    val screenHome: ScreenHome? = null,

    @Expose
    @SerializedName("screenAthleteDetail")
    val screenAthleteDetail: ScreenAthleteDetail? = null,

    @Expose
    @SerializedName("screenMore")
    val screenMore: MeetingModule? = null,

    @Expose
    @SerializedName("favoritePushEnabled")
    val favoritePushEnabled: Boolean? = null,

    @Expose
    @SerializedName("trackGroups")
    val trackGroups: Map<String, TrackGroup>? = null,

    // In dp.
    @Expose
    @SerializedName("buttonCornerRadius")
    val buttonCornerRadius: Int? = null,

    @Expose
    @SerializedName("maxFavorites")
    val maxFavorites: Int? = null
) : StyledConfig() {

    /**
     * The event stored under [key], else the "_default" event, else an empty Event. The returned
     * event's eventKey is the key it is stored under ("_default" for both fallbacks).
     */
    fun getEvent(key: String?): Event {
        val eventKey = if (key != null && events.containsKey(key)) key else DEFAULT_EVENT_KEY
        val event = events[eventKey] ?: Event()
        event.eventKey = eventKey
        return event
    }

    companion object {
        const val DEFAULT_EVENT_KEY = "_default"
    }
}
