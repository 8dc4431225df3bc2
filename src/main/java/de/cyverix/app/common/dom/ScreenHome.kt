package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Config of the home screen: theme, header and background images, the optional countdown
 * (content key "countdown") and the scroll behaviour of the tile list.
 */
class ScreenHome(
    @Expose
    @SerializedName("captionTile")
    val captionTile: String? = null,

    @Expose
    @SerializedName("lightStatusBar")
    val lightStatusBar: Boolean = false,

    @Expose
    @SerializedName("bgImages")
    val bgImages: List<BgImage>? = null,

    @Expose
    @SerializedName("bgImagesRandomOrder")
    val bgImagesRandomOrder: Boolean = false,

    @Expose
    @SerializedName("content")
    val content: Map<String, HomeScreenCountDown>? = null,

    @Expose
    @SerializedName("scrollBottomUp")
    val scrollBottomUp: Boolean = false,

    @Expose
    @SerializedName("enableVerticalBounce")
    val enableVerticalBounce: Boolean = true
) : StyledConfig() {

    /**
     * A background image and how long it is shown, in milliseconds.
     */
    class BgImage(
        @Expose
        @SerializedName("imageUrl")
        val imageUrl: String? = null,

        @Expose
        @SerializedName("duration")
        val duration: Long = 0
    )

    /**
     * The countdown to targetDate; imgLeft and imgRight are the colon images between the fields.
     */
    class HomeScreenCountDown(
        @Expose
        @SerializedName("targetDate")
        val targetDate: Date? = null,

        @Expose
        @SerializedName("imgLeft")
        val imgLeft: String? = null,

        @Expose
        @SerializedName("imgRight")
        val imgRight: String? = null
    ) : StyledConfig()
}
