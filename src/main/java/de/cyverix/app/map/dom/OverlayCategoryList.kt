package de.cyverix.app.map.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.data.OverlayCategoryData

/**
 * The overlay (POI) categories of a meeting, as the API sends them and as Room gives them back.
 */
data class OverlayCategoryList(
    @Expose
    @SerializedName("overlayCategories")
    val overlayCategories: List<OverlayCategoryData> = emptyList()
)
