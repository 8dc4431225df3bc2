package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One event of a meeting config (a race of the meeting, keyed by its event key). MeetingDataWorker
 * fills the missing values of every defined event from the "_default" event before the config is
 * stored, so every field is written back out.
 */
data class Event(
    @Expose
    @SerializedName("name")
    var name: String? = null,

    @Expose
    @SerializedName("eventLabelBorderWidth")
    var eventLabelBorderWidth: Int? = null,

    @Expose
    @SerializedName("eventLabelCornerRadius")
    var eventLabelCornerRadius: Int? = null,

    @Expose
    @SerializedName("userLocationEnabled")
    var userLocationEnabled: Boolean? = null,

    @Expose
    @SerializedName("myRaceFeedbackCountdownSec")
    var myRaceFeedbackCountdownSec: Int? = null,

    @Expose
    @SerializedName("myRaceStartStopRaceTime")
    var myRaceStartStopRaceTime: Boolean? = null,

    @Expose
    @SerializedName("iapEnabled")
    var iapEnabled: Boolean? = null,

    @Expose
    @SerializedName("gpsTrackingStartEnabled")
    var gpsTrackingStartEnabled: Boolean? = null,

    @Expose
    @SerializedName("sponsorLinks")
    var sponsorLinks: List<SponsorLink>? = null,

    @Expose
    @SerializedName("colors")
    var colors: List<String>? = null,

    // Must stay mutable: the merge puts the default event's assets into it.
    @Expose
    @SerializedName("assets")
    var assets: Map<String, String> = mutableMapOf()
) {
    /**
     * The key this event is stored under in MeetingConfigGlobal.events. It is not part of the
     * JSON; MeetingConfigGlobal.getEvent sets it.
     */
    var eventKey: String = ""

    fun getColor(index: Int, default: Int): Int = StyledConfig.colorAt(colors, index, default)

    fun getAssetUrl(key: String): String? = assets[key]
}
