/*
 * Runs one page of a participant search for an event and hands the results to the meeting screen.
 * Input data supplies the event id, the page start, the query and a filter, and the filter decides
 * which optional argument of the participant request carries the query. The request goes through
 * the Retrofit client and Gson parser that the base worker builds. It runs synchronously on the
 * worker thread and is parsed into Participants. When the meeting screen is current, the items
 * become FavoriteData, and a main-thread coroutine either replaces the view model's result list or
 * appends to it.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import androidx.work.WorkerParameters
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.Participants
import de.cyverix.app.home.MeetingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * FavoriteSearchWorker
 *
 * A [Worker] used for triggering an API call using retrofit and default paging handling.
 */
class FavoriteSearchWorker(context: Context, workerParameters: WorkerParameters) :
    ApiHubWorker(context, workerParameters) {

    /**
     * Searches participants for the favorites search
     *
     * @return The outcome of this computation
     */
    override fun doWork(): Result {
        // Without an event id there is nothing to query, so a null, empty or whitespace-only id
        // ends the work before any request is built.
        val eventId = inputData.getString("MEETING_ID")

        // Check, if we have an event id
        if (eventId.isNullOrBlank()) {
            return Result.failure()
        }
        // Offset of the first item of this page; 0 marks a new search and decides below whether
        // results replace or extend the current list.
        val itemRangeStart = inputData.getInt("PAGE_START", 0)
        // Page size comes from the global config, falling back to 25 when the config, its global
        // section or the count is null.
        val itemRangeMax = mikaApplication.globalConfig?.global?.defaultPageMaxCount ?: 25

        // A missing query becomes an empty string, so every branch below passes a non-null term.
        val searchTerm = inputData.getString("QUERY") ?: ""
        // A null or unrecognized filter falls through to the final else, which sends the term in
        // the first optional slot.
        val filter = inputData.getString("FILTER")

        // Send Firebase Event
        mikaApplication.sendFirebaseEvent("favorite_search", "query" to searchTerm)

        // Retrieve data from the backend
        val callParticipants: Call<ResponseBody>?

        if (filter == "startNumber" || filter == "startNos") {
            // Both start number filters put the term in the twelfth of the seventeen optional
            // slots that follow the paging values.
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, null, null, null, null, null, null, null, null,
                    null, null, searchTerm, null, null, null, null, null
                )
        }
        // for persons, a numeric search term (optionally after a leading character) is searched like a start number
        else if (filter == "_persons") {
            var startNumberSearchPerson = false
            var searchTermAsNumber: Double? = null
            var searchTermAsRemovedFirstNumber: String? = null
            var searchTermAsNumberWithoutFirstDigit: Double? = null

            // Only a non-blank term is tested as a number; "123" parses to 123.0 here.
            if (!searchTerm.isBlank())
                searchTermAsNumber = searchTerm.toDoubleOrNull()
            // A non-numeric term is retried without its first character. A non-blank term has at
            // least one character, so substring(1) returns at most an empty string, which does not
            // parse.
            if (!searchTerm.isBlank() && searchTermAsNumber == null) {
                searchTermAsRemovedFirstNumber = searchTerm.substring(1)
                searchTermAsNumberWithoutFirstDigit = searchTermAsRemovedFirstNumber.toDoubleOrNull()
            }
            // Examples: "A123" becomes "123" and counts as a start number, while "Smith" becomes
            // "mith", which fails to parse. A single character such as "A" becomes "", which also
            // fails, so both of these go to the name search.
            if (!searchTerm.isBlank() && (searchTermAsNumber != null || searchTermAsNumberWithoutFirstDigit != null)) {
                startNumberSearchPerson = true
            }
            callParticipants =
                if (startNumberSearchPerson) {
                    // The start number case sends the whole term, including any leading character,
                    // in the same twelfth slot as the start number filters.
                    apiClient.getParticipants(
                        eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                        null, null, null, null, null, null, null, null, null,
                        null, null, searchTerm, null, null, null, null, null
                    )
                } else {
                    // A non-numeric person term goes into the first optional slot, the same one
                    // the default branch uses.
                    apiClient.getParticipants(
                        eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                        searchTerm, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null
                    )
                }
        } else if (filter == "lastname") {
            // Each remaining filter sets exactly one optional slot and leaves the rest null:
            // lastname the third, recordNo the sixteenth, idPerson the seventeenth, relayName the
            // ninth, sex the fourth and city the tenth.
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, null, searchTerm, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null
                )
        } else if (filter == "recordNo") {
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, searchTerm, null
                )
        } else if (filter == "idPerson") {
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, searchTerm
                )
        } else if (filter == "relayName") {
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, null, null, null, null, null, null, null, searchTerm,
                    null, null, null, null, null, null, null, null
                )
        } else if (filter == "sex") {
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, null, null, searchTerm, null, null, null, null, null,
                    null, null, null, null, null, null, null, null
                )
        } else if (filter == "city") {
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, null, null, null, null, null, null, null, null,
                    searchTerm, null, null, null, null, null, null, null
                )
        } else if (filter == "club") {
            // Continuing the slot mapping: club sets the sixth, team the seventh, nationality the
            // fourteenth, firstname the second, externalRecordKey the fifteenth and company the
            // eighth.
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, null, null, null, null, searchTerm, null, null, null,
                    null, null, null, null, null, null, null, null
                )
        } else if (filter == "team") {
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, null, null, null, null, null, searchTerm, null, null,
                    null, null, null, null, null, null, null, null
                )
        } else if (filter == "nationality") {
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, null, null, null, null, null, null, null, null,
                    null, null, null, null, searchTerm, null, null, null
                )
        } else if (filter == "firstname") {
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, searchTerm, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null
                )
        } else if (filter == "externalRecordKey") {
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, searchTerm, null, null
                )
        } else if (filter == "company") {
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, null, null, null, null, null, null, searchTerm, null,
                    null, null, null, null, null, null, null, null
                )
        } else if (filter == "clubOrCity") {
            // clubOrCity sets the eleventh slot, ageGroup the fifth and idParticipants the
            // thirteenth.
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, null, null, null, null, null, null, null, null,
                    null, searchTerm, null, null, null, null, null, null
                )
        } else if (filter == "ageGroup") {
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, null, null, null, searchTerm, null, null, null, null,
                    null, null, null, null, null, null, null, null
                )
        } else if (filter == "idParticipants") {
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    null, null, null, null, null, null, null, null, null,
                    null, null, null, searchTerm, null, null, null, null
                )
        } else {
            callParticipants =
                apiClient.getParticipants(
                    eventId, itemRangeStart.toString(), itemRangeMax.toString(),
                    searchTerm, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null
                )
        }

        // execute() blocks this worker thread until the response arrives; a network exception is
        // not caught here.
        val response = callParticipants?.execute()
        // The work fails when there is no response, no body or a status outside the success range.
        // Nothing is parsed in those cases.
        if (null == response || null == response.body() || !response.isSuccessful) {
            return Result.failure()
        }
        // string() reads the whole body into memory in one pass.
        val json = response.body()!!.string()
        // The base worker's Gson maps only fields marked with @Expose and expects snake_case JSON
        // names.
        val participants = gson.fromJson(json, Participants::class.java)

        // Only update the search result while the meeting screen is shown
        if (context is MikaApplication && context.currentActivity is MeetingActivity) {
            // Results are gathered only when the application context's current activity is a
            // MeetingActivity; otherwise the parsed page is dropped and the work still succeeds.
            val resultsFavorites: MutableList<FavoriteData> = java.util.ArrayList()
            // Add participants to search result set
            if (participants.participants != null) {
                // Each item must carry a participantId and a meetingId; a null in either throws a
                // NullPointerException and ends the work.
                for (participantItem in participants.participants!!) {
                    val favoriteData = FavoriteData(
                        participantId = participantItem.participantId!!,
                        meetingId = participantItem.meetingId!!,
                        displayName = participantItem.displayName,
                        displayNameShort = participantItem.displayNameShort,
                        club = participantItem.club,
                        eventKey = participantItem.eventKey
                    )
                    resultsFavorites.add(favoriteData)
                }
            }

            // Update SearchData
            CoroutineScope(Dispatchers.Main).launch {
                // The view model is read and written inside a coroutine on the main dispatcher,
                // and the current activity is looked up again there.
                val meetingActivity =
                    context.currentActivity as MeetingActivity
                val viewModel = meetingActivity.viewModel

                // A missing total count is stored as 0.
                viewModel.countParticipants = participants.count ?: 0
                val nextResultIndex = viewModel.nextResultIndex
                // The next index moves forward by the number of items received. For example, 25
                // plus a page of 25 gives 50.
                viewModel.nextResultIndex = nextResultIndex + resultsFavorites.size
                // A page that starts at 0, or that arrives while no list exists yet, replaces the
                // list. Later pages are appended, so 25 existing results plus 25 new ones give 50.
                viewModel.searchResult.value =
                    if (itemRangeStart == 0 || viewModel.searchResult.value == null) {
                        // Dismiss search result
                        resultsFavorites
                    } else {
                        // Add to search result
                        viewModel.searchResult.value!! + resultsFavorites
                    }

            }
        }
        // Success is returned as soon as the coroutine is launched, without waiting for the
        // main-thread update to finish.
        return Result.success()
    }
}
