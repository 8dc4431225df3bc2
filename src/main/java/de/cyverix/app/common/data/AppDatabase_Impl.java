/*
 * Backs AppDatabase with the concrete Room plumbing for its ten tables. It builds the SQLite open
 * helper, whose delegate creates the tables on a new file, drops them on a destructive migration
 * and compares the file's tables with the declared shapes on open. It also lists those tables for
 * change observation and empties all of them on request. It hands out one DAO of each kind,
 * created on first use and then shared by every caller through a volatile field. Room opens the
 * file through createOpenHelper before any DAO query runs against it.
 */
package de.cyverix.app.common.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase: schema version 1 with one table per entity. The CREATE TABLE
 * statements, the schema check in onValidateSchema and the column lists of the DAO implementations
 * must change together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is null until its getter first runs. volatile lets the unlocked read in a
  // getter see a DAO that another thread stored inside the lock, already fully constructed.
  private volatile SplitResultDao _splitResultDao;

  private volatile TrackDao _trackDao;

  private volatile PolylineDao _polylineDao;

  private volatile MeetingPrefsDao _meetingPrefsDao;

  private volatile FavoriteDao _favoritesDao;

  private volatile RaceInfoDao _raceInfoDao;

  private volatile GlobalConfigDao _globalConfigDao;

  private volatile MeetingDataDao _meetingConfigDao;

  private volatile OverlayCategoryDao _overlayCategoryDao;

  private volatile OverlayDao _overlayDao;

  // Room calls this once while it sets up the database; the helper it returns opens the file when
  // a connection is first requested and then drives the delegate below on create, open and version
  // change.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) carries schema version 1, the same number as @Database in AppDatabase. Room
    // compares the first hash string passed after the delegate with the one stored in
    // room_master_table, and this class declares no auto migrations, so a file at a different
    // version can only move on through migrations added on the builder.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // One row per participant: the key is idParticipant alone and idMeeting is a plain
        // nullable column, so two rows with the same participant id cannot coexist even for
        // different meetings. Apart from the key, estimatedKm is the only NOT NULL column, so an
        // insert with a null there fails with a constraint error.
        db.execSQL("CREATE TABLE IF NOT EXISTS `splitresults` (`idParticipant` TEXT NOT NULL, `idMeeting` TEXT, `meetingTitle` TEXT, `meetingDate` INTEGER, `idRace` TEXT, `raceTitle` TEXT, `idEvent` TEXT, `eventKey` TEXT, `eventTitle` TEXT, `startNo` TEXT, `gimmick02` TEXT, `firstname` TEXT, `lastname` TEXT, `title` TEXT, `addressCity` TEXT, `addressState` TEXT, `addressCountry` TEXT, `birthYear` INTEGER, `birthDate` INTEGER, `ageGroup` TEXT, `finishTimeNetSeconds` REAL, `finishTimeNet` TEXT, `finishTimeGrossSeconds` REAL, `finishTimeGross` TEXT, `placeNoSex` INTEGER, `place` INTEGER, `placeAgeGroup` INTEGER, `nationality` TEXT, `sex` TEXT, `club` TEXT, `company` TEXT, `splits` TEXT, `status` TEXT, `disqual` TEXT, `startTime` TEXT, `startTimeSeconds` REAL, `startTimeNet` TEXT, `startTimeNetSeconds` REAL, `startTimeGross` TEXT, `startTimeGrossSeconds` REAL, `estimatedFinishTime` TEXT, `estimatedKm` REAL NOT NULL, `estimatedValidUntilKm` REAL, `estimatedMetersH` REAL, `estimatedPosDateTimeLastChange` TEXT, `estimatedPosSource` TEXT, `totalKmPerHour` REAL, `additionalFields` TEXT, `idTrack` TEXT, `idPerson` TEXT, `rounds` REAL, `displayName` TEXT, `displayNameShort` TEXT, `startGroup` TEXT, `team` TEXT, `startDateTime` TEXT, `raceScheduledStartDateTime` TEXT, `raceScheduledEndDateTime` TEXT, PRIMARY KEY(`idParticipant`))");
        // Composite key (meetingId, trackId): the same track id can appear once per meeting. All
        // four columns are NOT NULL, so an insert with a null colour or polyline fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tracks` (`meetingId` TEXT NOT NULL, `trackId` TEXT NOT NULL, `colorCss` TEXT NOT NULL, `encodedPolyline` TEXT NOT NULL, PRIMARY KEY(`meetingId`, `trackId`))");
        // Three-part key (idParticipant, idMeeting, fileStartTime): one participant in one meeting
        // can have several rows, one per fileStartTime. The next and last date-time columns and
        // the encoded line itself may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `polylines` (`idParticipant` TEXT NOT NULL, `idMeeting` TEXT NOT NULL, `fileStartTime` TEXT NOT NULL, `nextDateTime` TEXT, `nextDateTimeUrlEncoded` TEXT, `lastDateTime` TEXT, `encodedPolyline` TEXT, PRIMARY KEY(`idParticipant`, `idMeeting`, `fileStartTime`))");
        // One row per meetingId. showTutorial and the two audio flags are INTEGER NOT NULL and
        // need a value on every insert. favoritesPush is nullable; a null there makes
        // removeFavorite in MeetingBaseActivity skip the unsubscribe, because it tests
        // Boolean.TRUE.equals.
        db.execSQL("CREATE TABLE IF NOT EXISTS `meetingprefs` (`meetingId` TEXT NOT NULL, `showTutorial` INTEGER NOT NULL, `lastVisited` TEXT, `audioExperienceEnabled` INTEGER NOT NULL, `audioFeedbackEnabled` INTEGER NOT NULL, `loginId` TEXT, `recordLocator` TEXT, `personId` TEXT, `favoritesPush` INTEGER, `newsPushes` TEXT NOT NULL, `mapPreferences` TEXT, PRIMARY KEY(`meetingId`))");
        // participantId is the first column, but the key lists meetingId first. The same
        // participant can be a favorite in several meetings, and a pair (meetingId, participantId)
        // exists at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`participantId` TEXT NOT NULL, `meetingId` TEXT NOT NULL, `displayName` TEXT, `displayNameShort` TEXT, `club` TEXT, `eventKey` TEXT, PRIMARY KEY(`meetingId`, `participantId`))");
        // A row holds nothing beyond the pair (meetingId, idParticipant), so for a given pair the
        // table only records whether that row is present or absent.
        db.execSQL("CREATE TABLE IF NOT EXISTS `raceinfo` (`meetingId` TEXT NOT NULL, `idParticipant` TEXT NOT NULL, PRIMARY KEY(`meetingId`, `idParticipant`))");
        // One cached JSON config per apiKey with its timestamp alongside. A different API key gets
        // its own row instead of replacing the first one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `globalconfig` (`apiKey` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `globalConfigJson` TEXT NOT NULL, PRIMARY KEY(`apiKey`))");
        // Keyed by (apiKey, meetingId). The config JSON and nextRequest are required, while
        // i18nStrings may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `meetingdata` (`apiKey` TEXT NOT NULL, `meetingId` TEXT NOT NULL, `nextRequest` INTEGER NOT NULL, `meetingConfigJson` TEXT NOT NULL, `i18nStrings` TEXT, PRIMARY KEY(`apiKey`, `meetingId`))");
        // Keyed by id alone with a nullable meetingId, so a category id is unique across all
        // meetings in this table. icons, defaultActive and fixed are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `overlaycategories` (`id` TEXT NOT NULL, `meetingId` TEXT, `icons` TEXT NOT NULL, `defaultActive` INTEGER NOT NULL, `fixed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // As with categories, id alone is the key. lat and lng are NOT NULL, so every stored
        // overlay has a position. categoryId has no foreign key, so SQLite does not check it
        // against overlaycategories.
        db.execSQL("CREATE TABLE IF NOT EXISTS `overlays` (`id` TEXT NOT NULL, `meetingId` TEXT, `categoryId` TEXT, `title` TEXT, `icons` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, PRIMARY KEY(`id`))");
        // Room's own bookkeeping table. It is not one of the entities and dropAllTables leaves it
        // in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed row id keeps a single row. The stored hash equals the
        // first hash handed to RoomOpenHelper, and Room compares the two when it opens the file.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8498366dc3378a30896184a2f7580475')");
      }

      // Drops the ten entity tables but not room_master_table. That table's row is rewritten when
      // the tables are created again.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `splitresults`");
        db.execSQL("DROP TABLE IF EXISTS `tracks`");
        db.execSQL("DROP TABLE IF EXISTS `polylines`");
        db.execSQL("DROP TABLE IF EXISTS `meetingprefs`");
        db.execSQL("DROP TABLE IF EXISTS `favorites`");
        db.execSQL("DROP TABLE IF EXISTS `raceinfo`");
        db.execSQL("DROP TABLE IF EXISTS `globalconfig`");
        db.execSQL("DROP TABLE IF EXISTS `meetingdata`");
        db.execSQL("DROP TABLE IF EXISTS `overlaycategories`");
        db.execSQL("DROP TABLE IF EXISTS `overlays`");
        // mCallbacks is read into a local once, so the null check and the loop work on the same
        // list. Callbacks hear onDestructiveMigration only after all ten tables are gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after the tables are created on a new file and only forwards to callbacks added on
      // the builder. AppDatabase's builder adds none, so the loop finds nothing there.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set first, and the invalidation tracker is initialised on this same
        // connection before any user callback runs. Callbacks therefore see a database whose
        // change tracking is already set up.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before migrations. Room's helper removes FTS sync triggers; every table created above
      // is a plain table.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each table as found in the file with the table the entities describe. Any
      // difference stops the open with the first table that differs.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // TableInfo.Column takes name, type, notNull, primary key position, default and origin.
        // Position 0 means the column is not in the key; 1 and up give its place in the primary
        // key. The 58 entries match the 58 columns of the CREATE statement, and only idParticipant
        // (position 1) and estimatedKm are notNull.
        final HashMap<String, TableInfo.Column> _columnsSplitresults = new HashMap<String, TableInfo.Column>(58);
        _columnsSplitresults.put("idParticipant", new TableInfo.Column("idParticipant", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("idMeeting", new TableInfo.Column("idMeeting", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("meetingTitle", new TableInfo.Column("meetingTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("meetingDate", new TableInfo.Column("meetingDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("idRace", new TableInfo.Column("idRace", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("raceTitle", new TableInfo.Column("raceTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("idEvent", new TableInfo.Column("idEvent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("eventKey", new TableInfo.Column("eventKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("eventTitle", new TableInfo.Column("eventTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("startNo", new TableInfo.Column("startNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("gimmick02", new TableInfo.Column("gimmick02", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("firstname", new TableInfo.Column("firstname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("addressCity", new TableInfo.Column("addressCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("addressState", new TableInfo.Column("addressState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("addressCountry", new TableInfo.Column("addressCountry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("birthYear", new TableInfo.Column("birthYear", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("birthDate", new TableInfo.Column("birthDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("ageGroup", new TableInfo.Column("ageGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("finishTimeNetSeconds", new TableInfo.Column("finishTimeNetSeconds", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("finishTimeNet", new TableInfo.Column("finishTimeNet", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("finishTimeGrossSeconds", new TableInfo.Column("finishTimeGrossSeconds", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("finishTimeGross", new TableInfo.Column("finishTimeGross", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("placeNoSex", new TableInfo.Column("placeNoSex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("place", new TableInfo.Column("place", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("placeAgeGroup", new TableInfo.Column("placeAgeGroup", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("nationality", new TableInfo.Column("nationality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("club", new TableInfo.Column("club", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("splits", new TableInfo.Column("splits", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("disqual", new TableInfo.Column("disqual", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("startTimeSeconds", new TableInfo.Column("startTimeSeconds", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("startTimeNet", new TableInfo.Column("startTimeNet", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("startTimeNetSeconds", new TableInfo.Column("startTimeNetSeconds", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("startTimeGross", new TableInfo.Column("startTimeGross", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("startTimeGrossSeconds", new TableInfo.Column("startTimeGrossSeconds", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("estimatedFinishTime", new TableInfo.Column("estimatedFinishTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull true matches REAL NOT NULL in createAllTables. A mismatch in either place makes
        // splitresults differ, and the open fails.
        _columnsSplitresults.put("estimatedKm", new TableInfo.Column("estimatedKm", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("estimatedValidUntilKm", new TableInfo.Column("estimatedValidUntilKm", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("estimatedMetersH", new TableInfo.Column("estimatedMetersH", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("estimatedPosDateTimeLastChange", new TableInfo.Column("estimatedPosDateTimeLastChange", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("estimatedPosSource", new TableInfo.Column("estimatedPosSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("totalKmPerHour", new TableInfo.Column("totalKmPerHour", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("additionalFields", new TableInfo.Column("additionalFields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("idTrack", new TableInfo.Column("idTrack", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("idPerson", new TableInfo.Column("idPerson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("rounds", new TableInfo.Column("rounds", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("displayNameShort", new TableInfo.Column("displayNameShort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("startGroup", new TableInfo.Column("startGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("team", new TableInfo.Column("team", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("startDateTime", new TableInfo.Column("startDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("raceScheduledStartDateTime", new TableInfo.Column("raceScheduledStartDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitresults.put("raceScheduledEndDateTime", new TableInfo.Column("raceScheduledEndDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and no indices are declared for any table, so the expected description
        // carries empty sets for both.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSplitresults = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSplitresults = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSplitresults = new TableInfo("splitresults", _columnsSplitresults, _foreignKeysSplitresults, _indicesSplitresults);
        // TableInfo.read builds the same kind of description from the table as it exists in the
        // file. equals then compares the name, the columns, the foreign keys and the indices.
        final TableInfo _existingSplitresults = TableInfo.read(db, "splitresults");
        if (!_infoSplitresults.equals(_existingSplitresults)) {
          // The message gives the table, the entity class, then the expected and found
          // descriptions. RoomOpenHelper turns an invalid result into an IllegalStateException, so
          // opening stops here.
          return new RoomOpenHelper.ValidationResult(false, "splitresults(de.cyverix.app.common.dom.SplitResultData).\n"
                  + " Expected:\n" + _infoSplitresults + "\n"
                  + " Found:\n" + _existingSplitresults);
        }
        final HashMap<String, TableInfo.Column> _columnsTracks = new HashMap<String, TableInfo.Column>(4);
        // Positions 1 and 2 follow PRIMARY KEY(`meetingId`, `trackId`). Swapping them in either
        // place makes the tracks table differ.
        _columnsTracks.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracks.put("trackId", new TableInfo.Column("trackId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracks.put("colorCss", new TableInfo.Column("colorCss", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracks.put("encodedPolyline", new TableInfo.Column("encodedPolyline", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTracks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTracks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTracks = new TableInfo("tracks", _columnsTracks, _foreignKeysTracks, _indicesTracks);
        final TableInfo _existingTracks = TableInfo.read(db, "tracks");
        if (!_infoTracks.equals(_existingTracks)) {
          return new RoomOpenHelper.ValidationResult(false, "tracks(de.cyverix.app.common.data.TrackData).\n"
                  + " Expected:\n" + _infoTracks + "\n"
                  + " Found:\n" + _existingTracks);
        }
        final HashMap<String, TableInfo.Column> _columnsPolylines = new HashMap<String, TableInfo.Column>(7);
        // Three-part key, with idParticipant at 1, idMeeting at 2 and fileStartTime at 3, in the
        // order of the PRIMARY KEY clause rather than any other order.
        _columnsPolylines.put("idParticipant", new TableInfo.Column("idParticipant", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolylines.put("idMeeting", new TableInfo.Column("idMeeting", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolylines.put("fileStartTime", new TableInfo.Column("fileStartTime", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolylines.put("nextDateTime", new TableInfo.Column("nextDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolylines.put("nextDateTimeUrlEncoded", new TableInfo.Column("nextDateTimeUrlEncoded", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolylines.put("lastDateTime", new TableInfo.Column("lastDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolylines.put("encodedPolyline", new TableInfo.Column("encodedPolyline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPolylines = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPolylines = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPolylines = new TableInfo("polylines", _columnsPolylines, _foreignKeysPolylines, _indicesPolylines);
        final TableInfo _existingPolylines = TableInfo.read(db, "polylines");
        if (!_infoPolylines.equals(_existingPolylines)) {
          return new RoomOpenHelper.ValidationResult(false, "polylines(de.cyverix.app.common.data.PolylineData).\n"
                  + " Expected:\n" + _infoPolylines + "\n"
                  + " Found:\n" + _existingPolylines);
        }
        final HashMap<String, TableInfo.Column> _columnsMeetingprefs = new HashMap<String, TableInfo.Column>(11);
        _columnsMeetingprefs.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingprefs.put("showTutorial", new TableInfo.Column("showTutorial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingprefs.put("lastVisited", new TableInfo.Column("lastVisited", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingprefs.put("audioExperienceEnabled", new TableInfo.Column("audioExperienceEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingprefs.put("audioFeedbackEnabled", new TableInfo.Column("audioFeedbackEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingprefs.put("loginId", new TableInfo.Column("loginId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingprefs.put("recordLocator", new TableInfo.Column("recordLocator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingprefs.put("personId", new TableInfo.Column("personId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // favoritesPush is the only INTEGER column here with notNull false, matching its nullable
        // column in the CREATE statement.
        _columnsMeetingprefs.put("favoritesPush", new TableInfo.Column("favoritesPush", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingprefs.put("newsPushes", new TableInfo.Column("newsPushes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingprefs.put("mapPreferences", new TableInfo.Column("mapPreferences", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeetingprefs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeetingprefs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeetingprefs = new TableInfo("meetingprefs", _columnsMeetingprefs, _foreignKeysMeetingprefs, _indicesMeetingprefs);
        final TableInfo _existingMeetingprefs = TableInfo.read(db, "meetingprefs");
        if (!_infoMeetingprefs.equals(_existingMeetingprefs)) {
          return new RoomOpenHelper.ValidationResult(false, "meetingprefs(de.cyverix.app.common.data.MeetingPrefData).\n"
                  + " Expected:\n" + _infoMeetingprefs + "\n"
                  + " Found:\n" + _existingMeetingprefs);
        }
        final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(6);
        // participantId is put first but carries key position 2 and meetingId carries 1, because
        // positions follow PRIMARY KEY(`meetingId`, `participantId`), not column order. The
        // insertion order of the HashMap plays no part in the comparison.
        _columnsFavorites.put("participantId", new TableInfo.Column("participantId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("displayNameShort", new TableInfo.Column("displayNameShort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("club", new TableInfo.Column("club", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("eventKey", new TableInfo.Column("eventKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorites = new TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final TableInfo _existingFavorites = TableInfo.read(db, "favorites");
        if (!_infoFavorites.equals(_existingFavorites)) {
          return new RoomOpenHelper.ValidationResult(false, "favorites(de.cyverix.app.common.data.FavoriteData).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        final HashMap<String, TableInfo.Column> _columnsRaceinfo = new HashMap<String, TableInfo.Column>(2);
        // Both columns are key columns, so a raceinfo table found with any further column fails
        // here.
        _columnsRaceinfo.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRaceinfo.put("idParticipant", new TableInfo.Column("idParticipant", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRaceinfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRaceinfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRaceinfo = new TableInfo("raceinfo", _columnsRaceinfo, _foreignKeysRaceinfo, _indicesRaceinfo);
        final TableInfo _existingRaceinfo = TableInfo.read(db, "raceinfo");
        if (!_infoRaceinfo.equals(_existingRaceinfo)) {
          return new RoomOpenHelper.ValidationResult(false, "raceinfo(de.cyverix.app.common.data.RaceInfoData).\n"
                  + " Expected:\n" + _infoRaceinfo + "\n"
                  + " Found:\n" + _existingRaceinfo);
        }
        final HashMap<String, TableInfo.Column> _columnsGlobalconfig = new HashMap<String, TableInfo.Column>(3);
        // apiKey alone is the key, and all three columns are notNull.
        _columnsGlobalconfig.put("apiKey", new TableInfo.Column("apiKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalconfig.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalconfig.put("globalConfigJson", new TableInfo.Column("globalConfigJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGlobalconfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGlobalconfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGlobalconfig = new TableInfo("globalconfig", _columnsGlobalconfig, _foreignKeysGlobalconfig, _indicesGlobalconfig);
        final TableInfo _existingGlobalconfig = TableInfo.read(db, "globalconfig");
        if (!_infoGlobalconfig.equals(_existingGlobalconfig)) {
          return new RoomOpenHelper.ValidationResult(false, "globalconfig(de.cyverix.app.common.data.GlobalConfigData).\n"
                  + " Expected:\n" + _infoGlobalconfig + "\n"
                  + " Found:\n" + _existingGlobalconfig);
        }
        final HashMap<String, TableInfo.Column> _columnsMeetingdata = new HashMap<String, TableInfo.Column>(5);
        _columnsMeetingdata.put("apiKey", new TableInfo.Column("apiKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingdata.put("meetingId", new TableInfo.Column("meetingId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingdata.put("nextRequest", new TableInfo.Column("nextRequest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingdata.put("meetingConfigJson", new TableInfo.Column("meetingConfigJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // i18nStrings is the only nullable column of meetingdata.
        _columnsMeetingdata.put("i18nStrings", new TableInfo.Column("i18nStrings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeetingdata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeetingdata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeetingdata = new TableInfo("meetingdata", _columnsMeetingdata, _foreignKeysMeetingdata, _indicesMeetingdata);
        final TableInfo _existingMeetingdata = TableInfo.read(db, "meetingdata");
        if (!_infoMeetingdata.equals(_existingMeetingdata)) {
          return new RoomOpenHelper.ValidationResult(false, "meetingdata(de.cyverix.app.common.data.MeetingData).\n"
                  + " Expected:\n" + _infoMeetingdata + "\n"
                  + " Found:\n" + _existingMeetingdata);
        }
        final HashMap<String, TableInfo.Column> _columnsOverlaycategories = new HashMap<String, TableInfo.Column>(5);
        _columnsOverlaycategories.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // meetingId has notNull false and key position 0, so it is neither required nor part of
        // the key.
        _columnsOverlaycategories.put("meetingId", new TableInfo.Column("meetingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlaycategories.put("icons", new TableInfo.Column("icons", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlaycategories.put("defaultActive", new TableInfo.Column("defaultActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlaycategories.put("fixed", new TableInfo.Column("fixed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOverlaycategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOverlaycategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOverlaycategories = new TableInfo("overlaycategories", _columnsOverlaycategories, _foreignKeysOverlaycategories, _indicesOverlaycategories);
        final TableInfo _existingOverlaycategories = TableInfo.read(db, "overlaycategories");
        if (!_infoOverlaycategories.equals(_existingOverlaycategories)) {
          return new RoomOpenHelper.ValidationResult(false, "overlaycategories(de.cyverix.app.common.data.OverlayCategoryData).\n"
                  + " Expected:\n" + _infoOverlaycategories + "\n"
                  + " Found:\n" + _existingOverlaycategories);
        }
        final HashMap<String, TableInfo.Column> _columnsOverlays = new HashMap<String, TableInfo.Column>(7);
        _columnsOverlays.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlays.put("meetingId", new TableInfo.Column("meetingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlays.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlays.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlays.put("icons", new TableInfo.Column("icons", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // lat and lng are REAL and notNull, matching the NOT NULL coordinates. categoryId carries
        // no foreign key, which agrees with the empty foreign key set below.
        _columnsOverlays.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlays.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOverlays = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOverlays = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOverlays = new TableInfo("overlays", _columnsOverlays, _foreignKeysOverlays, _indicesOverlays);
        final TableInfo _existingOverlays = TableInfo.read(db, "overlays");
        if (!_infoOverlays.equals(_existingOverlays)) {
          return new RoomOpenHelper.ValidationResult(false, "overlays(de.cyverix.app.common.data.OverlayData).\n"
                  + " Expected:\n" + _infoOverlays + "\n"
                  + " Found:\n" + _existingOverlays);
        }
        // Reached only when all ten tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8498366dc3378a30896184a2f7580475", "25390878715ee20fafd2e7f03dee1ef3");
    // The open helper gets the file name from the configuration, which is mika.db from
    // AppDatabase's builder, along with the callback above. It is built by the factory the builder
    // chose.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A write to one of these table names notifies the observers registered for it. A table left
    // off this list would not notify its observers after writes. There are no shadow tables or
    // views, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "splitresults","tracks","polylines","meetingprefs","favorites","raceinfo","globalconfig","meetingdata","overlaycategories","overlays");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, and AppDatabase's
    // builder does not.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All ten DELETEs share one transaction. Either every table is emptied, or an exception
      // rolls all of them back. room_master_table keeps its row, so the identity check still
      // passes on the next open.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `splitresults`");
      _db.execSQL("DELETE FROM `tracks`");
      _db.execSQL("DELETE FROM `polylines`");
      _db.execSQL("DELETE FROM `meetingprefs`");
      _db.execSQL("DELETE FROM `favorites`");
      _db.execSQL("DELETE FROM `raceinfo`");
      _db.execSQL("DELETE FROM `globalconfig`");
      _db.execSQL("DELETE FROM `meetingdata`");
      _db.execSQL("DELETE FROM `overlaycategories`");
      _db.execSQL("DELETE FROM `overlays`");
      // Without this mark, endTransaction rolls the deletions back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it also runs after a failed delete, before the exception leaves the
      // method. A FULL checkpoint copies the write-ahead log into the main file; the cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction, so it is skipped while an outer transaction
      // is still open. Otherwise it rebuilds the file and frees the space of the deleted rows.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No DAO needs a converter instance handed to the builder; Converters is static.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks these lists against the converters supplied with addTypeConverter on the
    // builder. Three DAOs get empty lists here directly; the other seven ask their implementation
    // class.
    _typeConvertersMap.put(SplitResultDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(TrackDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PolylineDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(MeetingPrefsDao.class, MeetingPrefsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteDao.class, FavoriteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RaceInfoDao.class, RaceInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GlobalConfigDao.class, GlobalConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MeetingDataDao.class, MeetingDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OverlayCategoryDao.class, OverlayCategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OverlayDao.class, OverlayDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, like the list from getAutoMigrations below: there is no declared automatic route from
    // another schema version to version 1.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public SplitResultDao splitResultDao() {
    // The first call creates the DAO bound to this database, and later calls return that same
    // object. The unlocked check serves the common case. The second check inside the lock stops
    // two threads that both saw null from building two DAOs.
    if (_splitResultDao != null) {
      return _splitResultDao;
    } else {
      // Locks on the database object itself, which all ten getters share, so creating one DAO
      // briefly holds up the creation of any other.
      synchronized(this) {
        if(_splitResultDao == null) {
          _splitResultDao = new SplitResultDao_Impl(this);
        }
        return _splitResultDao;
      }
    }
  }

  @Override
  public TrackDao trackDao() {
    // Same lazy, double-checked creation as splitResultDao, here for TrackDao.
    if (_trackDao != null) {
      return _trackDao;
    } else {
      synchronized(this) {
        if(_trackDao == null) {
          _trackDao = new TrackDao_Impl(this);
        }
        return _trackDao;
      }
    }
  }

  @Override
  public PolylineDao polylineDao() {
    // Same pattern for PolylineDao: created once under the lock, then read without it.
    if (_polylineDao != null) {
      return _polylineDao;
    } else {
      synchronized(this) {
        if(_polylineDao == null) {
          _polylineDao = new PolylineDao_Impl(this);
        }
        return _polylineDao;
      }
    }
  }

  @Override
  public MeetingPrefsDao meetingPrefsDao() {
    // Same pattern for MeetingPrefsDao; the field is written only inside the lock.
    if (_meetingPrefsDao != null) {
      return _meetingPrefsDao;
    } else {
      synchronized(this) {
        if(_meetingPrefsDao == null) {
          _meetingPrefsDao = new MeetingPrefsDao_Impl(this);
        }
        return _meetingPrefsDao;
      }
    }
  }

  @Override
  public FavoriteDao favoritesDao() {
    // favoritesDao is the getter name and FavoriteDao the type. It is created once, like the other
    // DAOs.
    if (_favoritesDao != null) {
      return _favoritesDao;
    } else {
      synchronized(this) {
        if(_favoritesDao == null) {
          _favoritesDao = new FavoriteDao_Impl(this);
        }
        return _favoritesDao;
      }
    }
  }

  @Override
  public RaceInfoDao raceInfoDao() {
    // Same pattern for RaceInfoDao.
    if (_raceInfoDao != null) {
      return _raceInfoDao;
    } else {
      synchronized(this) {
        if(_raceInfoDao == null) {
          _raceInfoDao = new RaceInfoDao_Impl(this);
        }
        return _raceInfoDao;
      }
    }
  }

  @Override
  public GlobalConfigDao globalConfigDao() {
    // Same pattern for GlobalConfigDao.
    if (_globalConfigDao != null) {
      return _globalConfigDao;
    } else {
      synchronized(this) {
        if(_globalConfigDao == null) {
          _globalConfigDao = new GlobalConfigDao_Impl(this);
        }
        return _globalConfigDao;
      }
    }
  }

  @Override
  public MeetingDataDao meetingConfigDao() {
    // meetingConfigDao returns a MeetingDataDao, and its field follows the getter's name, not the
    // type's. It uses the same lazy creation.
    if (_meetingConfigDao != null) {
      return _meetingConfigDao;
    } else {
      synchronized(this) {
        if(_meetingConfigDao == null) {
          _meetingConfigDao = new MeetingDataDao_Impl(this);
        }
        return _meetingConfigDao;
      }
    }
  }

  @Override
  public OverlayCategoryDao overlayCategoryDao() {
    // Same pattern for OverlayCategoryDao.
    if (_overlayCategoryDao != null) {
      return _overlayCategoryDao;
    } else {
      synchronized(this) {
        if(_overlayCategoryDao == null) {
          _overlayCategoryDao = new OverlayCategoryDao_Impl(this);
        }
        return _overlayCategoryDao;
      }
    }
  }

  @Override
  public OverlayDao overlayDao() {
    // Same pattern for OverlayDao, the last of the ten getters sharing the database lock.
    if (_overlayDao != null) {
      return _overlayDao;
    } else {
      synchronized(this) {
        if(_overlayDao == null) {
          _overlayDao = new OverlayDao_Impl(this);
        }
        return _overlayDao;
      }
    }
  }
}
