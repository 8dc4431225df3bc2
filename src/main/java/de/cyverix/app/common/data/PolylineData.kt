package de.cyverix.app.common.data

import androidx.room.Entity

/**
 * The GPS track of one participant in one meeting, from one recording file (fileStartTime), as an
 * encoded polyline. nextDateTime and lastDateTime come from the API and say where the next request
 * for more positions starts.
 */
@Entity(tableName = "polylines", primaryKeys = ["idParticipant", "idMeeting", "fileStartTime"])
class PolylineData(
    val idParticipant: String,
    val idMeeting: String,
    val fileStartTime: String,
    var nextDateTime: String?,
    var nextDateTimeUrlEncoded: String?,
    var lastDateTime: String?,
    var encodedPolyline: String?
)
