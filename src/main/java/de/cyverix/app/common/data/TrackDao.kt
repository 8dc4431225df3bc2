/*
 * Room access to the tracks of a meeting. insertAll overwrites a track with the same primary key,
 * and both finds run on the calling thread.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TrackDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(tracks: List<TrackData>)

    /**
     * Gives an empty list when the meeting has no tracks.
     */
    @Query("SELECT * FROM tracks where meetingId = :meetingId")
    fun findAllByMeetingId(meetingId: String): List<TrackData>

    // Gives null when there is no such track.
    @Query("SELECT * FROM tracks WHERE meetingId = :meetingId and trackId = :trackId")
    fun findByMeetingIdAndTrackId(meetingId: String, trackId: String): TrackData
}
