package de.cyverix.app.home;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import de.cyverix.app.MikaApplication;
import de.cyverix.app.common.data.FavoriteData;
import de.cyverix.app.common.data.FavoritesRepository;
import de.cyverix.app.common.data.MeetingPrefData;
import de.cyverix.app.common.data.SplitResultRepository;
import de.cyverix.app.common.dom.GlobalConfig;
import de.cyverix.app.common.dom.I18N;
import de.cyverix.app.common.dom.Meeting;
import de.cyverix.app.common.dom.Meetings;
import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.common.util.InjectorUtils;
import de.cyverix.app.news.dom.NewsItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;

/**
 * State shared by MeetingActivity and its fragments. Meeting, login, strings, feeds and split
 * results are read from MikaApplication and the repositories; only the participant search keeps
 * its own state here, so it survives a switch between the tabs.
 */
public class MeetingViewModel extends AndroidViewModel {

    /**
     * The first http(s) URL in a text; it ends at white space, a quote or an angle bracket.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("https?://[^\\s\"'<>]+");

    private final MikaApplication mikaApplication;
    private final SplitResultRepository splitResultRepository;
    private final FavoritesRepository favoritesRepository;

    // participant search (FavoritesFragment, FavoriteSearchWorker)
    private final MutableLiveData<List<FavoriteData>> searchResult = new MutableLiveData<>();
    private boolean searchModeActive = false;
    private String currentSearchFilter = null;
    private String searchQuery = "";
    private int countParticipants = 0;
    private int nextResultIndex = 0;

    // favorites of the meeting, created once the meeting id is known
    private LiveData<List<FavoriteData>> favoritesLiveData = null;
    private MediatorLiveData<List<String>> favoriteIdsLiveData = null;
    /**
     * Keeps the favorites LiveData active for the lifetime of this view model, so that
     * getFavoriteIds() can answer at once, also when no screen observes the favorites.
     */
    private final Observer<List<FavoriteData>> favoritesKeeper = favorites -> { };

    public MeetingViewModel(@NonNull Application application) {
        super(application);
        mikaApplication = (MikaApplication) application;
        splitResultRepository = InjectorUtils.INSTANCE.getSplitResultRepository(application);
        favoritesRepository = InjectorUtils.INSTANCE.getFavoritesRepository(application);
    }

    @Override
    protected void onCleared() {
        if (favoritesLiveData != null) {
            favoritesLiveData.removeObserver(favoritesKeeper);
        }
        super.onCleared();
    }

    // ---------------------------------------------------------------------------------------------
    // meeting and login

    public String getMeetingId() {
        return mikaApplication.getMeetingId();
    }

    /**
     * The open meeting's entry of the meeting list, or null while the list or the meeting is not
     * loaded.
     */
    public Meeting getMeeting() {
        String meetingId = getMeetingId();
        Meetings meetings = mikaApplication.getMeetingList();
        if (meetingId == null || meetings == null || meetings.getMeetings() == null) {
            return null;
        }
        for (Meeting meeting : meetings.getMeetings()) {
            if (meetingId.equals(meeting.getId())) {
                return meeting;
            }
        }
        return null;
    }

    public MeetingPrefData getMeetingPrefs() {
        return mikaApplication.getMeetingPrefs();
    }

    public String getLoginId() {
        MeetingPrefData prefs = getMeetingPrefs();
        return prefs == null ? null : prefs.getLoginId();
    }

    /**
     * Logged in means a login id is stored for the open meeting; a blank one counts as logged out.
     */
    public boolean isLoggedIn() {
        String loginId = getLoginId();
        return loginId != null && !loginId.trim().isEmpty();
    }

    // ---------------------------------------------------------------------------------------------
    // strings and links

    public String getI18nString(I18N.Key key) {
        return mikaApplication.getI18nString(key);
    }

    /**
     * The meeting's text for the key; blank for a null key or a key the meeting has no text for.
     */
    public String getI18nString(String key) {
        return getI18nString(key, "");
    }

    /**
     * The meeting's text for the key, or defaultValue for a null key or a key the meeting has no
     * text for.
     */
    public String getI18nString(String key, String defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        String value = mikaApplication.getI18nString(key);
        return value == null ? defaultValue : value;
    }

    /**
     * The meeting's text for the key, or the key itself (starting with "mtapp.") when the meeting
     * has no text for it.
     */
    public String getDefaultI18nString(String key) {
        return getI18nString(key, key);
    }

    /**
     * The URL a link text stands for: a text starting with "mtapp" is an i18n key and is looked up
     * first, then the first http(s) URL in the text is taken. Null when there is none.
     */
    public String extractUrlOrNull(String linkStr) {
        if (linkStr == null || linkStr.trim().isEmpty()) {
            return null;
        }
        String text = linkStr.startsWith("mtapp") ? getI18nString(linkStr) : linkStr;
        Matcher matcher = URL_PATTERN.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    public void sendFirebaseScreenViewEvent(String screen) {
        mikaApplication.sendFirebaseEvent("screen_view", new Pair<>("screen_name", screen));
    }

    // ---------------------------------------------------------------------------------------------
    // news feeds

    /**
     * The feeds of a news module, one per category, keyed "meetingId.module.categoryIndex".
     */
    public Map<String, StateFlow<List<NewsItem>>> getRssFeedsByModule(String moduleName) {
        return mikaApplication.getRssFeedsByModule(getMeetingId(), moduleName);
    }

    public Flow<List<NewsItem>> getRssFeedByCategory(String moduleName, int index) {
        return getRssFeedsByModule(moduleName).get(getMeetingId() + "." + moduleName + "." + index);
    }

    /**
     * Stores the choice for the module and subscribes its push topic when push is on globally.
     */
    public void subscribeNewsPush(String moduleName) {
        setNewsPush(moduleName, true);
    }

    public void unsubscribeNewsPush(String moduleName) {
        setNewsPush(moduleName, false);
    }

    private void setNewsPush(String moduleName, boolean subscribe) {
        String meetingId = getMeetingId();
        if (meetingId == null || meetingId.trim().isEmpty() || moduleName == null) {
            return;
        }
        InjectorUtils.INSTANCE.getMeetingPrefsRepository(mikaApplication).setNewsPush(meetingId, moduleName, subscribe);
        GlobalConfig globalConfig = mikaApplication.getGlobalConfig();
        if (globalConfig != null && Boolean.TRUE.equals(globalConfig.getGlobal().getPushEnabled())) {
            if (subscribe) {
                InjectorUtils.INSTANCE.getNotificationsRepository(mikaApplication).subscribeNewsPush(meetingId, moduleName);
            } else {
                InjectorUtils.INSTANCE.getNotificationsRepository(mikaApplication).unsubscribeNewsPush(meetingId, moduleName);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // split results

    /**
     * The stored split results of the open meeting; empty while no meeting is open.
     */
    public Flow<List<SplitResultData>> getSplitResultsFlow() {
        String meetingId = getMeetingId();
        if (meetingId == null) {
            return FlowKt.emptyFlow();
        }
        return splitResultRepository.getSplitResultsFlow(meetingId);
    }

    /**
     * The participant's result from the latest split call, or null when that call did not bring
     * one.
     */
    public SplitResultData getLatestSplitResult(String participantId) {
        List<SplitResultData> latest = mikaApplication.getLatestSplitResults();
        if (participantId == null || latest == null) {
            return null;
        }
        for (SplitResultData result : latest) {
            if (participantId.equals(result.getIdParticipant())) {
                return result;
            }
        }
        return null;
    }

    public boolean isLatestSplitResultAvailable(String participantId) {
        return getLatestSplitResult(participantId) != null;
    }

    public LiveData<SplitResultData> getSplitResultLiveData(String participantId) {
        return splitResultRepository.getSplitResult(participantId);
    }

    public void requestSplitCalls(String participantId) {
        mikaApplication.requestSplitCalls(participantId);
    }

    public void stopSplitCalls(String participantId) {
        mikaApplication.stopSplitCalls(participantId);
    }

    // ---------------------------------------------------------------------------------------------
    // favorites

    /**
     * The stored favorites of the open meeting. Before a meeting is open this is an empty
     * LiveData that is not kept.
     */
    public LiveData<List<FavoriteData>> getFavoritesLiveData() {
        if (favoritesLiveData == null) {
            String meetingId = getMeetingId();
            if (meetingId == null) {
                return new MutableLiveData<>();
            }
            favoritesLiveData = favoritesRepository.getFavoritesLiveData(meetingId);
            favoritesLiveData.observeForever(favoritesKeeper);
        }
        return favoritesLiveData;
    }

    public LiveData<List<String>> getFavoriteIdsLiveData() {
        if (favoriteIdsLiveData == null) {
            LiveData<List<FavoriteData>> favorites = getFavoritesLiveData();
            if (favoritesLiveData == null) {
                return new MutableLiveData<>();
            }
            MediatorLiveData<List<String>> ids = new MediatorLiveData<>();
            ids.addSource(favorites, list -> ids.setValue(toIds(list)));
            favoriteIdsLiveData = ids;
        }
        return favoriteIdsLiveData;
    }

    /**
     * The participant ids of the favorites as last loaded; empty before the first load. Off the
     * main thread (the athlete screen reads them on a background coroutine) they are read from
     * the database, as LiveData may only be observed on the main thread.
     */
    public Collection<String> getFavoriteIds() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            String meetingId = getMeetingId();
            return meetingId == null ? Collections.emptyList() : favoritesRepository.getAllIdsStatic(meetingId);
        }
        return toIds(getFavoritesLiveData().getValue());
    }

    private static List<String> toIds(List<FavoriteData> favorites) {
        if (favorites == null) {
            return Collections.emptyList();
        }
        List<String> ids = new ArrayList<>(favorites.size());
        for (FavoriteData favorite : favorites) {
            ids.add(favorite.getParticipantId());
        }
        return ids;
    }

    // ---------------------------------------------------------------------------------------------
    // participant search

    public MutableLiveData<List<FavoriteData>> getSearchResult() {
        return searchResult;
    }

    public boolean getSearchModeActive() {
        return searchModeActive;
    }

    public void setSearchModeActive(boolean searchModeActive) {
        this.searchModeActive = searchModeActive;
    }

    public String getCurrentSearchFilter() {
        return currentSearchFilter;
    }

    public void setCurrentSearchFilter(String currentSearchFilter) {
        this.currentSearchFilter = currentSearchFilter;
    }

    @NonNull
    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(@NonNull String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public int getCountParticipants() {
        return countParticipants;
    }

    public void setCountParticipants(int countParticipants) {
        this.countParticipants = countParticipants;
    }

    public int getNextResultIndex() {
        return nextResultIndex;
    }

    public void setNextResultIndex(int nextResultIndex) {
        this.nextResultIndex = nextResultIndex;
    }
}
