/*
 * Wraps a SplitResultDao in a process-wide singleton. Inserts and deletes run in new coroutines on
 * the IO dispatcher and return at once, so a read made straight after a write may not see it yet.
 * Reads hand back the DAO's result directly, either as a plain value or as a LiveData or Flow for
 * observers. getInstance keeps the first DAO it receives, and DAO arguments in later calls are
 * ignored.
 */
package de.cyverix.app.common.data

import androidx.lifecycle.LiveData
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.dom.SplitResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class SplitResultRepository private constructor(private val splitResultDao: SplitResultDao) {

    fun insertAll(splitResultDataList: List<SplitResultData>) {
        CoroutineScope(Dispatchers.IO).launch {
            splitResultDao.insertAll(splitResultDataList)
        }
    }

    fun createSplitResultsData(splitResults: List<SplitResult>) {
        // Converts each SplitResult to a row, then distinct drops rows that compare equal, so two
        // inputs that convert to equal rows reach the DAO only once.
        val data = splitResults.map { splitResult ->
            splitResult.toSplitResultData()
        }.distinct()
        CoroutineScope(Dispatchers.IO).launch {
            splitResultDao.insertAll(data)
        }
    }

    fun deleteSplitResult(participantId: String) {
        // A blank participant id returns without starting any coroutine or DAO delete.
        if (participantId.isBlank()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            splitResultDao.deleteByIdParticipant(participantId)
        }
    }

    fun getSplitResult(participantId: String): LiveData<SplitResultData> {
        return splitResultDao.getSplitResultLiveData(participantId)
    }

    fun getSplitResultStatic(participantId: String): SplitResultData {
        return splitResultDao.getSplitResultStatic(participantId)
    }


    fun getSplitResultsLiveData(meetingId: String): LiveData<List<SplitResultData>> {
        return splitResultDao.getSplitResultsLiveData(meetingId)
    }

    fun getSplitResultsStatic(meetingId: String): List<SplitResultData> {
        return splitResultDao.getSplitResultsStatic(meetingId)
    }

    fun getSplitResultsFlow(meetingId: String): Flow<List<SplitResultData>> {
        return splitResultDao.getSplitResultsFlow(meetingId)
    }

    fun deleteAll(meetingId: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            // A null meeting id clears every split result through deleteAll, while a non-null id
            // deletes only that meeting's rows.
            if (meetingId == null) {
                splitResultDao.deleteAll()
            } else {
                splitResultDao.deleteByMeetingId(meetingId)
            }
        }
    }

    fun getEventKey(meetingId: String, participantId: String): String {
        return splitResultDao.getEventKey(meetingId, participantId)
    }

    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: SplitResultRepository? = null

        fun getInstance(splitResultDao: SplitResultDao): SplitResultRepository {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside synchronized stops two racing threads from both
            // constructing one.
            return instance ?: synchronized(this) {
                instance ?: SplitResultRepository(splitResultDao).also { instance = it }
            }
        }
    }
}
