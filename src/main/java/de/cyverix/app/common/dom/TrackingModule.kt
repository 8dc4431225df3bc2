package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Module of type "tracking": login by record locator (registration id plus one validation field)
 * and the live tracking of the logged-in participant.
 */
class TrackingModule(
    @Expose
    @SerializedName("content")
    val content: TrackingContent? = null,

    // Whether prefixRecordLocator is put in front of the entered id even when it already starts
    // with it.
    @Expose
    @SerializedName("forcePrefixRecordLocator")
    val forcePrefixRecordLocator: Boolean = false,

    @Expose
    @SerializedName("prefixRecordLocator")
    val prefixRecordLocator: String? = null,

    // The participant field the second login input is checked against, e.g. the last name.
    @Expose
    @SerializedName("loginValidationField")
    val loginValidationField: String? = null
) : MeetingModule() {

    class TrackingContent(
        @Expose
        @SerializedName("tutorialScreens")
        val tutorialScreens: List<TutorialScreen>? = null,

        @Expose
        @SerializedName("loginFaq")
        val loginFaq: LoginFaq? = null
    )

    /**
     * Help for the login. With a link (an i18n key whose text is the URL) the link opens; without
     * one, the headline and content are shown in a dialog. The values are i18n keys, imgClose an
     * asset path.
     */
    class LoginFaq(
        @Expose
        @SerializedName("link")
        val link: String? = null,

        @Expose
        @SerializedName("textHeadline")
        val textHeadline: String? = null,

        @Expose
        @SerializedName("textContent")
        val textContent: String? = null,

        @Expose
        @SerializedName("imgClose")
        val imgClose: String? = null
    )
}
