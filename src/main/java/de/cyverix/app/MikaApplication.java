package de.cyverix.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.cyverix.app.billing.BillingDataSource;
import de.cyverix.app.common.AppConstants;
import de.cyverix.app.common.BaseActivity;
import de.cyverix.app.common.SharedPrefsManager;
import de.cyverix.app.common.data.MeetingPrefData;
import de.cyverix.app.common.data.MeetingPrefsRepository;
import de.cyverix.app.common.data.OverlayCategoryData;
import de.cyverix.app.common.data.OverlayData;
import de.cyverix.app.common.data.TrackData;
import de.cyverix.app.common.dom.GlobalConfig;
import de.cyverix.app.common.dom.I18N;
import de.cyverix.app.common.dom.MeetingConfig;
import de.cyverix.app.common.dom.MeetingModule;
import de.cyverix.app.common.dom.Meetings;
import de.cyverix.app.common.dom.NewsCategory;
import de.cyverix.app.common.dom.NewsModule;
import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.common.task.api.ApiHubWorker;
import de.cyverix.app.common.task.api.SplitCallWorker;
import de.cyverix.app.common.util.InjectorUtils;
import de.cyverix.app.news.dom.NewsItem;
import de.cyverix.app.news.task.api.NewsRssFeedAsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The application: holds the state every screen and worker shares (configs, the open meeting with
 * its preferences and strings, map data, news feeds, split results), runs the split and news
 * polling through WorkManager, and knows the timing service's address and API key.
 * <p>
 * WorkManager is initialised on demand with this class's configuration.
 */
public class MikaApplication extends Application implements Configuration.Provider {
    private static final String TAG = "RACE-APP-1879-MikaApplication";

    /**
     * The channel every push notification uses (see BaseActivity, NewsFragment).
     */
    private static final String NOTIFICATION_CHANNEL_ID = "de.cyverix.rigamarathon.push";

    /**
     * Polling interval of the news feeds when the meeting config gives none, in seconds.
     */
    private static final int DEFAULT_RSS_FEED_INTERVAL_SEC = 300;

    private volatile ApplicationComponent component;
    private Tracker defaultTracker;
    private volatile BillingDataSource billingDataSource;
    private volatile WeakReference<BaseActivity> currentActivity = new WeakReference<>(null);

    // configs
    private volatile GlobalConfig globalConfig;
    private volatile Meetings meetingList;

    // the open meeting
    private volatile String meetingId;
    private volatile MeetingConfig meetingConfig;
    private volatile MeetingPrefData meetingPrefs;
    /** meeting id to (i18n key to text) */
    private final Map<String, Map<String, String>> i18nStrings = new ConcurrentHashMap<>();

    // map data
    private volatile List<OverlayCategoryData> overlayCategories = Collections.emptyList();
    private volatile List<OverlayData> overlays = Collections.emptyList();
    private volatile List<TrackData> tracks = Collections.emptyList();
    /** participant id to the dateTimeFrom of its next position request */
    private final Map<String, String> geoPositionNextDateTime = new ConcurrentHashMap<>();

    // news feeds, keyed "<meetingId>.<module>.<category index>"
    private final Map<String, MutableStateFlow<List<NewsItem>>> rssFeeds = new ConcurrentHashMap<>();
    private final Set<String> rssFeedModules = Collections.synchronizedSet(new LinkedHashSet<>());
    private volatile boolean rssFeedCallsActive = false;

    // split results
    private final Set<String> splitCallIds = Collections.synchronizedSet(new LinkedHashSet<>());
    private volatile List<SplitResultData> latestSplitResults = Collections.emptyList();
    private volatile boolean splitCallsActive = false;

    /**
     * Reads the database for requestSplitCalls() off the calling (main) thread.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder()
                .setMinimumLoggingLevel(Log.INFO)
                .build();
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(R.string.notification_channel_push_name), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // setup and settings

    /**
     * Built on first use, so it takes the API key and base URL that are set by then. Building it
     * also installs the Picasso singleton (ApplicationModule), once per process.
     */
    public ApplicationComponent getComponent() {
        ApplicationComponent result = component;
        if (result == null) {
            synchronized (this) {
                if (component == null) {
                    component = DaggerApplicationComponent.builder()
                            .applicationModule(new ApplicationModule(this))
                            .build();
                }
                result = component;
            }
        }
        return result;
    }

    /**
     * The timing service's API key for the current environment. Read at each call.
     */
    public String getApiKey() {
        return getApiKey(SharedPrefsManager.INSTANCE.getAppEnvironment(this));
    }

    /**
     * The API key of the environment: the one set in the settings (SharedPrefsManager.Key.API_KEY_*),
     * else the one from res/values.
     */
    public String getApiKey(AppConstants.AppEnvironmentEnum environment) {
        switch (environment) {
            case TEST:
                return getSetting(SharedPrefsManager.Key.API_KEY_TEST, R.string.api_key_test);
            case STAGE:
                return getSetting(SharedPrefsManager.Key.API_KEY_STAGE, R.string.api_key_stage);
            default:
                return getSetting(SharedPrefsManager.Key.API_KEY_PROD, R.string.api_key_prod);
        }
    }

    /**
     * The timing service's base URL (ending in "/") for the current environment: the one set in
     * the settings (SharedPrefsManager.Key.BASE_URL_*), else the one from res/values. Read at each
     * call.
     */
    public String getBaseURL() {
        switch (SharedPrefsManager.INSTANCE.getAppEnvironment(this)) {
            case TEST:
                return getSetting(SharedPrefsManager.Key.BASE_URL_TEST, R.string.base_url_test);
            case STAGE:
                return getSetting(SharedPrefsManager.Key.BASE_URL_STAGE, R.string.base_url_stage);
            default:
                return getSetting(SharedPrefsManager.Key.BASE_URL_PROD, R.string.base_url_prod);
        }
    }

    private String getSetting(SharedPrefsManager.Key key, int defaultResId) {
        String value = SharedPrefsManager.INSTANCE.get(this, key, "");
        return TextUtils.isEmpty(value) ? getString(defaultResId) : value.trim();
    }

    /**
     * Google Analytics is used when the global config says so.
     */
    public boolean getUseGA() {
        GlobalConfig config = globalConfig;
        return config != null && config.getGlobal().getUseGA();
    }

    public synchronized Tracker getDefaultTracker() {
        if (defaultTracker == null) {
            defaultTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return defaultTracker;
    }

    /**
     * Logs an analytics event. Whole numbers go as long, other numbers as double, everything else
     * as text (null stays null).
     */
    @SafeVarargs
    public final void sendFirebaseEvent(String name, kotlin.Pair<String, ?>... params) {
        Bundle bundle = new Bundle();
        for (kotlin.Pair<String, ?> param : params) {
            Object value = param.getSecond();
            if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
                bundle.putLong(param.getFirst(), ((Number) value).longValue());
            } else if (value instanceof Number) {
                bundle.putDouble(param.getFirst(), ((Number) value).doubleValue());
            } else {
                bundle.putString(param.getFirst(), value == null ? null : value.toString());
            }
        }
        FirebaseAnalytics.getInstance(this).logEvent(name, bundle);
    }

    public BillingDataSource getBillingDataSource() {
        return billingDataSource;
    }

    public synchronized void initBillingClient() {
        if (billingDataSource == null) {
            billingDataSource = new BillingDataSource(this);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // current activity

    /**
     * The resumed activity, or null. It is not kept alive by this reference.
     */
    public BaseActivity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setCurrentActivity(BaseActivity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * Clears the current activity only if it is the given one, so a later activity that resumed
     * first stays current.
     */
    public void clearCurrentActivity(BaseActivity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // configs

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public void setGlobalConfig(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
    }

    public Meetings getMeetingList() {
        return meetingList;
    }

    public void setMeetingList(Meetings meetingList) {
        this.meetingList = meetingList;
    }

    // ---------------------------------------------------------------------------------------------
    // the open meeting

    public String getMeetingId() {
        return meetingId;
    }

    public MeetingConfig getMeetingConfig() {
        return meetingConfig;
    }

    public MeetingPrefData getMeetingPrefs() {
        return meetingPrefs;
    }

    /**
     * Opens the meeting: its config and its stored preferences (new ones if it has none) become
     * the current ones, and it is marked as visited now. Map data held for an earlier load are
     * dropped, since the loading worker builds them again; when the meeting changes, so are the
     * split calls and results. The global about screen's feeds start loading for the meeting.
     * Reads the database, so it runs on a worker thread.
     */
    public void initMeetingId(String meetingId, MeetingConfig meetingConfig) {
        Log.d(TAG, "initMeetingId(" + meetingId + ")");
        if (!meetingId.equals(this.meetingId)) {
            splitCallIds.clear();
            latestSplitResults = Collections.emptyList();
            geoPositionNextDateTime.clear();
        }
        overlayCategories = Collections.emptyList();
        overlays = Collections.emptyList();
        tracks = Collections.emptyList();

        MeetingPrefsRepository prefsRepository = InjectorUtils.INSTANCE.getMeetingPrefsRepository(this);
        MeetingPrefData prefs = prefsRepository.getPrefsByMeetingId(meetingId);
        if (prefs == null) {
            prefs = new MeetingPrefData(meetingId, true, null, false, false, null, null, null, null,
                    new LinkedHashMap<>(), new LinkedHashMap<>());
        }
        prefs.setLastVisited(new DateTime());

        this.meetingConfig = meetingConfig;
        this.meetingPrefs = prefs;
        this.meetingId = meetingId;
        prefsRepository.store(prefs);

        // The about screen is a news module of every meeting; as MeetingDataWorker does for the
        // meeting's news modules, its feeds start empty before the loading starts.
        NewsModule about = getNewsModule("_about");
        if (about != null && about.getNewsCategories() != null) {
            for (int idx = 0; idx < about.getNewsCategories().size(); idx++) {
                setRssFeeds(meetingId, "_about", idx, Collections.<NewsItem>emptyList());
            }
            startRssFeedWorker("_about");
        }
    }

    /**
     * A later load of the open meeting's config replaces it; a config of another meeting is not
     * kept.
     */
    public void setMeetingConfig(String meetingId, MeetingConfig meetingConfig) {
        if (meetingId.equals(this.meetingId)) {
            this.meetingConfig = meetingConfig;
        } else {
            Log.w(TAG, "setMeetingConfig: " + meetingId + " is not the open meeting (" + this.meetingId + ")");
        }
    }

    /**
     * Stores the meeting's strings, a JSON object of i18n key to text.
     */
    public void setI18nStrings(String meetingId, String i18nJson) {
        Map<String, String> strings = new ConcurrentHashMap<>();
        try {
            JSONObject json = new JSONObject(i18nJson);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!json.isNull(key)) {
                    strings.put(key, json.optString(key));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Could not read the strings of meeting " + meetingId + ": " + e);
        }
        i18nStrings.put(meetingId, strings);
    }

    /**
     * The open meeting's text for the key, or the key string itself (starting with "mtapp.").
     */
    public String getI18nString(I18N.Key key) {
        String value = getI18nString(key.getKey());
        return value == null ? key.getKey() : value;
    }

    /**
     * The open meeting's text for the key, or null when it has none.
     */
    public String getI18nString(String key) {
        String id = meetingId;
        Map<String, String> strings = id == null ? null : i18nStrings.get(id);
        return strings == null || key == null ? null : strings.get(key);
    }

    // ---------------------------------------------------------------------------------------------
    // map data

    public List<OverlayCategoryData> getOverlayCategories() {
        return overlayCategories;
    }

    public void setOverlayCategories(List<OverlayCategoryData> overlayCategories) {
        this.overlayCategories = overlayCategories;
    }

    public List<OverlayData> getOverlays() {
        return overlays;
    }

    public void setOverlays(List<OverlayData> overlays) {
        this.overlays = overlays;
    }

    public List<TrackData> getTracks() {
        return tracks;
    }

    public void setTracks(List<TrackData> tracks) {
        this.tracks = tracks;
    }

    /**
     * Participant id to the dateTimeFrom of its next position request, as the last answer gave it.
     */
    public Map<String, String> getGeoPositionNextDateTime() {
        return geoPositionNextDateTime;
    }

    /**
     * The dateTimeFrom for one position request covering all the given participants: their common
     * next date, or null (load everything) when one of them has none yet or they differ.
     */
    public String getGeoPositionNextDateTime(String[] participantIds) {
        String common = null;
        for (String participantId : participantIds) {
            String next = geoPositionNextDateTime.get(participantId);
            if (next == null || (common != null && !common.equals(next))) {
                return null;
            }
            common = next;
        }
        return common;
    }

    // ---------------------------------------------------------------------------------------------
    // news feeds

    /**
     * Sets the items of one category's feed; the feed is created on first use.
     */
    public void setRssFeeds(String meetingId, String moduleId, int categoryIdx, List<NewsItem> items) {
        String key = meetingId + "." + moduleId + "." + categoryIdx;
        rssFeeds.computeIfAbsent(key, k -> StateFlowKt.MutableStateFlow(Collections.<NewsItem>emptyList()))
                .setValue(items);
    }

    /**
     * The feeds of a module, in category order, keyed "meetingId.module.categoryIndex".
     */
    public Map<String, StateFlow<List<NewsItem>>> getRssFeedsByModule(String meetingId, String moduleName) {
        Map<String, StateFlow<List<NewsItem>>> result = new LinkedHashMap<>();
        for (int idx = 0; ; idx++) {
            String key = meetingId + "." + moduleName + "." + idx;
            MutableStateFlow<List<NewsItem>> feed = rssFeeds.get(key);
            if (feed == null) {
                return result;
            }
            result.put(key, feed);
        }
    }

    /**
     * Loads the feeds of the news module now and then again every update interval, until
     * stopRssFeedCalls. The module is looked up in the open meeting's config when the loading runs
     * ("_about": the global about screen).
     */
    public void startRssFeedWorker(String moduleName) {
        rssFeedModules.add(moduleName);
        rssFeedCallsActive = true;
        enqueueRssFeedWorker(moduleName, 0);
    }

    /**
     * Resumes the loading of every news module started so far, beginning now.
     */
    public void requestRssFeeds() {
        rssFeedCallsActive = true;
        for (String moduleName : copyOf(rssFeedModules)) {
            enqueueRssFeedWorker(moduleName, 0);
        }
    }

    /**
     * Pauses the loading of the news feeds; the feeds keep their items.
     */
    public void stopRssFeedCalls() {
        rssFeedCallsActive = false;
        WorkManager workManager = WorkManager.getInstance(this);
        for (String moduleName : copyOf(rssFeedModules)) {
            workManager.cancelUniqueWork(RssFeedWorker.WORK_REQUEST_RSS_FEEDS + moduleName);
        }
    }

    private void enqueueRssFeedWorker(String moduleName, long delaySeconds) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(RssFeedWorker.class)
                .setInputData(new Data.Builder().putString(RssFeedWorker.INPUT_DATA_MODULE_NAME, moduleName).build())
                .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                .build();
        WorkManager.getInstance(this).enqueueUniqueWork(RssFeedWorker.WORK_REQUEST_RSS_FEEDS + moduleName,
                ExistingWorkPolicy.REPLACE, request);
    }

    /**
     * The news module of that name in the current configs, or null.
     */
    private NewsModule getNewsModule(String moduleName) {
        if ("_about".equals(moduleName)) {
            GlobalConfig config = globalConfig;
            return config == null ? null : config.getGlobal().getScreenAbout();
        }
        MeetingConfig config = meetingConfig;
        MeetingModule module = config == null ? null : config.getModuleByName(moduleName);
        return module instanceof NewsModule ? (NewsModule) module : null;
    }

    /**
     * The meeting's update interval, in seconds.
     */
    private long getRssFeedIntervalSeconds() {
        MeetingConfig config = meetingConfig;
        int interval = config == null || config.getGlobal() == null ? 0 : config.getGlobal().getUpdateInterval();
        return interval > 0 ? interval : DEFAULT_RSS_FEED_INTERVAL_SEC;
    }

    /**
     * Loads every category feed of one news module (input "moduleName") with the API client and
     * the RSS parsing of NewsRssFeedAsyncTask, puts the items into the application's feeds and
     * schedules the next load while the loading is not paused. Nothing is loaded (and nothing
     * scheduled) while the open meeting or its module is not known yet.
     */
    public static class RssFeedWorker extends ApiHubWorker {
        static final String WORK_REQUEST_RSS_FEEDS = "rssFeedRequest.";
        static final String INPUT_DATA_MODULE_NAME = "moduleName";

        public RssFeedWorker(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
            super(context, workerParameters);
        }

        @NonNull
        @Override
        public Result doWork() {
            MikaApplication app = getMikaApplication();
            String moduleName = getInputData().getString(INPUT_DATA_MODULE_NAME);
            String meetingId = app.getMeetingId();
            NewsModule module = moduleName == null ? null : app.getNewsModule(moduleName);
            if (meetingId == null || module == null || module.getNewsCategories() == null) {
                Log.d(getTag(), "No news module '" + moduleName + "' (yet) in meeting " + meetingId);
                return Result.success();
            }

            List<NewsCategory> categories = module.getNewsCategories();
            for (int idx = 0; idx < categories.size(); idx++) {
                NewsCategory category = categories.get(idx);
                if (category == null || TextUtils.isEmpty(category.getUrl())) {
                    continue;
                }
                try {
                    Response<ResponseBody> response = getApiClient().getResponse(category.getUrl()).execute();
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        List<NewsItem> items = new ArrayList<>();
                        // The parser's first entry is the channel's header; the screens add their
                        // own headers, so only the items are kept.
                        for (Pair<NewsItem, NewsCategory> entry : NewsRssFeedAsyncTask.extractNewsItems(body.string(), category)) {
                            if (!entry.first.isHeaderItem()) {
                                entry.first.setCategoryId(idx);
                                items.add(entry.first);
                            }
                        }
                        app.setRssFeeds(meetingId, moduleName, idx, items);
                    } else {
                        Log.w(getTag(), "RSS feed " + category.getUrl() + " answered " + response.code());
                    }
                } catch (IOException | RuntimeException e) {
                    Log.e(getTag(), "Could not load RSS feed " + category.getUrl() + ": " + e, e);
                }
            }

            if (app.rssFeedCallsActive && !isStopped()) {
                app.enqueueRssFeedWorker(moduleName, app.getRssFeedIntervalSeconds());
            }
            return Result.success();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // split results

    /**
     * The participants whose split results are polled.
     */
    public Collection<String> getSplitCallIds() {
        return copyOf(splitCallIds);
    }

    public List<SplitResultData> getLatestSplitResults() {
        return latestSplitResults;
    }

    public void setLatestSplitResults(List<SplitResultData> latestSplitResults) {
        this.latestSplitResults = latestSplitResults;
    }

    /**
     * Resumes the split polling: the open meeting's favorites and its logged-in participant are
     * polled (with the participants requested before), beginning now.
     */
    public void requestSplitCalls() {
        final String currentMeetingId = meetingId;
        if (currentMeetingId == null) {
            return;
        }
        splitCallsActive = true;
        backgroundExecutor.execute(() -> {
            splitCallIds.addAll(InjectorUtils.INSTANCE.getFavoritesRepository(this).getAllIdsStatic(currentMeetingId));
            MeetingPrefData prefs = meetingPrefs;
            if (prefs != null && !TextUtils.isEmpty(prefs.getLoginId()) && currentMeetingId.equals(prefs.getMeetingId())) {
                splitCallIds.add(prefs.getLoginId());
            }
            // A stop that came in the meantime wins.
            if (splitCallsActive && currentMeetingId.equals(meetingId) && !splitCallIds.isEmpty()) {
                enqueueSplitCalls(currentMeetingId, null);
            }
        });
    }

    /**
     * Adds the participant to the split polling and polls now.
     */
    public void requestSplitCalls(String participantId) {
        String currentMeetingId = meetingId;
        if (TextUtils.isEmpty(participantId) || currentMeetingId == null) {
            return;
        }
        splitCallIds.add(participantId);
        splitCallsActive = true;
        enqueueSplitCalls(currentMeetingId, participantId);
    }

    /**
     * Pauses the split polling; the polled participants are kept for requestSplitCalls().
     */
    public void stopSplitCalls() {
        splitCallsActive = false;
        WorkManager.getInstance(this).cancelUniqueWork(SplitCallWorker.WORK_REQUEST_SPLIT_CALLS);
    }

    /**
     * Takes the participant out of the split polling, which ends with the last one.
     */
    public void stopSplitCalls(String participantId) {
        splitCallIds.remove(participantId);
        if (splitCallIds.isEmpty()) {
            WorkManager.getInstance(this).cancelUniqueWork(SplitCallWorker.WORK_REQUEST_SPLIT_CALLS);
        }
    }

    /**
     * The worker polls again by itself (SplitCallWorker); REPLACE makes this request the only one.
     */
    private void enqueueSplitCalls(String meetingId, String flag) {
        Data inputData = new Data.Builder()
                .putString(SplitCallWorker.INPUT_DATA_MEETING_ID, meetingId)
                .putString(SplitCallWorker.INPUT_DATA_PARTICIPANT_ID_STRING, TextUtils.join(",", getSplitCallIds()))
                .putString(SplitCallWorker.INPUT_DATA_FLAG, flag)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SplitCallWorker.class)
                .setInputData(inputData)
                .build();
        WorkManager.getInstance(this).enqueueUniqueWork(SplitCallWorker.WORK_REQUEST_SPLIT_CALLS,
                ExistingWorkPolicy.REPLACE, request);
    }

    private static List<String> copyOf(Set<String> set) {
        synchronized (set) {
            return new ArrayList<>(set);
        }
    }
}
