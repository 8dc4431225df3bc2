/*
 * Room access to the splitresults rows of a meeting or a participant. The meeting query comes
 * three ways: as a Flow and as LiveData, which emit again when the table changes, and as a plain
 * list read on the calling thread. insertAll overwrites rows with the same primary key, so loading
 * the same results twice leaves no duplicates.
 */
package de.cyverix.app.common.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.cyverix.app.common.dom.SplitResultData
import kotlinx.coroutines.flow.Flow

@Dao
interface SplitResultDao {

    /**
     * REPLACE deletes the conflicting row and inserts the new one in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(splitResults: List<SplitResultData>)

    /**
     * Clears every meeting's results, whereas deleteByMeetingId and deleteByIdParticipant remove
     * only the matching rows.
     */
    @Query("DELETE FROM splitresults")
    fun deleteAll()

    @Query("DELETE FROM splitresults WHERE idMeeting = :meetingId")
    fun deleteByMeetingId(meetingId: String)

    @Query("DELETE FROM splitresults WHERE idParticipant = :idParticipant")
    fun deleteByIdParticipant(idParticipant: String)

    @Query("SELECT * FROM splitresults WHERE idMeeting = :meetingId")
    fun getSplitResultsFlow(meetingId: String): Flow<List<SplitResultData>>

    /**
     * Gives an empty list, not null, when the meeting has no rows.
     */
    @Query("SELECT * FROM splitresults WHERE idMeeting = :meetingId")
    fun getSplitResultsStatic(meetingId: String): List<SplitResultData>

    @Query("SELECT * FROM splitresults WHERE idMeeting = :meetingId")
    fun getSplitResultsLiveData(meetingId: String): LiveData<List<SplitResultData>>

    // Emits null while the participant has no row.
    @Query("SELECT * FROM splitresults WHERE idParticipant = :idParticipant")
    fun getSplitResultLiveData(idParticipant: String): LiveData<SplitResultData>

    // Gives null when the participant has no row.
    @Query("SELECT * FROM splitresults WHERE idParticipant = :idParticipant")
    fun getSplitResultStatic(idParticipant: String): SplitResultData

    // Gives null when there is no such row or its eventKey is NULL.
    @Query("SELECT eventKey FROM splitresults WHERE idMeeting = :meetingId AND idParticipant = :participantId")
    fun getEventKey(meetingId: String, participantId: String): String
}
