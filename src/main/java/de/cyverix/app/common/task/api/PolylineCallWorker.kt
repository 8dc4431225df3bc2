/*
 * Fetches encoded geo polylines for one meeting's participants and merges each returned entry into
 * the local polyline repository. Rows are keyed by participant, meeting and fileStartTime. When
 * such a row exists and the fetch used a limit time from the application, the new segment is put
 * in front of the stored polyline by generateEncodedPolyline. Otherwise the row is inserted, or
 * replaced if it already exists. Each write runs blocking on the IO dispatcher, and only after a
 * write is the participant's nextDateTime put into the application's geoPositionNextDateTime map.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.maps.android.PolyUtil
import de.cyverix.app.common.data.PolylineData
import de.cyverix.app.common.util.InjectorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class PolylineCallWorker(context: Context, workerParameters: WorkerParameters)
    : ApiHubWorker(context, workerParameters) {

    /**
     * Takes existingEncodedPolyline, decodes it and puts the decoded newPolyline in front of it
     * @param existingEncodedPolyline Polyline as a Google-encoded String
     * @param newPolyline Part of a Polyline as a Google-encoded String
     * @return The combined Google-encoded Polyline of new+existing
     */
    private fun generateEncodedPolyline(existingEncodedPolyline: String?, newPolyline: String): String {
        // With nothing stored, the new string is returned as is, without a decode and re-encode
        // pass.
        if (existingEncodedPolyline == null) {
            return newPolyline
        }
        val currentLatLngs = PolyUtil.decode(existingEncodedPolyline)
        val newLatLngs = PolyUtil.decode(newPolyline)
        // addAll appends the stored points after the new ones, so new [A,B] and stored [C,D]
        // encode as [A,B,C,D].
        newLatLngs.addAll(currentLatLngs)
        return PolyUtil.encode(newLatLngs)
    }

    override fun doWork(): ListenableWorker.Result {
        val idMeeting = inputData.getString("ID_MEETING")
                ?: return ListenableWorker.Result.Failure()
        // it is okay to not pass any participants, but they must be passed as an empty Array<String> at least
        val ids: Array<String> = inputData.getStringArray("ID_PARTICIPANTS")
                ?: return ListenableWorker.Result.Failure()

        // A null or blank limitDateTime sends every entry to the insert-or-replace branch below
        // instead of the append branch.
        val limitDateTime = mikaApplication.getGeoPositionNextDateTime(ids)
        Log.d(tag, "Using limitDateTime for single: $limitDateTime")

        Log.d(tag, "Loading GeoPositions from apihub for ${ids.toList()}")
        // Participant ids go as one comma-separated string, so an empty array sends an empty
        // string. The "googlemaps_encoded" format is what lets PolyUtil decode encodedPolyline
        // later.
        val apiCall = apiClient.getGeoJsonForParticipants(idMeeting, ids.joinToString(","), null,
                limitDateTime, "googlemaps_encoded")
        val response = apiCall?.execute()
        if (response?.body() == null || !response.isSuccessful) {
            return ListenableWorker.Result.Failure()
        }

        val polylinesString = response.body()?.string() ?: ""
        val jsonData = JSONObject(polylinesString)
        // A reply with no keys or an empty "data" array returns Failure, so a fetch with no new
        // positions is reported as a failed run.
        if (jsonData.length() == 0 || jsonData.getJSONArray("data").length() == 0) {
            return ListenableWorker.Result.Failure()
        }

        val data = jsonData.getJSONArray("data")
        val size = data.length()
        for (i in 0 until size) {
            val polylineJson = data.getJSONObject(i)
            val idParticipant: String = polylineJson.getString("idParticipant")
            val fileStartTime: String = polylineJson.getString("fileStartTime")
            val encodedPolyline: String = polylineJson.getString("encodedPolyline")
            val nextDateTime: String = polylineJson.getString("nextDateTime")

            Log.d(tag, "Processing polyline with idParticipant: $idParticipant, "
                    + "idMeeting: $idMeeting, fileStartTime: $fileStartTime")

            // Blank polylines are skipped, and their nextDateTime is not recorded.
            if (encodedPolyline != null && !encodedPolyline.isBlank()) {
                val polylineRepository = InjectorUtils.getPolylineRepository(applicationContext)
                val polylineExisting = polylineRepository.countBy(idParticipant, idMeeting, fileStartTime)
                // Appending needs both a stored row and a limited fetch. For example, count 1 with
                // a non-blank limit updates the row, while count 1 with a null limit replaces it.
                if (polylineExisting != 0 && limitDateTime != null && !limitDateTime.isBlank()) {
                    //polyline exists and new data was fetched
                    when {
                        // This returns from the whole worker, so entries before this one stay
                        // written and later entries are not processed.
                        polylineExisting > 1 -> {
                            Log.e(tag, "Multiple polylines existing with the same key!")
                            return ListenableWorker.Result.Failure()
                        }
                        else -> {
                            Log.d(tag, "Polyline already existing, updating")

                            // If this returns null, no fields are set, nothing is written and
                            // nextDateTime is not recorded for this participant.
                            val polylineData = polylineRepository.getByBlocked(idParticipant, idMeeting, fileStartTime)
                            polylineData?.let {
                                val existingEncodedPolyline = polylineData.encodedPolyline
                                polylineData.encodedPolyline = generateEncodedPolyline(existingEncodedPolyline, encodedPolyline)
                            }
                            // The new lastDateTime, nextDateTime and nextDateTimeUrlEncoded
                            // overwrite the stored ones, while the polyline itself is merged
                            // above.
                            polylineData?.lastDateTime = polylineJson.getString("lastDateTime")
                            polylineData?.nextDateTime = polylineJson.getString("nextDateTime")
                            polylineData?.nextDateTimeUrlEncoded = polylineJson.getString("nextDateTimeUrlEncoded")

                            polylineData?.let {
                                // The write is awaited, so Success is returned only after it,
                                // and nextDateTime is recorded only for stored positions.
                                runBlocking(Dispatchers.IO) {
                                    polylineRepository.update(polylineData)
                                }
                                mikaApplication.geoPositionNextDateTime[idParticipant] = nextDateTime
                            }
                        }
                    }
                } else { //polyline does not exist yet or no limitDateTime was used
                    Log.d(tag, "Inserting polyline (already in DB: $polylineExisting, limitDateTime = $limitDateTime)")
                    // Arguments follow the constructor order: keys, then nextDateTime,
                    // nextDateTimeUrlEncoded, lastDateTime and the encoded polyline.
                    val polylineData = PolylineData(idParticipant, idMeeting, fileStartTime, nextDateTime,
                            polylineJson.getString("nextDateTimeUrlEncoded"), polylineJson.getString("lastDateTime"), encodedPolyline)
                    try {
                        runBlocking(Dispatchers.IO) {
                            // A non-zero count here means an unlimited fetch, so the stored row
                            // is replaced.
                            if (polylineExisting == 0) {
                                polylineRepository.insert(polylineData)
                            } else {
                                polylineRepository.update(polylineData)
                            }
                        }
                        mikaApplication.geoPositionNextDateTime[idParticipant] = nextDateTime
                    } catch (e: SQLiteConstraintException) {
                        Log.d(tag, "Cannot insert geodata for idParticipant, idMeeting, fileStartTime "
                                + "(Already exists): $idParticipant, $idMeeting, $fileStartTime")
                    }
                }
            } else {
                Log.d(tag, "nothing to do")
            }
        }
        // Success is returned even when some entries were skipped or hit a constraint error.
        return ListenableWorker.Result.Success()
    }
}
