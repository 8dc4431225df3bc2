package de.cyverix.app.common.data

/**
 * The stored global config per API key. Every call blocks; GlobalConfigWorker calls them on its
 * worker thread.
 */
class GlobalConfigRepository private constructor(private val globalConfigDao: GlobalConfigDao) {

    /**
     * When the global config of this API key is due again: the time it was stored plus its
     * updateInterval, in milliseconds since the epoch. 0 when none is stored.
     */
    fun getNextRequest(apiKey: String): Long {
        val data = globalConfigDao.getByApiKey(apiKey) ?: return 0
        return data.timestamp + data.globalConfig.global.updateInterval * 1000L
    }

    fun getByApiKey(apiKey: String): GlobalConfigData? {
        return globalConfigDao.getByApiKey(apiKey)
    }

    // Replaces the config stored for the same API key.
    fun insert(data: GlobalConfigData) {
        globalConfigDao.insert(data)
    }

    companion object {
        @Volatile
        private var instance: GlobalConfigRepository? = null

        fun getInstance(globalConfigDao: GlobalConfigDao): GlobalConfigRepository {
            // Only the first dao passed is kept, and later arguments are ignored.
            return instance ?: synchronized(this) {
                instance ?: GlobalConfigRepository(globalConfigDao).also { instance = it }
            }
        }
    }
}
