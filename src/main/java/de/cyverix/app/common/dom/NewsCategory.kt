package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One RSS feed of a news module. A null showHeader counts as true.
 */
data class NewsCategory(
    @Expose
    @SerializedName("title")
    val title: String? = null,

    @Expose
    @SerializedName("showHeader")
    val showHeader: Boolean? = null,

    @Expose
    @SerializedName("url")
    val url: String? = null
)
