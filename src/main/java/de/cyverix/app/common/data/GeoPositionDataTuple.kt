package de.cyverix.app.common.data

/**
 * The columns of a polylines row that the map draws from.
 */
data class GeoPositionDataTuple(
    val idParticipant: String,
    val idMeeting: String,
    val fileStartTime: String,
    val encodedPolyline: String
)
