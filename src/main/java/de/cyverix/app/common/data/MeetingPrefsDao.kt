/*
 * Room access to per-meeting settings rows. It offers whole-row insert and read, and one-column
 * UPDATEs for single settings. Further queries list meeting ids by push flag, by login or by
 * recency.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Every call blocks; MeetingPrefsRepository runs the writes on the IO dispatcher.
 */
@Dao
interface MeetingPrefsDao {

    /**
     * Removes the settings of every meeting at once.
     */
    @Query("DELETE FROM meetingprefs")
    fun deleteAll()

    @Query("DELETE FROM meetingprefs WHERE meetingId = :meetingId")
    fun delete(meetingId: String)

    /**
     * The whole row in one object, as insert last wrote it plus any single-column updates since.
     */
    @Query("SELECT * FROM meetingprefs WHERE meetingId = :meetingId")
    fun getByMeetingId(meetingId: String): MeetingPrefData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(prefs: MeetingPrefData)

    /**
     * Both tutorial updates write a literal, so only the meeting id is passed.
     */
    @Query("UPDATE meetingprefs SET showTutorial = 0 WHERE meetingId = :meetingId")
    fun disableTutorial(meetingId: String)

    @Query("UPDATE meetingprefs SET showTutorial = 1 WHERE meetingId = :meetingId")
    fun enableTutorial(meetingId: String)

    /**
     * Matches only rows set to true; NULL (not asked yet) and false are left out.
     */
    @Query("SELECT meetingId FROM meetingprefs WHERE favoritesPush = 1")
    fun getAllMeetingIdsWithFavPush(): List<String>

    /**
     * A blank loginId counts as no login, the same as NULL.
     */
    @Query("SELECT meetingId FROM meetingprefs WHERE loginId IS NOT NULL AND loginId != ''")
    fun getAllMeetingIdsWithLogin(): List<String>

    @Query("SELECT loginId FROM meetingprefs WHERE meetingId = :meetingId")
    fun getLoginId(meetingId: String): String?

    // lastVisited is ISO 8601 text, so it sorts as text; meetings never visited come last.
    @Query("SELECT meetingId FROM meetingprefs ORDER BY lastVisited DESC LIMIT :amount")
    fun getMostRecentMeetingIds(amount: Int): List<String>

    @Query("SELECT favoritesPush FROM meetingprefs WHERE meetingId = :meetingId")
    fun getTimingPush(meetingId: String): Boolean?

    @Query("UPDATE meetingprefs SET audioExperienceEnabled = :value WHERE meetingId = :meetingId")
    fun setAudioExperience(meetingId: String, value: Boolean)

    @Query("UPDATE meetingprefs SET audioFeedbackEnabled = :value WHERE meetingId = :meetingId")
    fun setAudioFeedback(meetingId: String, value: Boolean)

    /**
     * The three login columns are written together; passing null clears that column.
     */
    @Query("UPDATE meetingprefs SET loginId = :participantId, recordLocator = :recordLocator, personId = :personId WHERE meetingId = :meetingId")
    fun setLogin(meetingId: String, participantId: String?, recordLocator: String?, personId: String?)

    /**
     * Replaces the whole stored map; keys left out of the argument are lost.
     */
    @Query("UPDATE meetingprefs SET newsPushes = :newsPushes WHERE meetingId = :meetingId")
    fun setNewsPushes(meetingId: String, newsPushes: Map<String, Boolean?>)

    // The timing push flag is stored in favoritesPush.
    @Query("UPDATE meetingprefs SET favoritesPush = :value WHERE meetingId = :meetingId")
    fun setTimingPush(meetingId: String, value: Boolean)

    /**
     * Takes text, not a DateTime, so the caller has to pass the form that Converters reads back
     * for lastVisited.
     */
    @Query("UPDATE meetingprefs SET lastVisited = :lastVisited WHERE meetingId = :meetingId")
    fun setLastVisited(meetingId: String, lastVisited: String)
}
