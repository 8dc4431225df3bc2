/*
 * Declares the Room access for overlays: read every overlay of one category, and write a list in
 * which stored ids are replaced.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OverlayDao {

    @Query("SELECT * FROM overlays WHERE categoryId = :categoryId")
    fun findAllByCategoryId(categoryId: String): List<OverlayData>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(overlays: List<OverlayData>)
}
