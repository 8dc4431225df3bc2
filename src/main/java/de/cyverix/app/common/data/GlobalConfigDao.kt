/*
 * Room looks up the config row of one API key and writes rows, a later write replacing that key's
 * row.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface GlobalConfigDao {

    @Query("SELECT * FROM globalconfig WHERE apiKey = :apiKey")
    fun getByApiKey(apiKey: String): GlobalConfigData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: GlobalConfigData)
}
