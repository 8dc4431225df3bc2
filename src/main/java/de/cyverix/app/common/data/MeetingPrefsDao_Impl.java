/*
 * Turns MeetingPrefData objects into meetingprefs rows and back with Room. The constructor builds
 * one insertion adapter for whole-row writes and ten shared statements for the single-column
 * updates and deletes. Each of those write methods acquires its statement, binds the arguments in
 * placeholder order, runs it in its own transaction and releases it. Reads borrow a pooled
 * RoomSQLiteQuery, walk a cursor and build the result; the three id-list queries share
 * __queryStrings. Values pass through Converters in both directions, so a format change there also
 * affects rows already stored.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Implements MeetingPrefsDao against the meetingprefs table: one row per meeting. lastVisited is
 * stored as ISO 8601 text, newsPushes and mapPreferences as JSON text (Converters), the flags as 0/1.
 * The UPDATE statements change an existing row only; for a meeting without a row they do nothing.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MeetingPrefsDao_Impl implements MeetingPrefsDao {
  // The database that every statement here is compiled against; its transactions wrap every write.
  private final RoomDatabase __db;

  // Whole-row INSERT OR REPLACE, compiled on first use and reused by each insert call.
  private final EntityInsertionAdapter<MeetingPrefData> __insertionAdapterOfMeetingPrefData;

  // One per write query. acquire hands out the cached compiled statement, or a fresh one while the
  // cached one is in use. release must receive the same object back so the cache is freed.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDisableTutorial;

  private final SharedSQLiteStatement __preparedStmtOfEnableTutorial;

  private final SharedSQLiteStatement __preparedStmtOfSetAudioExperience;

  private final SharedSQLiteStatement __preparedStmtOfSetAudioFeedback;

  private final SharedSQLiteStatement __preparedStmtOfSetLogin;

  private final SharedSQLiteStatement __preparedStmtOfSetNewsPushes;

  private final SharedSQLiteStatement __preparedStmtOfSetTimingPush;

  private final SharedSQLiteStatement __preparedStmtOfSetLastVisited;

  // Only creates the statement objects; no SQL is compiled or run until a method first acquires
  // one.
  public MeetingPrefsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Defines how a MeetingPrefData maps onto the INSERT parameters; the same object also executes
    // the statement for insert.
    this.__insertionAdapterOfMeetingPrefData = new EntityInsertionAdapter<MeetingPrefData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: the whole row of the meeting is overwritten, including the fields the new
        // object leaves at their defaults.
        return "INSERT OR REPLACE INTO `meetingprefs` (`meetingId`,`showTutorial`,`lastVisited`,`audioExperienceEnabled`,`audioFeedbackEnabled`,`loginId`,`recordLocator`,`personId`,`favoritesPush`,`newsPushes`,`mapPreferences`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MeetingPrefData entity) {
        // Parameters 1 to 11 follow the INSERT column list in order, so a new column needs both a
        // new placeholder and a matching bind here.
        statement.bindString(1, entity.getMeetingId());
        // true binds 1 and false binds 0, the same values the tutorial UPDATEs write as literals.
        final int _tmp = entity.getShowTutorial() ? 1 : 0;
        statement.bindLong(2, _tmp);
        // The DateTime becomes text through Converters; when that yields null the column gets SQL
        // NULL.
        final String _tmp_1 = Converters.toStringFromDateTime(entity.getLastVisited());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        final int _tmp_2 = entity.getAudioExperienceEnabled() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        final int _tmp_3 = entity.getAudioFeedbackEnabled() ? 1 : 0;
        statement.bindLong(5, _tmp_3);
        // The login strings keep NULL for absent values, as setLogin can also write them later.
        if (entity.getLoginId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLoginId());
        }
        if (entity.getRecordLocator() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRecordLocator());
        }
        if (entity.getPersonId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPersonId());
        }
        // null (not asked yet) stays NULL, not 0.
        final Integer _tmp_4 = entity.getFavoritesPush() == null ? null : (entity.getFavoritesPush() ? 1 : 0);
        if (_tmp_4 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_4);
        }
        // Both maps go through the same converters that setNewsPushes and getByMeetingId use, so
        // every path stores one text format.
        final String _tmp_5 = Converters.toStringFromMapBoolean(entity.getNewsPushes());
        if (_tmp_5 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_5);
        }
        // mapPreferences is nullable in Kotlin, so a null map can reach the converter; a null
        // result binds NULL.
        final String _tmp_6 = Converters.toStringFromMapAny(entity.getMapPreferences());
        if (_tmp_6 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_6);
        }
      }
    };
    // No placeholder: deleteAll clears the rows of all meetings in one statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM meetingprefs";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM meetingprefs WHERE meetingId = ?";
        return _query;
      }
    };
    // The tutorial flag is a literal 0 or 1, so these two statements take only the meeting id.
    this.__preparedStmtOfDisableTutorial = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE meetingprefs SET showTutorial = 0 WHERE meetingId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfEnableTutorial = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE meetingprefs SET showTutorial = 1 WHERE meetingId = ?";
        return _query;
      }
    };
    // Placeholder 1 is the new value and 2 the meeting id, following the SQL text.
    this.__preparedStmtOfSetAudioExperience = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE meetingprefs SET audioExperienceEnabled = ? WHERE meetingId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAudioFeedback = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE meetingprefs SET audioFeedbackEnabled = ? WHERE meetingId = ?";
        return _query;
      }
    };
    // Four placeholders: the login values in SET order, then meetingId last.
    this.__preparedStmtOfSetLogin = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE meetingprefs SET loginId = ?, recordLocator = ?, personId = ? WHERE meetingId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetNewsPushes = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE meetingprefs SET newsPushes = ? WHERE meetingId = ?";
        return _query;
      }
    };
    // Targets favoritesPush, so getTimingPush, getAllMeetingIdsWithFavPush and getByMeetingId all
    // see what this writes.
    this.__preparedStmtOfSetTimingPush = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE meetingprefs SET favoritesPush = ? WHERE meetingId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetLastVisited = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE meetingprefs SET lastVisited = ? WHERE meetingId = ?";
        return _query;
      }
    };
  }

  // An existing row is replaced only when the transaction commits; a throw before
  // setTransactionSuccessful leaves it unchanged.
  @Override
  public void insert(final MeetingPrefData prefs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMeetingPrefData.insert(prefs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is taken before the transaction and released in finally after it ends, so the
  // cache is freed even if the delete throws.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which is dropped here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // A meeting without a row deletes nothing and raises no error.
  @Override
  public void delete(final String meetingId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (meetingId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Changes showTutorial only, unlike insert, which rewrites every column of the row.
  @Override
  public void disableTutorial(final String meetingId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDisableTutorial.acquire();
    int _argIndex = 1;
    if (meetingId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDisableTutorial.release(_stmt);
    }
  }

  // Writes 1, so getByMeetingId reads showTutorial as true again.
  @Override
  public void enableTutorial(final String meetingId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfEnableTutorial.acquire();
    int _argIndex = 1;
    if (meetingId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfEnableTutorial.release(_stmt);
    }
  }

  // value is bound first and meetingId second because the SQL puts SET before WHERE, the reverse
  // of the parameter order.
  @Override
  public void setAudioExperience(final String meetingId, final boolean value) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAudioExperience.acquire();
    int _argIndex = 1;
    final int _tmp = value ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (meetingId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAudioExperience.release(_stmt);
    }
  }

  // Same binding as setAudioExperience, against audioFeedbackEnabled.
  @Override
  public void setAudioFeedback(final String meetingId, final boolean value) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAudioFeedback.acquire();
    int _argIndex = 1;
    final int _tmp = value ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (meetingId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAudioFeedback.release(_stmt);
    }
  }

  // All three columns are overwritten together. Passing null for participantId sets loginId to
  // NULL, which removes the meeting from getAllMeetingIdsWithLogin.
  @Override
  public void setLogin(final String meetingId, final String participantId, final String recordLocator,
      final String personId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLogin.acquire();
    int _argIndex = 1;
    if (participantId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, participantId);
    }
    _argIndex = 2;
    if (recordLocator == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recordLocator);
    }
    _argIndex = 3;
    if (personId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, personId);
    }
    _argIndex = 4;
    if (meetingId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetLogin.release(_stmt);
    }
  }

  // The stored text is replaced as a whole: with {a=true, b=false} stored, passing {a=false}
  // leaves only key a.
  @Override
  public void setNewsPushes(final String meetingId, final Map<String, Boolean> newsPushes) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetNewsPushes.acquire();
    int _argIndex = 1;
    final String _tmp = Converters.toStringFromMapBoolean(newsPushes);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (meetingId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetNewsPushes.release(_stmt);
    }
  }

  // Takes a non-null boolean, so after this call the column is 0 or 1, and getTimingPush no longer
  // returns null for an existing row.
  @Override
  public void setTimingPush(final String meetingId, final boolean value) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetTimingPush.acquire();
    int _argIndex = 1;
    final int _tmp = value ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (meetingId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetTimingPush.release(_stmt);
    }
  }

  // The text is bound unchanged; getByMeetingId parses it with Converters.fromStringToDateTime,
  // and getMostRecentMeetingIds sorts it as text.
  @Override
  public void setLastVisited(final String meetingId, final String lastVisited) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLastVisited.acquire();
    int _argIndex = 1;
    if (lastVisited == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastVisited);
    }
    _argIndex = 2;
    if (meetingId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, meetingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetLastVisited.release(_stmt);
    }
  }
  // Null when the meeting has no row.
  @Override
  @Nullable
  public MeetingPrefData getByMeetingId(final String meetingId) {
    final String _sql = "SELECT * FROM meetingprefs WHERE meetingId = ?";
    // Borrowed from Room's pool with one argument slot and released in finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    __db.assertNotSuspendingTransaction();
    // Not cancellable (null signal), and the cursor is not copied into memory first (false).
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are found by column name, so table column order doesn't matter; a missing column
      // throws before any row is read.
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfShowTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "showTutorial");
      final int _cursorIndexOfLastVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "lastVisited");
      final int _cursorIndexOfAudioExperienceEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "audioExperienceEnabled");
      final int _cursorIndexOfAudioFeedbackEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFeedbackEnabled");
      final int _cursorIndexOfLoginId = CursorUtil.getColumnIndexOrThrow(_cursor, "loginId");
      final int _cursorIndexOfRecordLocator = CursorUtil.getColumnIndexOrThrow(_cursor, "recordLocator");
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
      final int _cursorIndexOfFavoritesPush = CursorUtil.getColumnIndexOrThrow(_cursor, "favoritesPush");
      final int _cursorIndexOfNewsPushes = CursorUtil.getColumnIndexOrThrow(_cursor, "newsPushes");
      final int _cursorIndexOfMapPreferences = CursorUtil.getColumnIndexOrThrow(_cursor, "mapPreferences");
      final MeetingPrefData _result;
      // meetingId is the primary key, so at most one row can match and only the first is mapped.
      if (_cursor.moveToFirst()) {
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final boolean _tmpShowTutorial;
        // Flags are read as != 0: 1 and any other nonzero value give true, and 0 gives false.
        _tmpShowTutorial = _cursor.getInt(_cursorIndexOfShowTutorial) != 0;
        final DateTime _tmpLastVisited;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLastVisited)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLastVisited);
        }
        // The text, or null for a NULL column, goes back through Converters, the inverse of the
        // bind in insert.
        _tmpLastVisited = Converters.fromStringToDateTime(_tmp);
        final boolean _tmpAudioExperienceEnabled;
        _tmpAudioExperienceEnabled = _cursor.getInt(_cursorIndexOfAudioExperienceEnabled) != 0;
        final boolean _tmpAudioFeedbackEnabled;
        _tmpAudioFeedbackEnabled = _cursor.getInt(_cursorIndexOfAudioFeedbackEnabled) != 0;
        final String _tmpLoginId;
        if (_cursor.isNull(_cursorIndexOfLoginId)) {
          _tmpLoginId = null;
        } else {
          _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId);
        }
        final String _tmpRecordLocator;
        if (_cursor.isNull(_cursorIndexOfRecordLocator)) {
          _tmpRecordLocator = null;
        } else {
          _tmpRecordLocator = _cursor.getString(_cursorIndexOfRecordLocator);
        }
        final String _tmpPersonId;
        if (_cursor.isNull(_cursorIndexOfPersonId)) {
          _tmpPersonId = null;
        } else {
          _tmpPersonId = _cursor.getString(_cursorIndexOfPersonId);
        }
        final Boolean _tmpFavoritesPush;
        // favoritesPush keeps its three states: NULL gives null, 0 gives false, anything else
        // true.
        if (_cursor.isNull(_cursorIndexOfFavoritesPush)) {
          _tmpFavoritesPush = null;
        } else {
          _tmpFavoritesPush = _cursor.getInt(_cursorIndexOfFavoritesPush) != 0;
        }
        final Map<String, Boolean> _tmpNewsPushes;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfNewsPushes);
        _tmpNewsPushes = Converters.fromStringToMapBoolean(_tmp_1);
        final Map<String, Object> _tmpMapPreferences;
        final String _tmp_2;
        // mapPreferences may be NULL, matching its nullable field.
        if (_cursor.isNull(_cursorIndexOfMapPreferences)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMapPreferences);
        }
        _tmpMapPreferences = Converters.fromStringToMapAny(_tmp_2);
        // Arguments follow the MeetingPrefData constructor, so every field comes from the row and
        // no Kotlin default, such as showTutorial = true, applies.
        _result = new MeetingPrefData(_tmpMeetingId,_tmpShowTutorial,_tmpLastVisited,_tmpAudioExperienceEnabled,_tmpAudioFeedbackEnabled,_tmpLoginId,_tmpRecordLocator,_tmpPersonId,_tmpFavoritesPush,_tmpNewsPushes,_tmpMapPreferences);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled query are released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Ids come in whatever order SQLite returns, as the query has no ORDER BY.
  @Override
  public List<String> getAllMeetingIdsWithFavPush() {
    final String _sql = "SELECT meetingId FROM meetingprefs WHERE favoritesPush = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The helper closes the cursor and releases the statement, so nothing is left to clean up
    // here.
    return __queryStrings(_statement);
  }

  // The same helper as the other id lists; ids with an empty-string loginId are filtered in SQL,
  // not here.
  @Override
  public List<String> getAllMeetingIdsWithLogin() {
    final String _sql = "SELECT meetingId FROM meetingprefs WHERE loginId IS NOT NULL AND loginId != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryStrings(_statement);
  }

  // The newest first; NULL (never visited) sorts last.
  @Override
  public List<String> getMostRecentMeetingIds(final int amount) {
    final String _sql = "SELECT meetingId FROM meetingprefs ORDER BY lastVisited DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as a number: 0 gives an empty list, and a negative amount means no limit in SQLite, so
    // every meeting id comes back.
    _statement.bindLong(_argIndex, amount);
    return __queryStrings(_statement);
  }

  // Null both when the meeting has no row and when its loginId is NULL.
  @Override
  @Nullable
  public String getLoginId(final String meetingId) {
    // An empty loginId is returned as stored, though getAllMeetingIdsWithLogin treats it as no
    // login.
    final String _sql = "SELECT loginId FROM meetingprefs WHERE meetingId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // isNull is checked before getString, so a NULL loginId returns null rather than whatever
        // the cursor's getString gives for NULL.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Null both when the meeting has no row and when its favoritesPush is NULL.
  @Override
  @Nullable
  public Boolean getTimingPush(final String meetingId) {
    final String _sql = "SELECT favoritesPush FROM meetingprefs WHERE meetingId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Boolean _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          // Read with != 0, like the flags in getByMeetingId.
          _result = _cursor.getInt(0) != 0;
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs a query of one text column and releases the statement.
  private List<String> __queryStrings(final RoomSQLiteQuery _statement) {
    // Sized to the row count and filled in cursor order, so the ORDER BY of
    // getMostRecentMeetingIds carries through; no rows give an empty list.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to the pool here, so callers must not use it after this returns.
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converter instances have to be supplied to the database for this DAO; Converters is
    // called statically above.
    return Collections.emptyList();
  }
}
