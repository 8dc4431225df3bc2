package de.cyverix.app.common.data

/**
 * The stored meeting configs and i18n strings per API key and meeting. Every call blocks;
 * MeetingDataWorker calls them on its worker thread.
 */
class MeetingConfigRepository private constructor(private val meetingDataDao: MeetingDataDao) {

    /**
     * When this meeting's config is due again, in milliseconds since the epoch. 0 when none is
     * stored.
     */
    fun getNextRequest(apiKey: String, meetingId: String): Long {
        return meetingDataDao.getNextRequest(apiKey, meetingId) ?: 0
    }

    fun getByIdMeeting(apiKey: String, meetingId: String): MeetingData? {
        return meetingDataDao.getByIdMeeting(apiKey, meetingId)
    }

    // Replaces the data stored for the same API key and meeting.
    fun insert(data: MeetingData) {
        meetingDataDao.insert(data)
    }

    companion object {
        @Volatile
        private var instance: MeetingConfigRepository? = null

        fun getInstance(meetingDataDao: MeetingDataDao): MeetingConfigRepository {
            // Only the first dao passed is kept, and later arguments are ignored.
            return instance ?: synchronized(this) {
                instance ?: MeetingConfigRepository(meetingDataDao).also { instance = it }
            }
        }
    }
}
