package de.cyverix.app.common.data

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavoritesRepository private constructor(private val favoriteDao: FavoriteDao) {

    fun getAllIdsStatic(meetingId: String): List<String> {
        return favoriteDao.getAllIds(meetingId)
    }

    fun getFavoriteData(meetingId: String, participantId: String): FavoriteData? {
        return favoriteDao.getFavorite(meetingId, participantId)
    }

    fun getFavoritesLiveData(meetingId: String): LiveData<List<FavoriteData>> {
        return favoriteDao.getAllLiveData(meetingId)
    }

    fun storeFavorite(favorite: FavoriteData) {
        // Called from the main thread too, so the write runs on the IO dispatcher and this returns
        // before it is done. A stored favorite of the same participant is replaced.
        CoroutineScope(Dispatchers.IO).launch {
            favoriteDao.insert(favorite)
        }
    }

    fun removeFavorite(meetingId: String, participantId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            favoriteDao.delete(meetingId, participantId)
        }
    }

    companion object {
        @Volatile
        private var instance: FavoritesRepository? = null

        fun getInstance(favoriteDao: FavoriteDao): FavoritesRepository {
            // Only the first dao passed is kept, and later arguments are ignored.
            return instance ?: synchronized(this) {
                instance ?: FavoritesRepository(favoriteDao).also { instance = it }
            }
        }
    }
}
