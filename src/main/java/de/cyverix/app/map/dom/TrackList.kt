package de.cyverix.app.map.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.data.TrackData

/**
 * The tracks of a meeting, as the API sends them and as Room gives them back.
 */
data class TrackList(
    @Expose
    @SerializedName("tracks")
    val tracks: List<TrackData> = emptyList()
)
