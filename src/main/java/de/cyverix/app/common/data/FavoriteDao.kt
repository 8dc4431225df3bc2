/*
 * Declares the reads and writes on the favorites table, each scoped to one meeting; the delete and
 * the single lookup also take a participant id to narrow the match to that participant.
 */
package de.cyverix.app.common.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavoriteDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(favorite: FavoriteData)

    @Query("DELETE FROM favorites WHERE meetingId = :meetingId AND participantId = :participantId")
    fun delete(meetingId: String, participantId: String)

    /**
     * Yields an empty list, not null, when the meeting has no favorites.
     */
    @Query("SELECT participantId FROM favorites WHERE meetingId = :meetingId")
    fun getAllIds(meetingId: String): List<String>

    @Query("SELECT * FROM favorites WHERE meetingId = :meetingId AND participantId = :participantId")
    fun getFavorite(meetingId: String, participantId: String): FavoriteData?

    @Query("SELECT * FROM favorites WHERE meetingId = :meetingId")
    fun getAllLiveData(meetingId: String): LiveData<List<FavoriteData>>
}
