package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A group of tracks (track ids as in TrackData.trackId) that the map switches on and off together.
 */
class TrackGroup(
    @Expose
    @SerializedName("tracks")
    val tracks: List<String>? = null,

    @Expose
    @SerializedName("options")
    val options: Options = Options()
) {
    class Options(
        // whether the group is shown while the user has not chosen
        @Expose
        @SerializedName("defaultActive")
        val defaultActive: Boolean = false
    )
}
