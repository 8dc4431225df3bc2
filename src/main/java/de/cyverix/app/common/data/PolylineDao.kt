/*
 * Room queries on the polylines table, where participant, meeting and fileStartTime together form
 * the primary key. findByBlocked and countBy answer for one recording file on the calling thread.
 * findBy returns a Flow of every file's track for a participant in a meeting.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface PolylineDao {

    /**
     * Without an onConflict strategy Room aborts, so inserting a key that is already stored
     * throws.
     */
    @Insert
    suspend fun insert(polylineData: PolylineData)

    @Update
    suspend fun update(polylineData: PolylineData)

    @Query("DELETE FROM polylines")
    fun clearData()

    @Query("SELECT * FROM polylines WHERE idParticipant = :idParticipant AND idMeeting = :idMeeting AND fileStartTime = :fileStartTime")
    fun findByBlocked(idParticipant: String, idMeeting: String, fileStartTime: String): PolylineData?

    @Query("SELECT COUNT(*) FROM polylines WHERE idParticipant = :idParticipant AND idMeeting = :idMeeting AND fileStartTime = :fileStartTime")
    fun countBy(idParticipant: String, idMeeting: String, fileStartTime: String): Int

    /**
     * Only four columns are read, into GeoPositionDataTuple; Room emits the list again whenever
     * the polylines table changes.
     */
    @Query("SELECT idParticipant, idMeeting, fileStartTime, encodedPolyline FROM polylines WHERE idParticipant = :idParticipant AND idMeeting = :idMeeting")
    fun findBy(idParticipant: String, idMeeting: String): Flow<List<GeoPositionDataTuple>>
}
