/*
 * Loads everything one meeting needs: its configuration, language strings, event definitions, map
 * overlay categories, overlays and tracks. Each comes either from the local repositories or from
 * the API, and the result is handed to the application object. doWork decides once whether cached
 * data is still fresh, then passes that flag through initMeetingConfig, initOverlays and
 * initTracks in that order. The config must load before its modules are registered and the config
 * is set on the application. Any failing step ends the work with a failure whose "cause" names the
 * step, with "_room" appended when cached data was chosen; results are written back to the
 * repositories on each successful step.
 */
package de.cyverix.app.common.task.api

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.WorkerParameters
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.MeetingData
import de.cyverix.app.common.data.OverlayCategoryData
import de.cyverix.app.common.data.OverlayData
import de.cyverix.app.common.data.TrackData
import de.cyverix.app.common.dom.Event
import de.cyverix.app.common.dom.EventDefinitionList
import de.cyverix.app.common.dom.FavoritesModule
import de.cyverix.app.common.dom.ImageModule
import de.cyverix.app.common.dom.LeaderboardModule
import de.cyverix.app.common.dom.MapModule
import de.cyverix.app.common.dom.MeetingConfig
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.dom.SelfieModule
import de.cyverix.app.common.dom.SocialModule
import de.cyverix.app.common.dom.TextModule
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.dom.WebViewModule
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.map.dom.OverlayCategoryList
import de.cyverix.app.map.dom.OverlayList
import de.cyverix.app.map.dom.TrackList
import java.util.Locale

/**
 * Runs as a WorkManager worker. It uses apiClient, gson, tag and mikaApplication from
 * ApiHubWorker.
 */
class MeetingDataWorker(context: Context, workerParameters: WorkerParameters) :
    ApiHubWorker(context, workerParameters) {

    /**
     * Set in doWork before any loading step runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var meetingId: String

    /**
     * Chains three synchronous requests: the meeting config, then the string table, then the event
     * definitions. A MeetingData is returned only when all three calls exist, return a body and
     * succeed. Any other outcome falls through to null at the end.
     */
    private fun getMeetingConfigFromApi(meetingId: String): MeetingData? {

        val configCall = apiClient.getMeetingConfig(meetingId, "mtappConfigMeeting", AppConstants.PARAM_USER_LANG)
        val configResponse = configCall?.execute()
        configResponse?.body()?.let { responseBody ->
            if (configResponse.isSuccessful) {

                val strMeetingConfig = responseBody.string()
                // This first parse only reads the available languages, because the raw JSON still
                // holds "@lang@" placeholders that must be filled before the real parse.
                val languages = gson.fromJson(strMeetingConfig, MeetingConfig::class.java).global?.languagesAvailable

                    // Picks the device language if the config lists it, otherwise the first listed
                    // language. For example, with ["de","en"] a device set to "en" gets "en",
                    // while a device set to "fr" gets "de".
                    val lang = languages?.let { langList ->
                        if (langList.contains(Locale.getDefault().language)) {
                            Locale.getDefault().language
                        } else {
                            langList[0]
                        }
                    } ?: run {
                        // A config without a language list aborts the whole method with null,
                        // which callers treat as a failed load.
                        Log.d(tag, "no available languages found")
                        return null
                    }

                    // Replaces every placeholder in the raw text, so the second parse sees
                    // language-specific values.
                    val meetingConfigMeetingJson = strMeetingConfig.replace("@lang@", lang)

                    val meetingConfigMeeting = gson.fromJson(meetingConfigMeetingJson, MeetingConfig::class.java)

                    // Inside this block `it` is the global section; its events map and
                    // updateInterval drive the merge and the reload time below.
                    meetingConfigMeeting?.global?.let {

                        // fetch the language table
                        val stringsCall = apiClient.getInternationalStrings(meetingId, "mtapp", AppConstants.PARAM_USER_LANG)
                        val stringsResponse = stringsCall?.execute()
                        stringsResponse?.body()?.let { responseBody ->
                            if (stringsResponse.isSuccessful) {

                                val strI18N = responseBody.string()

                                // fetch and apply the event definitions
                                val eventsCall = apiClient.getEventDefinition(meetingId)
                                val eventsResponse = eventsCall?.execute()
                                eventsResponse?.body()?.let { responseBody ->
                                    if (eventsResponse.isSuccessful) {

                                        val strEventDefinitions = responseBody.string()

                                        // Event attributes: fall back to default if missing
                                        val defMap = it.events.toMutableMap()
                                        // Fallback values come from the config's own "_default"
                                        // event entry. When there is none, a new Event() is used
                                        // instead.
                                        val defEvent = defMap["_default"] ?: Event()

                                        val list = gson.fromJson(strEventDefinitions, EventDefinitionList::class.java)

                                        // Each key from the event definitions ends up with its own
                                        // Event. An entry already in the config gets its null
                                        // fields filled from the default, then from fixed literals
                                        // (border width 0, corner radius 6, flags true). A key
                                        // with no entry gets a copy of the default, so keys never
                                        // share one instance. Config events not listed in the
                                        // definitions stay unchanged.
                                        for (eventDefinition in list.events) {

                                            var event: Event
                                            if (defMap.containsKey(eventDefinition.key)) {
                                                event = defMap[eventDefinition.key]!!
                                                event.eventLabelBorderWidth =
                                                    event.eventLabelBorderWidth ?: defEvent.eventLabelBorderWidth ?: 0
                                                event.eventLabelCornerRadius =
                                                    event.eventLabelCornerRadius ?: defEvent.eventLabelCornerRadius ?: 6
                                                event.userLocationEnabled =
                                                    event.userLocationEnabled ?: defEvent.userLocationEnabled ?: true
                                                // Unlike its neighbours this field has no literal
                                                // fallback, so it stays null when both the event and
                                                // the default leave it unset.
                                                event.myRaceFeedbackCountdownSec =
                                                    event.myRaceFeedbackCountdownSec ?: defEvent.myRaceFeedbackCountdownSec
                                                event.myRaceStartStopRaceTime =
                                                    event.myRaceStartStopRaceTime ?: defEvent.myRaceStartStopRaceTime ?: true
                                                event.iapEnabled =
                                                    event.iapEnabled ?: defEvent.iapEnabled ?: true
                                                event.gpsTrackingStartEnabled =
                                                    event.gpsTrackingStartEnabled ?: defEvent.gpsTrackingStartEnabled ?: true
                                                // For sponsor links and colors an empty value counts
                                                // as missing too, whereas the scalar fields above
                                                // only fall back on null.
                                                event.sponsorLinks =
                                                    if (event.sponsorLinks.isNullOrEmpty()) defEvent.sponsorLinks else event.sponsorLinks

                                                // Colors
                                                event.colors =
                                                    if (event.colors.isNullOrEmpty()) defEvent.colors else event.colors

                                                // assets
                                                val joinedMap = LinkedHashMap<String, String>()
                                                for (asset in defEvent.assets)
                                                    if (!event.assets.containsKey(asset.key))
                                                        joinedMap[asset.key] = asset.value
                                                for (asset in joinedMap)
                                                    (event.assets as MutableMap<String, String>)[asset.key] = asset.value

                                            } else
                                                defMap[eventDefinition.key] = defEvent.copy()

                                            // If event name is not set, it is set to the default event name
                                            defMap[eventDefinition.key]!!.name = defMap[eventDefinition.key]!!.name ?: defEvent.name ?: eventDefinition.nameText
                                        }
                                        // Because `it` is meetingConfigMeeting.global, this write
                                        // changes the object serialized below, so the stored JSON
                                        // carries the merged events.
                                        it.events = defMap

                                        // The meeting config is considered valid at least until the next update
                                        val nextReqTime = System.currentTimeMillis() + (it.updateInterval.toLong() * 1000.toLong())
                                        meetingConfigMeeting.nextReloadTime = nextReqTime

                                        // Get meeting api key from the application class
                                        val apiKey = mikaApplication.getApiKey()

                                        // Stringify MeetingConfig
                                        val jsonStrMeetingConfig = gson.toJson(meetingConfigMeeting)

                                        // Argument order: api key, meeting id, next reload time,
                                        // serialized config, raw string table.
                                        return MeetingData(
                                            apiKey, meetingId,
                                            nextReqTime, jsonStrMeetingConfig, strI18N
                                        )
                                    }
                                }
                            }
                        }
                    }
            }
        }
        return null
    }

    /**
     * Fetches all overlay categories for the meeting. It returns null when the call is missing,
     * the body is null or the response is unsuccessful; the same pattern holds for the overlay and
     * track fetchers below.
     */
    private fun getOverlayCategoriesFromApi(meetingId: String): List<OverlayCategoryData>? {

        val call = apiClient.getMapOverlayCategories(meetingId, AppConstants.PARAM_USER_LANG)
        val response = call?.execute()
        response?.body()?.let { responseBody ->
            if (response.isSuccessful) {
                return gson.fromJson(responseBody.string(), OverlayCategoryList::class.java).overlayCategories
            }
        }
        return null
    }

    /**
     * Fetches the overlays of one category; initOverlays calls it once per category.
     */
    private fun getOverlaysFromApi(meetingId: String, categoryId: String): List<OverlayData>? {

        val call = apiClient.getMapOverlays(meetingId, categoryId, AppConstants.PARAM_USER_LANG)
        val response = call?.execute()
        response?.body()?.let { responseBody ->
            if (response.isSuccessful) {
                return gson.fromJson(responseBody.string(), OverlayList::class.java).overlays
            }
        }
        return null
    }

    private fun getTracksFromApi(meetingId: String): List<TrackData>? {

        val call = apiClient.getTracks(
            meetingId, "null", AppConstants.PARAM_USER_LANG
        )

        val response = call?.execute()
        response?.body()?.let { responseBody ->
            if (response.isSuccessful) {
                return gson.fromJson(responseBody.string(), TrackList::class.java).tracks
            }
        }
        return null
    }

    /**
     * Uses the cached row only when the flag allows and the row has both a config and strings;
     * otherwise it loads from the API. Whatever was obtained is inserted into the repository,
     * including a row that came from the cache. A config is returned only when strings exist,
     * after they are stored on the application.
     */
    private fun initMeetingConfig(meetingId: String, useRoomData: Boolean): MeetingConfig? {

        val repository = InjectorUtils.getMeetingConfigRepository(context)

        val meetingData = if (useRoomData) {
            val meetingDataRoom = repository.getByIdMeeting(mikaApplication.getApiKey(), meetingId)
            if (meetingDataRoom?.meetingConfig != null && meetingDataRoom.i18nStrings != null)
                meetingDataRoom
            else
                getMeetingConfigFromApi(meetingId)
        } else {
            getMeetingConfigFromApi(meetingId)
        }

        meetingData?.let {
            if (it.meetingConfig != null) {
                repository.insert(it)

                it.i18nStrings?.let { i18n ->
                    mikaApplication.setI18nStrings(meetingId, i18n)
                    return it.meetingConfig
                }
            }
        }
        return null
    }

    /**
     * First-time initialization goes through initMeetingId; later reloads only replace the
     * meeting's config.
     */
    private fun setMeetingConfig(
        meetingId: String,
        meetingConfig: MeetingConfig,
        isInitMeeting: Boolean = false
    ) {
        if (isInitMeeting)
            mikaApplication.initMeetingId(meetingId, meetingConfig)
        else
            mikaApplication.setMeetingConfig(meetingId, meetingConfig)
    }

    /**
     * Module entries arrive as untyped maps. Each one is re-serialized and parsed into the class
     * chosen by its "type" field, then registered under its key. For example, {"type":"map",...}
     * under key "m1" becomes a MapModule registered as "m1". Requires modules to be non-null.
     */
    private fun initModules(meetingConfig: MeetingConfig) {
        val modules = meetingConfig.modules!!
        for (entry in modules.entries) {
            val moduleId = entry.key
            val module = entry.value as Map<*, *>

            val moduleType = module["type"] as String?

            try {
                val moduleJson = gson.toJson(module)
                when (moduleType) {
                    "favorites" -> {
                        val m = gson.fromJson(moduleJson, FavoritesModule::class.java)
                        meetingConfig.registerModule(moduleId, m!!)
                    }
                    "leaderboard" -> {
                        val m = gson.fromJson(moduleJson, LeaderboardModule::class.java)
                        meetingConfig.registerModule(moduleId, m!!)
                    }
                    "social" -> {
                        val m = gson.fromJson(moduleJson, SocialModule::class.java)
                        meetingConfig.registerModule(moduleId, m!!)
                    }
                    "map" -> {
                        val m = gson.fromJson(moduleJson, MapModule::class.java)
                        meetingConfig.registerModule(moduleId, m!!)
                    }
                    "news" -> {
                        val m = gson.fromJson(moduleJson, NewsModule::class.java)

                        // Gives every news category index an empty feed list before the RSS worker
                        // for this module is started.
                        m.newsCategories?.forEachIndexed { idx, newsCategory ->
                            mikaApplication.setRssFeeds(
                                meetingId, moduleId, idx, emptyList()
                            )
                        }
                        mikaApplication.startRssFeedWorker(moduleId)

                        meetingConfig.registerModule(moduleId, m!!)
                    }
                    "text" -> {
                        val m = gson.fromJson(moduleJson, TextModule::class.java)
                        meetingConfig.registerModule(moduleId, m!!)
                    }
                    "image" -> {
                        val m = gson.fromJson(moduleJson, ImageModule::class.java)
                        meetingConfig.registerModule(moduleId, m!!)
                    }
                    "webview" -> {
                        val m = gson.fromJson(moduleJson, WebViewModule::class.java)
                        meetingConfig.registerModule(moduleId, m!!)
                    }
                    "tracking" -> {
                        val m = gson.fromJson(moduleJson, TrackingModule::class.java)
                        meetingConfig.registerModule(moduleId, m!!)
                    }
                    "photosharing" -> {
                        val m = gson.fromJson(moduleJson, SelfieModule::class.java)
                        meetingConfig.registerModule(moduleId, m!!)
                    }
                    else -> Log.w(
                        tag, "'" + id + "': Could not deserialize" +
                                " module with type: " + moduleType
                    )
                }
            } catch (e: RuntimeException) {
                // A parse or registration error affects only this module; the loop continues with
                // the next entry.
                Log.e(
                    tag, "'" + id + "': Could not init JSON module: " +
                            moduleId + "; ExceptionMsg: " + e
                )
            }
        }
    }

    /**
     * Categories come from the cache when it has any, otherwise from the API. They are tagged with
     * the meeting id, stored and published before the overlays are loaded. Returns false when the
     * categories or any category's overlays come back null. The `return false` inside forEach
     * returns from initOverlays itself, since forEach is inline. Categories handled before a
     * failure stay stored.
     */
    private fun initOverlays(meetingId: String, useRoomData: Boolean): Boolean {

        // Overlay categories
        val repository = InjectorUtils.getOverlayCategoryRepository(context)

        val overlayCategories = if (useRoomData) {
            val overlayCatListRoom = repository.getOverlayCategoryList(meetingId)
            if (overlayCatListRoom.overlayCategories.isNotEmpty())
                overlayCatListRoom.overlayCategories
            else
                getOverlayCategoriesFromApi(meetingId)
        } else {
            getOverlayCategoriesFromApi(meetingId)
        }

        overlayCategories?.let { ocList ->
            ocList.forEach { oc -> oc.meetingId = meetingId }
            repository.insertAll(ocList)
            mikaApplication.setOverlayCategories(ocList)

            // Overlays
            val overlayRepo = InjectorUtils.getOverlayRepository(context)
            ocList.forEach { overlayCategory ->

                val overlayListRoom = if (useRoomData) {
                    val overlayList = overlayRepo.getOverlayList(overlayCategory.id)
                    if (overlayList.overlays.isNotEmpty())
                        overlayList.overlays
                    else
                        getOverlaysFromApi(meetingId, overlayCategory.id)
                } else {
                    getOverlaysFromApi(meetingId, overlayCategory.id)
                }

                overlayListRoom?.let { oList ->
                    oList.forEach { overlay ->
                        overlay.meetingId = meetingId
                        // Overlays are tagged with the category they were loaded for, regardless
                        // of what the response contained.
                        overlay.categoryId = overlayCategory.id
                    }
                    overlayRepo.insertAll(oList)
                    val overlays = mikaApplication.overlays.toMutableList()
                    // Each category's overlays are put in front of the application's list. With
                    // categories A then B, the list ends up as B's overlays, A's overlays, then
                    // whatever was there before.
                    overlays.addAll(0, oList)
                    mikaApplication.overlays = overlays.toList()
                }
                    ?: return false
            }
        } ?: return false
            return true
    }

    /**
     * Same cache-or-API choice as the overlays: the track list is tagged with the meeting id,
     * stored and handed to the application. It returns false only when no list could be obtained.
     */
    private fun initTracks(meetingId: String, useRoomData: Boolean): Boolean {

        // Tracks
        val trackRepo = InjectorUtils.getTrackRepository(context)

        val trackListRoom = if (useRoomData) {
            val trackList = trackRepo.getTrackList(meetingId)
            if (trackList.tracks.isNotEmpty())
                trackList.tracks
            else
                getTracksFromApi(meetingId)
        } else {
            getTracksFromApi(meetingId)
        }
        trackListRoom?.let { tList ->
            tList.forEach { track -> track.meetingId = meetingId }
            trackRepo.insertAll(tList)
            mikaApplication.setTracks(tList)
        } ?: return false

        return true
    }

    override fun doWork(): Result {

        Log.d(tag, "'" + id + "': work request enqueued")

        val meetingIdBundle = inputData.getString("meetingId")
        val meetingIdInitBundle = inputData.getString("initMeeting")
        // Fails only when both input keys are missing or blank.
        if (meetingIdBundle.isNullOrBlank() && meetingIdInitBundle.isNullOrBlank()) {
            Log.d(tag, "'" + id + "': Missing inputData")
            return Result.failure(
                Data.Builder()
                    .put("cause", "input")
                    .build()
            )
        } else
            meetingId = inputData.getString("meetingId")!!

        // Any value under "initMeeting" that is not a Boolean yields false.
        val isInitMeeting = inputData.keyValueMap["initMeeting"] as? Boolean ?: false

        Log.d(
            tag, "'" + id + "': loading MeetingConfig for " +
                    meetingId + ". Initializing = " + isInitMeeting
        )

        // Read the syncTime from the room db to see whether we should use the data from room
        val configRepository = InjectorUtils.getMeetingConfigRepository(context)
        // The cache is used only while the stored next-request time is still ahead. For example, a
        // stored time of now + 60000 ms means cached data, while any earlier time means fresh API
        // requests.
        val useRoomData = (configRepository.getNextRequest(mikaApplication.getApiKey(), meetingId)
                >
                System.currentTimeMillis())

        // Modules are registered on the config before it is handed to the application, so the
        // application receives the populated config.
        val config = initMeetingConfig(meetingId, useRoomData)
        config?.let {
            initModules(it)
            setMeetingConfig(meetingId, it, isInitMeeting)
        } ?: return Result.failure(
            Data.Builder()
                .put("cause", "config" + if (useRoomData) "_room" else "")
                .build()
        )

        // Failure causes look like "overlays" or "overlays_room", depending on whether cached data
        // was chosen.
        if (!initOverlays(meetingId, useRoomData))
                return Result.failure(
                    Data.Builder()
                        .put("cause", "overlays" + if (useRoomData) "_room" else "")
                        .build()
                )

        if (!initTracks(meetingId, useRoomData))
            return Result.failure(
                Data.Builder()
                    .put("cause", "tracks" + if (useRoomData) "_room" else "")
                    .build()
            )

        // signal 'completed'
        return Result.success(Data.Builder().put("meetingId", meetingId).build())
    }
}
