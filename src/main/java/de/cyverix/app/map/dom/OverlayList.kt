package de.cyverix.app.map.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.data.OverlayData

/**
 * The overlays (POIs) of one category, as the API sends them and as Room gives them back.
 */
data class OverlayList(
    @Expose
    @SerializedName("overlays")
    val overlays: List<OverlayData> = emptyList()
)
