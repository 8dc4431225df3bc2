/*
 * Declares the Retrofit endpoints the app uses to read meeting data (meeting lists, configuration,
 * events, leader boards, split times, participants, localized strings and map overlays) and to
 * upload GPS positions. Each method builds one HTTP request from a path template, filling
 * {placeholders} from its @Path arguments and adding @Query arguments as URL parameters. Every
 * method returns an unexecuted Call<ResponseBody>, so the caller chooses between synchronous and
 * asynchronous execution and parses the raw body itself. Most meeting-scoped paths are built by
 * appending to MEETING_INFOS, so its {idMeeting} placeholder has to be bound in those methods.
 */
package de.cyverix.app.common

import de.cyverix.app.tracking.dom.GPSUploadData

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

import java.util.Date

interface ApiClient {
    /**
     * Route templates are const vals because Retrofit annotation arguments must be compile-time
     * constants; concatenating one const with a string literal still yields a constant.
     */
    companion object {
        const val MEETINGS: String = "meetinginfo/meetings"
        /**
         * Unlike MEETING_CONFIG, this has the literal segment null where a meeting id would go, so
         * it takes only {key}.
         */
        const val GLOBAL_CONFIG: String = "meetinginfo/meeting/null/resources/value/{key}"
        const val MEETING_INFOS: String = "meetinginfo/meeting/{idMeeting}"
        const val MEETING_CONFIG = MEETING_INFOS + "/resources/value/{key}"
        const val EVENTS = MEETING_INFOS + "/events"
        const val EVENT_AGE_GROUPS = MEETING_INFOS + "/event/key/{eventKey}"
        const val LEADER = MEETING_INFOS + "/event/key/{eventKey}/leaders/{splitKey}"
        const val SPLIT_TIMES = MEETING_INFOS + "/event/key/{eventKey}/splits"
        const val RESULT = MEETING_INFOS + "/results/splits"
        const val PARTICIPANTS = MEETING_INFOS + "/participations"
        const val RECORDLOCATOR = "recordlocator/rl/{recordlocator}"
        const val INTL_STRINGS = MEETING_INFOS + "/strings"
        const val GEO_OVERLAY_CATEGORIES = MEETING_INFOS + "/geo/overlaycategories"
        const val GEO_OVERLAYS = MEETING_INFOS + "/geo/overlays/{idCategory}"
        const val GEO_TRACKS = MEETING_INFOS + "/geo/tracks/{idTrack}"
        const val POSTPOSITION = MEETING_INFOS + "/geo/uploadpos/participant/{idParticipant}"
        const val GEOJSON_PARTICIPANT = MEETING_INFOS + "/geo/positions/participant/{idParticipants}"
    }

    /**
     * Retrofit leaves out a query parameter whose argument is null, so any of the three filters
     * can be skipped; Date values are turned into text by the configured string converter.
     */
    @GET(MEETINGS)
    fun getMeetingList(
        @Query("q") queryParam: String?,
        @Query("dateStart") dateStart: Date?,
        @Query("dateEnd") dateEnd: Date?
    ): Call<ResponseBody>

    @GET(GLOBAL_CONFIG)
    fun getGlobalConfig(
        @Path("key") key: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    @GET(MEETING_CONFIG)
    fun getMeetingConfig(
        @Path("idMeeting") meetingId: String,
        @Path("key") key: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    @GET(EVENTS)
    fun getEventDefinition(
        @Path("idMeeting") meetingId: String
    ): Call<ResponseBody>

    @GET(EVENT_AGE_GROUPS)
    fun getEventAgeGroups(
        @Path("idMeeting") meetingId: String,
        @Path("eventKey") eventKey: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    @GET(LEADER)
    fun getLeader(
        @Path("idMeeting") meetingId: String,
        @Path("eventKey") eventKey: String,
        @Path("splitKey") splitKey: String,
        @Query("sex") sex: String,
        @Query("ageGroup") ageGroupKey: String,
        @Query("pageStart") pageStart: Int,
        @Query("pageMaxCount") pageMaxCount: Int,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    @GET(SPLIT_TIMES)
    fun getEventSplits(
        @Path("idMeeting") meetingId: String,
        @Path("eventKey") eventKey: String,
        @Query("sex") sex: String,
        @Query("ageGroup") ageGroupKey: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    /**
     * Because of encoded = true, Retrofit inserts participantsId without percent-encoding it, so
     * the caller must pass text that is already valid in a URL.
     */
    @GET(RESULT)
    fun getSplits(
        @Path("idMeeting") meetingId: String,
        @Query(value = "idParticipants", encoded = true) participantsId: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    /**
     * Every argument has a Kotlin default, so callers name only the filters they need; a query
     * parameter is dropped only when its argument is null, not when it keeps its default.
     */
    @GET(PARTICIPANTS)
    fun getParticipants(
        @Path("idMeeting") meetingId: String = "",
        @Query("pageStart") pageStart: String = "",
        @Query("pageMaxCount") pageMaxCount: String = "",
        @Query("q") q: String? = "",
        @Query("firstname") firstname: String? = "",
        @Query("lastname") lastname: String? = "",
        @Query("sex") sex: String? = "",
        @Query("ageGroup") ageGroup: String? = "",
        @Query("club") club: String? = "",
        @Query("team") team: String? = "",
        @Query("company") company: String? = "",
        @Query("relayName") relayName: String? = "",
        @Query("city") city: String? = "",
        @Query("clubOrCity") clubOrCity: String? = "",
        @Query("startNos") startNos: String? = "",
        @Query("idParticipants") idParticipants: String? = "",
        @Query("nationality") nationality: String? = "",
        @Query("externalRecordKey") externalRecordKey: String? = "",
        @Query("recordNo") recordNo: String? = "",
        @Query("idPerson") idPerson: String? = ""
    ): Call<ResponseBody>

    @GET(RECORDLOCATOR)
    fun getRecordLocator(
        @Path("recordlocator") recordLocatorId: String
    ): Call<ResponseBody>

    @GET
    fun getResponse(
        @Url url: String
    ): Call<ResponseBody>

    @GET(INTL_STRINGS)
    fun getInternationalStrings(
        @Path("idMeeting") meetingId: String,
        @Query("idPrefix") idPrefix: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    @GET(GEO_OVERLAY_CATEGORIES)
    fun getMapOverlayCategories(
        @Path("idMeeting") meetingId: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    @GET(GEO_OVERLAYS)
    fun getMapOverlays(
        @Path("idMeeting") meetingId: String,
        @Path("idCategory") categoryId: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    @GET(GEO_TRACKS)
    fun getTracks(
        @Path("idMeeting") meetingId: String,
        @Path("idTrack") trackId: String,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    /**
     * The only POST: uploadData is serialized into the request body by the configured converter,
     * while lang still travels in the query string.
     */
    @POST(POSTPOSITION)
    fun postPosition(
        @Path("idMeeting") meetingId: String,
        @Path("idParticipant") participantsId: String,
        @Body uploadData: GPSUploadData,
        @Query("lang") lang: String
    ): Call<ResponseBody>

    /**
     * limit and dateTimeFrom are nullable and left out of the URL when null; format is always
     * sent.
     */
    @GET(GEOJSON_PARTICIPANT)
    fun getGeoJsonForParticipants(
        @Path("idMeeting") meetingId: String,
        @Path("idParticipants") idParticipants: String,
        @Query("limit") limit: Int?,
        @Query("dateTimeFrom") dateTimeFrom: String?,
        @Query("format") format: String
    ): Call<ResponseBody>
}
