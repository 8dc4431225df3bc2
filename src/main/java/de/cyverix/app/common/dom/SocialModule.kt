package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Module of type "social": a link that opens outside the app.
 */
class SocialModule(
    @Expose
    @SerializedName("link")
    val link: String? = null
) : MeetingModule()
