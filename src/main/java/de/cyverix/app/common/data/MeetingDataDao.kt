/*
 * Room access to meetingdata rows addressed by API key plus meeting: a read of the nextRequest
 * column alone, a full row read, and a write that replaces the row of the same pair.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MeetingDataDao {

    @Query("SELECT nextRequest FROM meetingdata WHERE apiKey = :apiKey AND meetingId = :meetingId")
    fun getNextRequest(apiKey: String, meetingId: String): Long?

    @Query("SELECT * FROM meetingdata WHERE apiKey = :apiKey AND meetingId = :meetingId")
    fun getByIdMeeting(apiKey: String, meetingId: String): MeetingData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: MeetingData)
}
