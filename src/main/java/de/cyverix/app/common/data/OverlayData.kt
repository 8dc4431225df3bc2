package de.cyverix.app.common.data

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One map overlay (POI) of a category, as the API sends it and as stored in Room. Its icon keyed
 * "marker" is the marker image.
 */
@Entity(tableName = "overlays")
class OverlayData(
    @PrimaryKey
    @Expose
    @SerializedName("id")
    val id: String = "",

    // Not in the API's JSON; set to the meeting and category the overlay was loaded for.
    @Expose
    @SerializedName("meetingId")
    var meetingId: String? = null,

    @Expose
    @SerializedName("categoryId")
    var categoryId: String? = null,

    @Expose
    @SerializedName("title")
    val title: String? = null,

    @Expose
    @SerializedName("icons")
    val icons: List<OverlayCategoryData.Icon> = emptyList(),

    @Embedded
    @Expose
    @SerializedName("location")
    val location: Location = Location()
) {
    class Location(
        @Expose
        @SerializedName("lat")
        val lat: Double = 0.0,

        @Expose
        @SerializedName("lng")
        val lng: Double = 0.0
    )
}
