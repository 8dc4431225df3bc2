package de.cyverix.app.common.data

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A category of map overlays (POIs), as the API sends it and as stored in Room. The icons are
 * keyed "marker" (on the map), "settings" and "settings_active" (in the overlay menu); their URLs
 * carry a file extension that the map drops.
 */
@Entity(tableName = "overlaycategories")
class OverlayCategoryData(
    @PrimaryKey
    @Expose
    @SerializedName("id")
    val id: String = "",

    // Not in the API's JSON; set to the meeting the category was loaded for.
    @Expose
    @SerializedName("meetingId")
    var meetingId: String? = null,

    @Expose
    @SerializedName("icons")
    val icons: List<Icon> = emptyList(),

    @Embedded
    @Expose
    @SerializedName("options")
    val options: Options = Options()
) {
    class Icon(
        @Expose
        @SerializedName("key")
        val key: String? = null,

        @Expose
        @SerializedName("url")
        val url: String? = null
    )

    /**
     * defaultActive: shown while the user has not chosen; fixed: always shown, also under the
     * premium lock.
     */
    class Options(
        @Expose
        @SerializedName("defaultActive")
        val defaultActive: Boolean = false,

        @Expose
        @SerializedName("fixed")
        val fixed: Boolean = false
    )
}
