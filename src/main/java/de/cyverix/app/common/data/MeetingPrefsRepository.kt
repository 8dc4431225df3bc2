/*
 * Keeps per-meeting preferences in a database through a DAO, and mirrors changes into the prefs
 * object the application holds for its open meeting. Write methods start the database work on a
 * new IO coroutine and return at once. For the open meeting they also change the in-memory prefs
 * on the caller's thread, so memory is updated before the row is. Several setters insert a new row
 * when the meeting has none and otherwise update one column. Read methods query the DAO
 * synchronously on the caller's thread, and the single instance comes from the companion object.
 */
package de.cyverix.app.common.data

import android.content.Context
import android.util.Log

import de.cyverix.app.MikaApplication
import de.cyverix.app.common.util.InjectorUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.DateTime

/**
 * The constructor is private; instances are obtained only through getInstance.
 */
class MeetingPrefsRepository private constructor(
    private val meetingPrefsDao: MeetingPrefsDao,
    private val mikaApplication: MikaApplication
) {
    private val LOG_TAG: String = "MIKA-RIGA-1879-MeetingPrefsRepository"

    /**
     * A null id clears every row, and any other id removes only that meeting's row; the in-memory
     * prefs are left untouched.
     */
    fun delete(meetingId: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            if (meetingId == null) {
                meetingPrefsDao.deleteAll()
            } else {
                meetingPrefsDao.delete(meetingId)
            }
        }
    }

    fun disableTutorial(meetingId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // A missing row is created with the tutorial already off, so the flag persists even
            // for a meeting never stored before.
            if(meetingPrefsDao.getByMeetingId(meetingId) == null) {
                meetingPrefsDao.insert(MeetingPrefData(meetingId = meetingId, showTutorial = false, lastVisited = null))
            }
            else { meetingPrefsDao.disableTutorial(meetingId) }
        }
        if(meetingId == mikaApplication.meetingId) {
            mikaApplication.getMeetingPrefs()?.showTutorial = false
        }
    }
    /**
     * Unlike disableTutorial, no row is created when none exists, so only the in-memory flag of
     * the open meeting changes then.
     */
    fun enableTutorial(meetingId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            if(meetingPrefsDao.getByMeetingId(meetingId) != null) { meetingPrefsDao.enableTutorial(meetingId) }
        }
        if(meetingId == mikaApplication.meetingId) {
            mikaApplication.getMeetingPrefs()?.showTutorial = true
        }
    }
    /**
     * toSet drops duplicate ids the query may return.
     */
    fun getAllMeetingIdsWithFavoritePush(): Set<String> {
        return meetingPrefsDao.getAllMeetingIdsWithFavPush().toSet()
    }
    fun getAllMeetingIdsWithLogin(): Set<String> {
        return meetingPrefsDao.getAllMeetingIdsWithLogin().toSet()
    }
    fun getLoginEventKey(meetingId: String): String? {
        val splitResultRepo = InjectorUtils.getSplitResultRepository(mikaApplication)

        // Without a stored login id the result is null; otherwise the event key is looked up by
        // meeting and login id in the split result repository.
        return meetingPrefsDao.getLoginId(meetingId)?.let { splitResultRepo.getEventKey(meetingId, it) }
    }

    fun getPrefsByMeetingId(meetingId: String): MeetingPrefData? {
        return meetingPrefsDao.getByMeetingId(meetingId)
    }
    fun getRecentMeetingIds(amount: Int): List<String> {
        // Zero or negative amounts return an empty list without a query.
        if(amount < 1) { return emptyList() }
        return meetingPrefsDao.getMostRecentMeetingIds(amount)
    }
    fun isLoggedIn(meetingId: String): Boolean {
        val loginId = meetingPrefsDao.getLoginId(meetingId)
        // A missing or blank id such as "  " counts as logged out.
        if(loginId == null || loginId.isBlank()) { return false }
        return true
    }
    fun isTimingPushActive(meetingId: String): Boolean {
        // A missing row or null column reads as inactive.
        return meetingPrefsDao.getTimingPush(meetingId) ?: false
    }

    // Persists the in-memory preferences of the current meeting to the database
    fun saveCurrentPrefs() {
        // Nothing is written while the application holds no prefs for a current meeting.
        CoroutineScope(Dispatchers.IO).launch {
            mikaApplication.getMeetingPrefs()?.let { prefs ->
                meetingPrefsDao.insert(prefs)
            }
        }
    }

    fun setAudioExperience(meetingId: String, value: Boolean = true) {
        // A blank id is ignored, and a new row sets only this flag beside the meeting id.
        if (meetingId.isBlank()) { return }
        CoroutineScope(Dispatchers.IO).launch {
            if(meetingPrefsDao.getByMeetingId(meetingId) == null) {
                meetingPrefsDao.insert(MeetingPrefData(meetingId = meetingId, lastVisited = null, audioExperienceEnabled = value))
            }
            else {
                meetingPrefsDao.setAudioExperience(meetingId, value)
            }
        }
        if(meetingId == mikaApplication.meetingId) {
            mikaApplication.getMeetingPrefs()?.let { it.audioExperienceEnabled = value }
        }
    }

    fun setAudioFeedback(meetingId: String, value: Boolean = true) {
        if (meetingId.isBlank()) { return }
        CoroutineScope(Dispatchers.IO).launch {
            if(meetingPrefsDao.getByMeetingId(meetingId) == null) {
                meetingPrefsDao.insert(MeetingPrefData(meetingId = meetingId, lastVisited = null, audioFeedbackEnabled = value))
            }
            else {
                meetingPrefsDao.setAudioFeedback(meetingId, value)
            }
        }
        if(meetingId == mikaApplication.meetingId) {
            mikaApplication.getMeetingPrefs()?.let { it.audioFeedbackEnabled = value }
        }
    }
    fun setLogin(meetingId: String, participantId: String?, personId: String? = null, recordLocator: String? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            // The row is read before it is changed, so a logout event can report the record
            // locator stored with the previous login.
            val existingPref = getPrefsByMeetingId(meetingId)

            // A null participant id means logout, and the stored login fields are overwritten with
            // the nulls passed in.
            if(participantId == null) {
                mikaApplication.sendFirebaseEvent("logout", "username" to existingPref?.recordLocator)
            }
            else {
                mikaApplication.sendFirebaseEvent("login_success", "username" to recordLocator)
            }

            if (existingPref == null) {
                meetingPrefsDao.insert(
                    MeetingPrefData(
                        meetingId = meetingId,
                        lastVisited = null,
                        loginId = participantId,
                        recordLocator = recordLocator,
                        personId = personId
                    )
                )
            } else {
                meetingPrefsDao.setLogin(meetingId, participantId, recordLocator, personId)
            }
        }
        if(meetingId == mikaApplication.meetingId) {
            mikaApplication.getMeetingPrefs()?.loginId = participantId
            mikaApplication.getMeetingPrefs()?.recordLocator = recordLocator
            mikaApplication.getMeetingPrefs()?.personId = personId
        }
    }
    fun setNewsPush(meetingId: String, moduleName: String, value: Boolean?) {
        if(meetingId.isBlank()) { return }

        // The open meeting's flags are read in memory, another meeting's from its stored row; an
        // unchanged value of the open meeting causes no write.
        val isOpenMeeting = meetingId == mikaApplication.meetingId
        // For example, a stored true and a new true return here, and no coroutine is started.
        if(isOpenMeeting && mikaApplication.getMeetingPrefs()?.newsPushes?.get(moduleName) == value) { return }

        CoroutineScope(Dispatchers.IO).launch {
            val newsPushes = if (isOpenMeeting) mikaApplication.getMeetingPrefs()?.newsPushes
                else getPrefsByMeetingId(meetingId)?.newsPushes
            // With neither in-memory prefs nor a stored row the map is null, and nothing is
            // written; a null value is put into the map as a null entry.
            newsPushes?.put(moduleName, value)
            // The whole map is written, so the row keeps the meeting's other module flags.
            newsPushes?.let { meetingPrefsDao.setNewsPushes(meetingId, it) }
        }
    }
    fun setTimingPush(meetingId: String, value: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            // All checks run inside the coroutine: a blank id, a value equal to the stored one, or
            // push not enabled in the global config (a missing config counts as disabled) ends it
            // before any write.
            if (meetingId.isBlank() || isTimingPushActive(meetingId) == value
                || mikaApplication.globalConfig?.global?.pushEnabled != true) {
                return@launch
            }

            val notificationsRepo = InjectorUtils.getNotificationsRepository(mikaApplication)
            val existingPref = getPrefsByMeetingId(meetingId)

            if (existingPref == null) {
                // The timing push value is kept in the favoritesPush field.
                meetingPrefsDao.insert(MeetingPrefData(meetingId = meetingId, lastVisited = null, favoritesPush = value))
            }
            else {
                meetingPrefsDao.setTimingPush(meetingId, value)
            }

            // The subscription follows the value just written, and unsubscribing runs only when
            // the value is false.
            if (value) { notificationsRepo.subscribeTimingPush(meetingId) }
            else { notificationsRepo.unsubscribeTimingPush(meetingId) }

            Log.d(LOG_TAG, "Favorite push ${ if(value) "en" else "dis" }abled")
        }
        if(meetingId == mikaApplication.meetingId) {
            mikaApplication.getMeetingPrefs()?.favoritesPush = value
        }
    }
    /**
     * The given prefs are written unchanged, and the in-memory prefs are not touched.
     */
    fun store(meetingPrefData: MeetingPrefData) {
        CoroutineScope(Dispatchers.IO).launch {
            meetingPrefsDao.insert(meetingPrefData)
        }
    }
    fun updateLastVisited(meetingId: String, dateTime: DateTime = DateTime()) {
        CoroutineScope(Dispatchers.IO).launch {
            // The time defaults to now and is stored as Joda's ISO 8601 text.
            meetingPrefsDao.setLastVisited(meetingId, dateTime.toString())
        }
        if(meetingId == mikaApplication.meetingId) {
            mikaApplication.getMeetingPrefs()?.lastVisited = dateTime
        }
    }

    companion object {
        /**
         * Volatile makes an instance published by one thread visible to others.
         */
        @Volatile private var instance: MeetingPrefsRepository? = null

        fun getInstance(meetingPrefsDao: MeetingPrefsDao, context: Context) =
            instance ?: synchronized(this) {
                // The second null check under the lock stops two threads from both creating an
                // instance; once one exists, later arguments are ignored.
                instance ?: MeetingPrefsRepository(meetingPrefsDao, context.applicationContext as MikaApplication).also { instance = it }
            }
    }
}
