package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The meeting list. nextReloadTime is set by MeetingListWorker, in milliseconds since the epoch.
 */
class Meetings(
    @Expose
    @SerializedName("meetings")
    val meetings: List<Meeting>? = null,

    @Expose
    @SerializedName("nextReloadTime")
    var nextReloadTime: Long = 0
)
