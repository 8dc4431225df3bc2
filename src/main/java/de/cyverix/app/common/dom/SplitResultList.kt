package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of the splits call: the results of the participants asked for.
 */
class SplitResultList(
    @Expose
    @SerializedName("results")
    val results: List<SplitResult>? = null
)
