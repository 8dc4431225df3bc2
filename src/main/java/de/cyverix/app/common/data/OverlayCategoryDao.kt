/*
 * Declares the Room access for overlay categories: read every category stored for one meeting, and
 * write a list in which stored ids are replaced.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OverlayCategoryDao {

    @Query("SELECT * FROM overlaycategories WHERE meetingId = :meetingId")
    fun findAllByMeetingId(meetingId: String): List<OverlayCategoryData>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(overlayCategories: List<OverlayCategoryData>)
}
