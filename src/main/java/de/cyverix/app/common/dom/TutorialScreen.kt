package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One page of the tracking tutorial (TrackingModule content "tutorialScreens"). title, text and
 * buttonText are i18n keys, image the URL of the page's picture.
 */
class TutorialScreen(
    @Expose
    @SerializedName("title")
    val title: String? = null,

    @Expose
    @SerializedName("text")
    val text: String? = null,

    @Expose
    @SerializedName("image")
    val image: String? = null,

    @Expose
    @SerializedName("buttonText")
    val buttonText: String? = null
)
