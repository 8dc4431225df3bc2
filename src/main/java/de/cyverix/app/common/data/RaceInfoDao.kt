/*
 * A Room DAO without methods, which RaceInfoRepository is built with.
 */
package de.cyverix.app.common.data

import androidx.room.Dao

@Dao
interface RaceInfoDao
