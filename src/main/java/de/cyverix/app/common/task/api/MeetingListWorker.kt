/*
 * Fetches the meeting list once, blocking, and parses the body with gson into Meetings. It stamps
 * the list with a reload time and passes it to the application object. A missing response, a
 * non-success status or a null parse returns Failure, and Success comes only after setMeetingList.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import de.cyverix.app.common.dom.Meetings

class MeetingListWorker(context: Context, workerParameters: WorkerParameters)
    : ApiHubWorker(context, workerParameters) {

    override fun doWork(): ListenableWorker.Result {
        Log.d(tag, "Work request enqueued $id")
        val call = apiClient.getMeetingList(null, null, null)
        val response = call?.execute()
        //TODO handle "autoRetry": true
        if (response?.body() == null || !response.isSuccessful) {
            return ListenableWorker.Result.Failure()
        }
        // An empty body parses to null and fails the work.
        val result = gson.fromJson(response.body()!!.string(), Meetings::class.java)
                ?: return ListenableWorker.Result.Failure()
        Log.d(tag, "${result?.meetings?.size} meetings found")
        // The configured interval is multiplied by 1000 and added to currentTimeMillis, so 60
        // gives a reload time 60000 ms from now; with no config it is 0 and the reload time is
        // now.
        val updateInterval = mikaApplication.globalConfig?.global?.updateInterval?.times(1000) ?: 0
        result.nextReloadTime = System.currentTimeMillis() + updateInterval
        //calls app method to store the meeting list
        mikaApplication.setMeetingList(result)
        return ListenableWorker.Result.Success()
    }
}
