package de.cyverix.app.common.data

import de.cyverix.app.map.dom.OverlayCategoryList

/**
 * The stored overlay categories per meeting. Every call blocks; MeetingDataWorker calls them on its
 * worker thread.
 */
class OverlayCategoryRepository private constructor(private val overlayCategoryDao: OverlayCategoryDao) {

    fun getOverlayCategoryList(meetingId: String): OverlayCategoryList {
        return OverlayCategoryList(overlayCategoryDao.findAllByMeetingId(meetingId))
    }

    // A stored category with the same id is replaced.
    fun insertAll(overlayCategories: List<OverlayCategoryData>) {
        overlayCategoryDao.insertAll(overlayCategories)
    }

    companion object {
        @Volatile
        private var instance: OverlayCategoryRepository? = null

        fun getInstance(overlayCategoryDao: OverlayCategoryDao): OverlayCategoryRepository {
            // Only the first dao passed is kept, and later arguments are ignored.
            return instance ?: synchronized(this) {
                instance ?: OverlayCategoryRepository(overlayCategoryDao).also { instance = it }
            }
        }
    }
}
