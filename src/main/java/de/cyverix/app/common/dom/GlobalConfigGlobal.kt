package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The "global" section of the app-wide config: languages, reload intervals, push, analytics,
 * in-app purchases, the theme and the screens that belong to no meeting.
 */
class GlobalConfigGlobal(
    @Expose
    @SerializedName("languagesAvailable")
    val languagesAvailable: List<String> = emptyList(),

    // Seconds until the global config and the meeting list are requested again.
    @Expose
    @SerializedName("updateInterval")
    val updateInterval: Int = 0,

    // Seconds between two split calls for the favorites.
    @Expose
    @SerializedName("updateIntervalFavorites")
    val updateIntervalFavorites: Int = 30,

    // Page size of the participant search.
    @Expose
    @SerializedName("defaultPageMaxCount")
    val defaultPageMaxCount: Int = 25,

    @Expose
    @SerializedName("pushEnabled")
    val pushEnabled: Boolean? = null,

    @Expose
    @SerializedName("useGA")
    val useGA: Boolean = false,

    @Expose
    @SerializedName("lightStatusBar")
    val lightStatusBar: Boolean? = null,

    @Expose
    @SerializedName("screenAbout")
    val screenAbout: NewsModule? = null,

    @Expose
    @SerializedName("screenSettings")
    val screenSettings: MeetingModule? = null,

    @Expose
    @SerializedName("iapEnabled")
    val iapEnabled: Boolean? = null,

    @Expose
    @SerializedName("iapContent")
    val iapContent: List<IAPContent>? = null
) : StyledConfig()
