package de.cyverix.app.common.data

import androidx.room.Entity
import androidx.room.Ignore
import de.cyverix.app.common.dom.MeetingConfig

/**
 * One meeting's config JSON (events already merged) and i18n strings JSON, as stored for an API
 * key, with the time after which they are requested again (milliseconds since the epoch).
 */
@Entity(tableName = "meetingdata", primaryKeys = ["apiKey", "meetingId"])
class MeetingData(
    val apiKey: String,
    val meetingId: String,
    val nextRequest: Long,
    val meetingConfigJson: String,
    val i18nStrings: String?
) {
    /**
     * Parsed once, on first use, so the modules registered on it stay with this object.
     */
    @delegate:Ignore
    val meetingConfig: MeetingConfig? by lazy { Converters.gson.fromJson(meetingConfigJson, MeetingConfig::class.java) }
}
