/*
 * Declares the Room database for the app's race data and per-meeting settings: ten entity tables
 * at schema version 1, one DAO getter per table family, and Converters for column types that
 * SQLite cannot store directly. getInstance builds it once per process on the file mika.db.
 * Callers reach every table only through the DAO getters.
 */
package de.cyverix.app.common.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import de.cyverix.app.common.dom.SplitResultData

@Database(
    entities = [
        SplitResultData::class, TrackData::class, PolylineData::class, MeetingPrefData::class,
        FavoriteData::class, RaceInfoData::class, GlobalConfigData::class, MeetingData::class,
        OverlayCategoryData::class, OverlayData::class
    ],
    version = 1,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun splitResultDao(): SplitResultDao
    abstract fun trackDao(): TrackDao
    abstract fun polylineDao(): PolylineDao
    abstract fun meetingPrefsDao(): MeetingPrefsDao
    abstract fun favoritesDao(): FavoriteDao
    abstract fun raceInfoDao(): RaceInfoDao
    abstract fun globalConfigDao(): GlobalConfigDao
    abstract fun meetingConfigDao(): MeetingDataDao
    abstract fun overlayCategoryDao(): OverlayCategoryDao
    abstract fun overlayDao(): OverlayDao

    companion object {
        private const val DATABASE_NAME = "mika.db"

        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase {
            // Double-checked locking: the unlocked read is cheap once set, and the second check
            // inside the lock stops two racing threads from building two databases on one file.
            // applicationContext keeps an Activity passed in from being held.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
                    .build().also { instance = it }
            }
        }
    }
}
