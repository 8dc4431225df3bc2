/*
 * Gives out the app's repositories from any Context. Each getter passes the application context,
 * and usually a DAO of the shared AppDatabase, to the repository's getInstance.
 * MeetingPrefsRepository takes both a DAO and the application context, and NotificationsRepository
 * takes only the context and no DAO. Callers never touch AppDatabase directly.
 */
package de.cyverix.app.common.util

import android.content.Context

import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.data.FavoritesRepository
import de.cyverix.app.common.data.GlobalConfigRepository
import de.cyverix.app.common.data.MeetingConfigRepository
import de.cyverix.app.common.data.MeetingPrefsRepository
import de.cyverix.app.common.data.NotificationsRepository
import de.cyverix.app.common.data.OverlayCategoryRepository
import de.cyverix.app.common.data.OverlayRepository
import de.cyverix.app.common.data.PolylineRepository
import de.cyverix.app.common.data.RaceInfoRepository
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.data.TrackRepository

/**
 * Hands out the repositories. Each is a singleton over the DAO of the app's one database.
 */
object InjectorUtils {

    /**
     * Every DAO-backed getter goes through this helper, so AppDatabase.getInstance always receives
     * the application context, whatever the caller passes. A database kept by getInstance
     * therefore does not hold the caller's Activity or Service.
     */
    private fun database(context: Context): AppDatabase = AppDatabase.getInstance(context.applicationContext)

    fun getFavoritesRepository(context: Context): FavoritesRepository =
        FavoritesRepository.getInstance(database(context).favoritesDao())

    fun getSplitResultRepository(context: Context): SplitResultRepository =
        SplitResultRepository.getInstance(database(context).splitResultDao())

    fun getRaceInfoRepository(context: Context): RaceInfoRepository =
        RaceInfoRepository.getInstance(database(context).raceInfoDao())

    /**
     * This is the one repository given both a DAO and the application context.
     */
    fun getMeetingPrefsRepository(context: Context): MeetingPrefsRepository =
        MeetingPrefsRepository.getInstance(database(context).meetingPrefsDao(), context.applicationContext)

    /**
     * This getter opens no database at all; the repository receives only the application context.
     */
    fun getNotificationsRepository(context: Context): NotificationsRepository =
        NotificationsRepository.getInstance(context.applicationContext)

    fun getGlobalConfigRepository(context: Context): GlobalConfigRepository =
        GlobalConfigRepository.getInstance(database(context).globalConfigDao())

    fun getMeetingConfigRepository(context: Context): MeetingConfigRepository =
        MeetingConfigRepository.getInstance(database(context).meetingConfigDao())

    fun getOverlayCategoryRepository(context: Context): OverlayCategoryRepository =
        OverlayCategoryRepository.getInstance(database(context).overlayCategoryDao())

    fun getOverlayRepository(context: Context): OverlayRepository =
        OverlayRepository.getInstance(database(context).overlayDao())

    fun getPolylineRepository(context: Context): PolylineRepository =
        PolylineRepository.getInstance(database(context).polylineDao())

    fun getTrackRepository(context: Context): TrackRepository =
        TrackRepository.getInstance(database(context).trackDao())
}
