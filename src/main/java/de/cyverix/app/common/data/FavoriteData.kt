package de.cyverix.app.common.data

import androidx.room.Entity

/**
 * A participant the user follows in a meeting, with the names shown for them.
 */
@Entity(tableName = "favorites", primaryKeys = ["meetingId", "participantId"])
data class FavoriteData(
    val participantId: String,
    val meetingId: String,
    val displayName: String? = null,
    val displayNameShort: String? = null,
    val club: String? = null,
    val eventKey: String? = null
)
