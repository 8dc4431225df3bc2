package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One timing point of a split result, stored with the result as JSON (Converters). distanceKm is
 * the distance of the point from the start. The athlete screen's split table shows nameText, diff
 * and time; a point not reached yet has no time.
 */
data class Split(
    @Expose
    @SerializedName("distanceKm")
    val distanceKm: Double? = null,

    @Expose
    @SerializedName("nameText")
    val nameText: String? = null,

    @Expose
    @SerializedName("time")
    val time: String? = null,

    @Expose
    @SerializedName("diff")
    val diff: String? = null
)
