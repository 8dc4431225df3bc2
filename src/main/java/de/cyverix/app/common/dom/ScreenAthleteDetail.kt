package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Config of the athlete map screen: who may see the map, the theme, the user and event location
 * modes and the refresh intervals.
 */
class ScreenAthleteDetail(
    @Expose
    @SerializedName("mapVisibility")
    val mapVisibility: MapVisibilityState? = null,

    @Expose
    @SerializedName("captionTile")
    val captionTile: String? = null,

    @Expose
    @SerializedName("lightStatusBar")
    val lightStatusBar: Boolean = false,

    @Expose
    @SerializedName("enableAddFavorites")
    val enableAddFavorites: Boolean = false,

    // Null counts as true at every caller.
    @Expose
    @SerializedName("setFinishMarkerToTrackLength")
    val setFinishMarkerToTrackLength: Boolean? = null,

    @Expose
    @SerializedName("userLocation")
    val userLocation: LocationMode = LocationMode(),

    @Expose
    @SerializedName("eventLocation")
    val eventLocation: LocationMode = LocationMode(),

    @Expose
    @SerializedName("intervals")
    val intervals: Intervals = Intervals(),

    @Expose
    @SerializedName("colors")
    val colors: List<String> = emptyList(),

    @Expose
    @SerializedName("assets")
    val assets: Map<String, String>? = null
) {
    fun getColor(index: Int, default: Int): Int = StyledConfig.colorAt(colors, index, default)

    fun getAssetUrl(key: String): String? = assets?.get(key)

    enum class MapVisibilityState {
        // everybody sees the map
        @SerializedName("public")
        PUBLIC,

        // only the logged-in participant's own track is shown on the map
        @SerializedName("loggedIn")
        LOGGED_IN,

        // no map, the details fill the screen
        @SerializedName("hidden")
        HIDDEN
    }

    /**
     * One of the two location modes of the map (user = the participant's GPS position, event = the
     * estimated position on the track). Colour 0 tints the ground overlay of the mode, colour 1
     * the GPS polyline.
     */
    class LocationMode(
        @Expose
        @SerializedName("enabled")
        val enabled: Boolean = false,

        // the mode the map starts in
        @Expose
        @SerializedName("default")
        val default: Boolean = false,

        @Expose
        @SerializedName("loggedInOnly")
        val loggedInOnly: Boolean = false
    ) : StyledConfig()

    /**
     * Refresh periods of the map, in milliseconds.
     */
    class Intervals(
        @Expose
        @SerializedName("updateUserLocationMs")
        val updateUserLocationMs: Long = 0,

        @Expose
        @SerializedName("updateRaceMapAndroid")
        val updateRaceMapAndroid: Long = 0
    )
}
