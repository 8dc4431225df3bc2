/*
 * Singleton around TrackDao: reads return the DAO's result directly, while inserts launch on an IO
 * coroutine and return before the write completes; getInstance keeps the first DAO given.
 */
package de.cyverix.app.common.data

import de.cyverix.app.map.dom.TrackList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrackRepository private constructor(private val trackDao: TrackDao) {

    fun getTrackList(idMeeting: String?): TrackList {
        // A null meeting id is passed to the DAO as an empty string, not as null.
        return TrackList(trackDao.findAllByMeetingId(idMeeting ?: ""))
    }

    fun getTrackData(idMeeting: String, idTrack: String): TrackData {
        return trackDao.findByMeetingIdAndTrackId(idMeeting, idTrack)
    }

    fun insertAll(tracks: List<TrackData>) {
        CoroutineScope(Dispatchers.IO).launch {
            trackDao.insertAll(tracks)
        }
    }


    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: TrackRepository? = null
        fun getInstance(trackDao: TrackDao): TrackRepository {
            return instance ?: synchronized(this) {
                instance ?: TrackRepository(trackDao).also { instance = it }
            }
        }
    }
}
