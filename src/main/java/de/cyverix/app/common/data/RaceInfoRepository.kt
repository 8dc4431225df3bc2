/*
 * Keeps one shared RaceInfoRepository, built around the RaceInfoDao given to the first getInstance
 * call.
 */
package de.cyverix.app.common.data

class RaceInfoRepository private constructor(private val raceInfoDao: RaceInfoDao) {

    companion object {
        @Volatile
        private var instance: RaceInfoRepository? = null

        fun getInstance(raceInfoDao: RaceInfoDao): RaceInfoRepository {
            return instance ?: synchronized(this) {
                // Checked again under the lock so concurrent first calls build only one instance;
                // daos passed in later calls are ignored.
                instance ?: RaceInfoRepository(raceInfoDao).also { instance = it }
            }
        }
    }
}
