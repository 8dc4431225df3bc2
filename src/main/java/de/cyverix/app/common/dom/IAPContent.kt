package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One in-app product: its store id, what it unlocks, and the i18n keys of its lock screen texts.
 */
class IAPContent(
    @Expose
    @SerializedName("productID")
    val productID: String = "",

    @Expose
    @SerializedName("features")
    val features: List<IAPFeatures> = emptyList(),

    @Expose
    @SerializedName("strings")
    val strings: Strings = Strings()
) {
    enum class IAPFeatures {
        // the athlete map and its split details
        @SerializedName("map")
        MAP
    }

    /**
     * i18n keys. placeholderPrice and placeholderPackageName are shown until the store answers.
     */
    class Strings(
        @Expose
        @SerializedName("lockscreenTitle")
        val lockscreenTitle: String = "",

        @Expose
        @SerializedName("lockscreenDescription")
        val lockscreenDescription: String? = null,

        @Expose
        @SerializedName("lockscreenButtonBuyTitle")
        val lockscreenButtonBuyTitle: String? = null,

        @Expose
        @SerializedName("placeholderPrice")
        val placeholderPrice: String? = null,

        @Expose
        @SerializedName("placeholderPackageName")
        val placeholderPackageName: String? = null
    )
}
