package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Module of type "favorites": the participant search and the favorites list. The filter of type
 * "searchscope" gives the chips that choose what the search looks in.
 */
class FavoritesModule(
    @Expose
    @SerializedName("searchFilters")
    val searchFilters: List<SearchFilter> = emptyList()
) : MeetingModule() {

    class SearchFilter(
        @Expose
        @SerializedName("type")
        val type: String? = null,

        @Expose
        @SerializedName("items")
        val items: List<SearchFilterItem>? = null
    )
}
