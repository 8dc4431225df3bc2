package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One meeting of the meeting list: its id (JSON key "meetingId"), its title and the day it starts.
 */
class Meeting(
    @Expose
    @SerializedName("meetingId")
    val id: String? = null,

    @Expose
    @SerializedName("titleText")
    val titleText: String? = null,

    @Expose
    @SerializedName("dateStart")
    val dateStart: Date? = null
)
