/*
 * Keeps one shared repository that hands each call unchanged to PolylineDao. countBy and
 * getByBlocked run their query on the calling thread, insert and update suspend, and getBy returns
 * Room's Flow. A caller can use countBy before insert, since a second insert of the same key
 * throws.
 */
package de.cyverix.app.common.data

import kotlinx.coroutines.flow.Flow

class PolylineRepository private constructor(private val polylineDao: PolylineDao) {

    fun getBy(idParticipant: String, idMeeting: String): Flow<List<GeoPositionDataTuple>> {
        return polylineDao.findBy(idParticipant, idMeeting)
    }

    fun countBy(idParticipant: String, idMeeting: String, fileStartTime: String): Int {
        return polylineDao.countBy(idParticipant, idMeeting, fileStartTime)
    }

    /**
     * At most one row can match, because the three arguments are the whole primary key; null when
     * none is stored.
     */
    fun getByBlocked(idParticipant: String, idMeeting: String, fileStartTime: String): PolylineData? {
        return polylineDao.findByBlocked(idParticipant, idMeeting, fileStartTime)
    }

    // Throws when a polyline with the same key is stored already.
    suspend fun insert(polylineData: PolylineData) {
        polylineDao.insert(polylineData)
    }

    suspend fun update(polylineData: PolylineData) {
        polylineDao.update(polylineData)
    }

    companion object {
        @Volatile
        private var instance: PolylineRepository? = null

        /**
         * The first check skips the lock once the instance exists; the second, under the lock,
         * keeps two threads from each building one.
         */
        fun getInstance(polylineDao: PolylineDao): PolylineRepository {
            // Only the first dao passed is kept, and later arguments are ignored.
            return instance ?: synchronized(this) {
                instance ?: PolylineRepository(polylineDao).also { instance = it }
            }
        }
    }
}
