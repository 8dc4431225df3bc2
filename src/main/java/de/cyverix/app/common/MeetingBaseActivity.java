package de.cyverix.app.common;

import de.cyverix.app.common.data.MeetingPrefData;
import de.cyverix.app.common.dom.I18N;
import de.cyverix.app.common.dom.MeetingConfig;

import kotlin.Pair;

/**
 * Base of the screens that belong to the open meeting and to one of its modules, whose name comes
 * in the intent extra INTENT_KEY_MODULE_NAME. Meeting id and config are read from the application;
 * when they are gone (the process was killed), the config reload starts as in MeetingActivity.
 */
public abstract class MeetingBaseActivity extends BaseActivity {

    public static final String INTENT_KEY_MODULE_NAME = "intent_key_module_name";

    @Override
    public boolean hasMeetingContext() {
        return true;
    }

    /**
     * Can still be null when the reload has not finished.
     */
    public String getMeetingId() {
        String meetingId = getMikaApplication().getMeetingId();
        if (meetingId == null) {
            initConfigReload();
            meetingId = getMikaApplication().getMeetingId();
        }
        return meetingId;
    }

    public MeetingConfig getMeetingConfig() {
        MeetingConfig meetingConfig = getMikaApplication().getMeetingConfig();
        if (meetingConfig == null) {
            initConfigReload();
            meetingConfig = getMikaApplication().getMeetingConfig();
        }
        return meetingConfig;
    }

    /**
     * The module this screen shows, from the intent; null when the intent names none.
     */
    public String getModuleName() {
        return getIntent().getStringExtra(INTENT_KEY_MODULE_NAME);
    }

    /**
     * The meeting's text for the key, or the key string itself (starting with "mtapp.").
     */
    public String getI18nString(I18N.Key key) {
        return getMikaApplication().getI18nString(key);
    }

    /**
     * The meeting's text for the key, or the key itself when the meeting has none (so a plain
     * text or URL in place of a key is shown as it is). A null key gives "".
     */
    public String getI18nString(String key) {
        return getI18nString(key, key == null ? "" : key);
    }

    /**
     * The meeting's text for the key, or defaultValue for a null key or a key without text.
     */
    public String getI18nString(String key, String defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        String value = getMikaApplication().getI18nString(key);
        return value == null ? defaultValue : value;
    }

    /**
     * As MeetingActivity.removeFavorite: the favorite is deleted, its split calls stop, and its
     * push topic is left when favorite push is on. Needs the meeting id.
     */
    public void removeFavorite(String participantId) {
        String meetingId = getMeetingId();
        getMikaApplication().sendFirebaseEvent("favorite_remove", new Pair<>("participant_id", participantId));
        getFavoritesRepository().removeFavorite(meetingId, participantId);
        getMikaApplication().stopSplitCalls(participantId);
        MeetingPrefData prefs = getMikaApplication().getMeetingPrefs();
        if (prefs != null && Boolean.TRUE.equals(prefs.getFavoritesPush()) && getNotificationsRepository() != null) {
            getNotificationsRepository().unsubscribeFavorite(meetingId, participantId);
        }
    }
}
