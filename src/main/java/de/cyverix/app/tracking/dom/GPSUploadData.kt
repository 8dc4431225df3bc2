package de.cyverix.app.tracking.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of a position upload: the positions recorded since the last upload, oldest first.
 */
data class GPSUploadData(
    @Expose
    @SerializedName("positions")
    val positions: List<Position> = emptyList()
) {
    /**
     * One GPS fix: latitude and longitude in degrees, timestamp (the time of the fix) in ISO 8601
     * with offset.
     */
    data class Position(
        @Expose
        @SerializedName("lat")
        val lat: Double = 0.0,

        @Expose
        @SerializedName("lng")
        val lng: Double = 0.0,

        @Expose
        @SerializedName("timestamp")
        val timestamp: String? = null
    )
}
