package de.cyverix.app.common.data

import androidx.room.Entity

/**
 * Race information of one participant in one meeting.
 */
@Entity(tableName = "raceinfo", primaryKeys = ["meetingId", "idParticipant"])
class RaceInfoData(
    val meetingId: String,
    val idParticipant: String
)
