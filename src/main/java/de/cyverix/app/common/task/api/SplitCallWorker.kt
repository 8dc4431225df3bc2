/*
 * Polls split results for the application's current meeting and the participant ids in
 * splitCallIds. It stores the results in the split result repository and on the application
 * object. A background coroutine then copies newer names, club and eventKey from the results into
 * stored favorites. After any successful response the worker schedules itself again as unique
 * work, so a failed call or a missing meetingId ends the polling chain.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.SplitResultList
import de.cyverix.app.common.util.InjectorUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class SplitCallWorker(context: Context, workerParameters: WorkerParameters)
    : ApiHubWorker(context, workerParameters) {

    companion object {
        /**
         * Unique work name; with REPLACE, a new enqueue under this name replaces a pending
         * request, so at most one pending poll exists for it.
         */
        const val WORK_REQUEST_SPLIT_CALLS = "splitCallRequest"
        const val INPUT_DATA_MEETING_ID = "meetingId"
        const val INPUT_DATA_PARTICIPANT_ID_STRING = "participantIdString"
        /**
         * Same key as the "flag" literal that doWork reads from its input and returns in its
         * output.
         */
        const val INPUT_DATA_FLAG = "flag"
    }

    override fun doWork(): ListenableWorker.Result {
        // An empty splitCallIds list is still sent, as an empty string.
        val participantIds = mikaApplication.splitCallIds.joinToString(",")
        val meetingId = mikaApplication.meetingId
        if (meetingId == null) {
            return ListenableWorker.Result.Failure()
        } else {
            val call = apiClient.getSplits(meetingId, participantIds, AppConstants.PARAM_USER_LANG)
            val response = call?.execute()
            if (response != null && response.isSuccessful && response.body() != null) {
                val workerResults = mutableListOf<SplitResultData>()
                // If gson yields null or no results list, nothing is stored and no favorites are
                // touched, yet the next poll is still scheduled.
                val results = gson.fromJson(response.body()!!.string(), SplitResultList::class.java)
                results?.results?.let { splitResults ->
                    splitResults.mapTo(workerResults) { result ->
                        result.toSplitResultData()
                    }
                    InjectorUtils.getSplitResultRepository(context).insertAll(workerResults)
                    mikaApplication.latestSplitResults = workerResults

                    // This coroutine is launched and not awaited, so doWork can return before
                    // favorites are updated; the scope is not bound to the worker.
                    CoroutineScope(Dispatchers.IO).launch {
                        val favoritesRepository = InjectorUtils.getFavoritesRepository(context)
                        val favIds = favoritesRepository.getAllIdsStatic(meetingId)
                        splitResults.forEach {
                            if (favIds.contains(it.idParticipant)) {
                                val idParticipant = it.idParticipant ?: ""
                                val favoriteData = favoritesRepository.getFavoriteData(meetingId, idParticipant)
                                // A field is overwritten only when the result has a non-null
                                // value; otherwise the stored value is kept.
                                favoriteData?.let { currentFav ->
                                    val newFav = FavoriteData(
                                            currentFav.participantId,
                                            meetingId,
                                            displayName = it.displayName
                                                    ?: currentFav.displayName,
                                            displayNameShort = it.displayNameShort ?: currentFav.displayNameShort,
                                            club = it.club ?: currentFav.club,
                                            eventKey = it.eventKey ?: currentFav.eventKey)
                                    // avoid updating the DB if there are no changes
                                    if (currentFav != newFav) {
                                        favoritesRepository.storeFavorite(newFav)
                                    }
                                }
                            }
                        }
                    }
                }

                // Falls back to 30 seconds between polls when the config lacks a favorites
                // interval.
                val refreshInt: Int = mikaApplication.globalConfig?.global?.updateIntervalFavorites ?: 30
                // The same input data is passed on, so the flag survives from poll to poll.
                val oneTimeSplitCallRequest = OneTimeWorkRequest.Builder(SplitCallWorker::class.java)
                        .setInputData(inputData)
                        .setInitialDelay(refreshInt.toLong(), TimeUnit.SECONDS)
                        .build()

                WorkManager.getInstance(applicationContext).enqueueUniqueWork(WORK_REQUEST_SPLIT_CALLS,
                        ExistingWorkPolicy.REPLACE, oneTimeSplitCallRequest)
                // The input flag is echoed in the output data; a missing flag gives null.
                return ListenableWorker.Result.Success(workDataOf(
                        "flag" to inputData.getString("flag")))
            } else {
                return ListenableWorker.Result.Failure()
            }
        }
    }
}
