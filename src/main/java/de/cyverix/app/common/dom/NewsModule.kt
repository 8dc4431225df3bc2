package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Module of type "news": RSS categories, push, and how the module shows on the home screen
 * ("itemHScroll" = a row of feed items, each homeScreenHScrollTileWidthRel of the screen width).
 */
class NewsModule(
    @Expose
    @SerializedName("newsCategories")
    val newsCategories: List<NewsCategory>? = null,

    @Expose
    @SerializedName("pushEnabled")
    val pushEnabled: Boolean? = null,

    @Expose
    @SerializedName("catNavBarStyle")
    val catNavBarStyle: String? = null,

    @Expose
    @SerializedName("homeScreenStyle")
    val homeScreenStyle: String? = null,

    @Expose
    @SerializedName("homeScreenHScrollTileWidthRel")
    val homeScreenHScrollTileWidthRel: Double = 0.0
) : MeetingModule()
