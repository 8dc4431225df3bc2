package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.AppUtils

/**
 * Base of every config part that carries its own colour list and asset table (the globals, the
 * screens, the modules). A colour is picked by its index in "colors"; an asset by its key in
 * "assets".
 */
open class StyledConfig {

    @Expose
    @SerializedName("colors")
    var colors: List<String>? = null

    @Expose
    @SerializedName("assets")
    var assets: Map<String, String>? = null

    /**
     * The colour at [index] as an Android ARGB int, or [default] when there is no such entry.
     */
    fun getColor(index: Int, default: Int): Int = colorAt(colors, index, default)

    /**
     * The raw asset path stored under [key], or null. Callers complete it with AppUtils.getImageUrl.
     */
    fun getAssetUrl(key: String): String? = assets?.get(key)

    companion object {
        /**
         * Config colours are CSS hex strings, "RRGGBB" or "RRGGBBAA", with or without a leading
         * '#'. A missing list, an index past its end, or a value that does not parse gives
         * [default].
         */
        @JvmStatic
        fun colorAt(colors: List<String>?, index: Int, default: Int): Int {
            val value = colors?.getOrNull(index) ?: return default
            return AppUtils.convertCSSToAndroidColor(value, default)
        }
    }
}
