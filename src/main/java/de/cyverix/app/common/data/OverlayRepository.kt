package de.cyverix.app.common.data

import de.cyverix.app.map.dom.OverlayList

/**
 * The stored overlays per category. Every call blocks; MeetingDataWorker calls them on its worker
 * thread.
 */
class OverlayRepository private constructor(private val overlayDao: OverlayDao) {

    fun getOverlayList(categoryId: String): OverlayList {
        return OverlayList(overlayDao.findAllByCategoryId(categoryId))
    }

    // A stored overlay with the same id is replaced.
    fun insertAll(overlays: List<OverlayData>) {
        overlayDao.insertAll(overlays)
    }

    companion object {
        @Volatile
        private var instance: OverlayRepository? = null

        fun getInstance(overlayDao: OverlayDao): OverlayRepository {
            // Only the first dao passed is kept, and later arguments are ignored.
            return instance ?: synchronized(this) {
                instance ?: OverlayRepository(overlayDao).also { instance = it }
            }
        }
    }
}
