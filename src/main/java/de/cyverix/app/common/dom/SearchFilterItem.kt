package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One choice of a search filter: key is the value sent with the search, name an i18n key.
 */
data class SearchFilterItem(
    @Expose
    @SerializedName("key")
    val key: String? = null,

    @Expose
    @SerializedName("name")
    val name: String? = null
)
