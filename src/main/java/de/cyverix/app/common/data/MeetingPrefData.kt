package de.cyverix.app.common.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime

/**
 * The user's settings for one meeting, as stored in Room and held in memory for the open meeting.
 * favoritesPush is null until the user has been asked; it also holds the timing push flag.
 * newsPushes is keyed by news module name, mapPreferences by map setting ("_mapstyle",
 * "_trackgroups<key>", "_overlays<id>").
 */
@Entity(tableName = "meetingprefs")
class MeetingPrefData(
    @PrimaryKey
    val meetingId: String,
    var showTutorial: Boolean = true,
    var lastVisited: DateTime? = null,
    var audioExperienceEnabled: Boolean = false,
    var audioFeedbackEnabled: Boolean = false,
    var loginId: String? = null,
    var recordLocator: String? = null,
    var personId: String? = null,
    var favoritesPush: Boolean? = null,
    var newsPushes: MutableMap<String, Boolean?> = mutableMapOf(),
    var mapPreferences: MutableMap<String, Any?>? = mutableMapOf()
)
