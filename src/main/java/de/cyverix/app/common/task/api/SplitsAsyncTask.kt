/*
 * Fetches the split results of one participant in the current meeting through the API on a
 * background thread and parses the JSON with Gson. On the main thread it stores them through the
 * repository and passes them to callbacks. The constructor picks the mode: in single mode every
 * SingleSplitResultLoader receives the first result, and in multi mode the MultiSplitResultsLoader
 * receives the whole list, with repeated participant ids optionally removed. Every constructor
 * injects gson and apiClient before execute can run, and the participant id must be the first
 * argument to execute.
 */
package de.cyverix.app.common.task.api

import android.app.Activity
import android.os.AsyncTask
import android.util.Log

import com.google.gson.Gson

import de.cyverix.app.MikaApplication
import de.cyverix.app.common.ApiClient
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.dom.SplitResultList


import java.util.Arrays
import javax.inject.Inject

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response

/**
 * The result type is nullable: null means failure and makes onPostExecute return at once, while an
 * empty list still goes on to storage and callbacks.
 */
class SplitsAsyncTask : AsyncTask<String, Void, List<SplitResult>?> {

    /**
     * Set by the component during construction; doInBackground dereferences both with !!, so
     * injection must have filled them.
     */
    @Inject @JvmField var gson : Gson? = null
    @Inject @JvmField var apiClient : ApiClient? = null

    /**
     * After construction exactly one of these two is non-null, and onPostExecute picks its branch
     * by checking which one is set.
     */
    private val singleResultLoaders: List<SingleSplitResultLoader>?
    private val multiResultsLoader: MultiSplitResultsLoader?

    private val prepareResponse: Boolean

    /**
     * Supplies meetingId and the database context; the cast in the activity constructors throws if
     * the application is not a MikaApplication.
     */
    private val mikaApplication : MikaApplication

    private val tag: String = "EXAMPLE-EVENT-1879-SplitsAsyncTask"

    /**
     * Single mode : Load a single result for every given loader
     */
    constructor(activity: Activity, vararg singleSplitResultLoaders: SingleSplitResultLoader) : super() {
        // Wraps the vararg array as a fixed-size list; with no loaders passed it is empty, so
        // single mode runs but no callback fires.
        this.singleResultLoaders = Arrays.asList(*singleSplitResultLoaders)
        this.multiResultsLoader = null
        // Single mode sets this to true, but only the multi branch reads it.
        this.prepareResponse = true
        mikaApplication = activity.application as MikaApplication
        mikaApplication.component.inject(this)
    }
    /**
     * Single mode, created from the MikaApplication instead of an activity
     */
    constructor(application: MikaApplication, vararg singleSplitResultLoaders: SingleSplitResultLoader) : super() {
        this.singleResultLoaders = Arrays.asList(*singleSplitResultLoaders)
        this.multiResultsLoader = null
        this.prepareResponse = true
        mikaApplication = application
        mikaApplication.component.inject(this)
    }

    /**
     * Multi mode : Load all available split-results for relay-case
     */
    constructor(activity: Activity, multiSplitResultsLoader: MultiSplitResultsLoader, prepareResponse: Boolean) : super() {
        this.singleResultLoaders = null
        this.multiResultsLoader = multiSplitResultsLoader
        this.prepareResponse = prepareResponse
        mikaApplication = activity.application as MikaApplication
        mikaApplication.component.inject(this)
    }


    /**
     * Solves a strange behaviour, where the response contains multiple times the same participantId
     * This is occurring in relay case only
     */
    private fun prepareResponse(splitResults: MutableList<SplitResult>) {

        // Keeps the first entry for each idParticipant and removes later ones in place through the
        // iterator, which avoids a ConcurrentModificationException; for example ids [A, B, A, C]
        // become [A, B, C], and all entries with a null id count as one key.
        val participantIdLookup = HashSet<Any?>()
        val iterator = splitResults.iterator()

        while (iterator.hasNext()) {
            val splitResult = iterator.next()

            if (participantIdLookup.contains(splitResult.idParticipant)) {
                // already contained, discard the second and the following
                iterator.remove()
                Log.v(tag, String.format("Relay case: ignoring split data for participantId '%s' with event key '%s' : %s",
                    splitResult.idParticipant, splitResult.eventKey, splitResult.displayName)) }

            else {
                // first occurrence, leave data as is
                participantIdLookup.add(splitResult.idParticipant) }
        }

    }

    override fun doInBackground(vararg params: String): List<SplitResult>? {

        // Read outside the try block, so calling execute with no argument throws here instead of
        // being logged.
        val participantId = params[0]
        val meetingId = mikaApplication.meetingId

        // Returns an empty list, not null, so onPostExecute still stores nothing and calls the
        // multi loader with an empty list, while single loaders get no call.
        if(participantId.isNullOrBlank() || meetingId.isNullOrBlank())
            return emptyList<SplitResult>()

        Log.d(tag, String.format("Load Splits for participantId: %s", participantId))

        try {
            // execute blocks until the response arrives, which is acceptable on this background
            // thread; network failures end in the catch block below.
            val call: Call<ResponseBody>? = apiClient!!.getSplits(meetingId, participantId, AppConstants.PARAM_USER_LANG)

            val response : Response<ResponseBody>? = call?.execute()

            // splits data delivered if response is successful
            if(response?.body() != null && response.isSuccessful) {

                // The body stream can be read only once, so it is read fully into a string before
                // parsing.
                val responseJson = response.body()!!.string()
                // Gson returns null for empty input, which the check below turns into a null
                // result.
                val splitResultList = gson!!.fromJson(responseJson, SplitResultList::class.java)

                // If no data could be read, log it and return null
                if(splitResultList == null) {
                    Log.i(tag, "Splits Response contains no split data")
                    return null
                }

                return splitResultList.results

            } else {

                // Reports "null" when there was no call or no response, otherwise the HTTP status
                // code.
                val errorCode = if (response != null) "" + response.code() else "null"
                Log.w(tag, String.format("Could not process Get-Splits for participantId: %s and meetingId: %s" +
                    " ; Response code: %s", participantId, meetingId, errorCode))
            }
        }
        catch (e : Exception) {
            Log.e(tag, String.format("Could not process Get-Splits for participantId: %s and meetingId: %s; ExceptionMsg: %s", participantId, meetingId, e), e) }

        // Reached after an unsuccessful response or an exception, so callbacks are skipped.
        return null
    }

    override fun onPostExecute(splitResults: List<SplitResult>?) {

        if (splitResults == null) {
            return
        }

        val appDatabase = AppDatabase.getInstance(mikaApplication.applicationContext)
        val splitResultDao = appDatabase.splitResultDao()
        val repository = SplitResultRepository.getInstance(splitResultDao)

        // create split-data in a coroutine
        MainScope().launch {
            // launch returns without waiting, so the loaders below may be called before
            // createSplitResultsData has finished.
            repository.createSplitResultsData(splitResults)
        }

        // single mode
        if(singleResultLoaders != null) {
            // callback : pass the split result to every single loader

            if(splitResults.isNotEmpty()) {

                if(splitResults.size != 1)
                    // More than one result is only logged; every single loader still receives
                    // index 0.
                    Log.w(tag, "Splits Response contains unexpected number of split results: ${splitResults.size}")

                // choose the first results only
                val singleSplitResult: SplitResult = splitResults[0]

                for (singleResultLoader in singleResultLoaders) {
                    singleResultLoader.onSplitResultLoaded(singleSplitResult)
                }
            }
        }

        // multi mode
        else if(multiResultsLoader != null) {
            // callback : pass all split results to the multi loader

            var loadedResults: List<SplitResult> = splitResults
            if(prepareResponse) {
                // Copies the list so that duplicate removal does not change the list that was
                // passed in.
                val cleanList = splitResults.toMutableList()
                prepareResponse(cleanList)
                loadedResults = cleanList
            }

            multiResultsLoader.onSplitResultsLoaded(loadedResults)
        }
        else
            Log.e(tag, "onPostExecute: Could not pass results to callback interface")
    }


    companion object {

        /**
         * Use this if more than one loader should receive the same split result
         */
        @JvmStatic
        fun createForSingleLoader(activity: Activity?, vararg singleSplitResultLoaders: SplitsAsyncTask.SingleSplitResultLoader): SplitsAsyncTask {
            // A null activity throws a NullPointerException here.
            return SplitsAsyncTask(activity!!, *singleSplitResultLoaders)
        }

        /**
         * Uses the MikaApplication instead of an activity
         */
        @JvmStatic
        fun createForSingleLoader(application: MikaApplication, vararg singleSplitResultLoaders: SingleSplitResultLoader): SplitsAsyncTask {
            return SplitsAsyncTask(application, *singleSplitResultLoaders)
        }

        /**
         * The same as the vararg overload, called with exactly one loader.
         */
        @JvmStatic
        fun createForSingleLoader(activity: Activity, singleSplitResultLoader: SingleSplitResultLoader): SplitsAsyncTask {
            return SplitsAsyncTask(activity, singleSplitResultLoader)
        }


        @JvmStatic
        fun createForMultiLoader(activity: Activity, multiSplitResultsLoader: MultiSplitResultsLoader): SplitsAsyncTask {
            // true removes repeated participant ids before the callback.
            return SplitsAsyncTask(activity, multiSplitResultsLoader, true)
        }

        @JvmStatic
        fun createForMultiLoaderWithNoFilter(activity: Activity, multiSplitResultsLoader: MultiSplitResultsLoader): SplitsAsyncTask {
            // false passes the parsed list to the callback unchanged, duplicates included.
            return SplitsAsyncTask(activity, multiSplitResultsLoader, false)
        }
    }

    /**
     * Called from onPostExecute on the main thread, once per loader, only when the result list is
     * non-empty.
     */
    interface SingleSplitResultLoader {
        fun onSplitResultLoaded(splitResult: SplitResult)
    }

    interface MultiSplitResultsLoader {
        /**
         * Receives the list that onPostExecute builds on the main thread, possibly empty.
         */
        fun onSplitResultsLoaded(splitResults: List<SplitResult>)
    }
}
