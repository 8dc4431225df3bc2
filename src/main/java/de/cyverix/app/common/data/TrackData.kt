/*
 * Room row for a track, keyed by meetingId and trackId together; Gson maps the JSON names idTrack
 * and encodedPath onto trackId and encodedPolyline.
 */
package de.cyverix.app.common.data

import androidx.room.Entity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "tracks", primaryKeys = ["meetingId", "trackId"])
data class TrackData(
    @Expose
    @SerializedName("meetingId")
    var meetingId: String,

    @Expose
    @SerializedName("idTrack")
    val trackId: String,

    @Expose
    @SerializedName("colorCss")
    val colorCss: String,

    @Expose
    @SerializedName("encodedPath")
    val encodedPolyline: String
)
