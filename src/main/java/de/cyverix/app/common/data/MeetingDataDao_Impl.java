/*
 * Stores and reads one meeting's config row per API key and meeting through Room. The insertion
 * adapter built in the constructor binds the five fields by position into a replacing insert, and
 * insert runs it inside its own transaction. getNextRequest selects only the nextRequest column,
 * so the due time can be checked without loading the config JSON. getByIdMeeting loads every
 * column into a new MeetingData.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Implements MeetingDataDao against the meetingdata table: one row per API key and meeting.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MeetingDataDao_Impl implements MeetingDataDao {
  private final RoomDatabase __db;

  // Created once in the constructor and shared by every insert; its query and bind below fix the
  // column order.
  private final EntityInsertionAdapter<MeetingData> __insertionAdapterOfMeetingData;

  public MeetingDataDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeetingData = new EntityInsertionAdapter<MeetingData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: storing a meeting again for the same API key overwrites the old row.
        return "INSERT OR REPLACE INTO `meetingdata` (`apiKey`,`meetingId`,`nextRequest`,`meetingConfigJson`,`i18nStrings`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MeetingData entity) {
        statement.bindString(1, entity.getApiKey());
        statement.bindString(2, entity.getMeetingId());
        statement.bindLong(3, entity.getNextRequest());
        statement.bindString(4, entity.getMeetingConfigJson());
        // i18nStrings is the one nullable field, so it alone can bind NULL instead of a string.
        if (entity.getI18nStrings() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getI18nStrings());
        }
      }
    };
  }

  @Override
  public void insert(final MeetingData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMeetingData.insert(data);
      // The row is kept only once marked successful; a throw from insert leaves endTransaction to
      // roll it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Null when nothing is stored for this API key and meeting.
  @Override
  @Nullable
  public Long getNextRequest(final String apiKey, final String meetingId) {
    final String _sql = "SELECT nextRequest FROM meetingdata WHERE apiKey = ? AND meetingId = ?";
    // Two placeholders, filled in the order of the WHERE clause: apiKey first, then meetingId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds NULL, and column = NULL never matches, so the lookup comes back null.
    if (apiKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, apiKey);
    }
    _argIndex = 2;
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        // A missing row and a NULL column both give null, and
        // MeetingConfigRepository.getNextRequest turns either into 0.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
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

  // Null when nothing is stored for this API key and meeting.
  @Override
  @Nullable
  public MeetingData getByIdMeeting(final String apiKey, final String meetingId) {
    final String _sql = "SELECT * FROM meetingdata WHERE apiKey = ? AND meetingId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (apiKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, apiKey);
    }
    _argIndex = 2;
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name before the cursor moves, so a renamed column fails
      // here even when no row matches.
      final int _cursorIndexOfApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "apiKey");
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfNextRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "nextRequest");
      final int _cursorIndexOfMeetingConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingConfigJson");
      final int _cursorIndexOfI18nStrings = CursorUtil.getColumnIndexOrThrow(_cursor, "i18nStrings");
      final MeetingData _result;
      if (_cursor.moveToFirst()) {
        final String _tmpApiKey;
        _tmpApiKey = _cursor.getString(_cursorIndexOfApiKey);
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final long _tmpNextRequest;
        _tmpNextRequest = _cursor.getLong(_cursorIndexOfNextRequest);
        final String _tmpMeetingConfigJson;
        _tmpMeetingConfigJson = _cursor.getString(_cursorIndexOfMeetingConfigJson);
        final String _tmpI18nStrings;
        // Only i18nStrings is checked for NULL, in line with the one nullable constructor
        // parameter.
        if (_cursor.isNull(_cursorIndexOfI18nStrings)) {
          _tmpI18nStrings = null;
        } else {
          _tmpI18nStrings = _cursor.getString(_cursorIndexOfI18nStrings);
        }
        // A new object on each call, so its lazy meetingConfig starts unparsed and is parsed on
        // first use.
        _result = new MeetingData(_tmpApiKey,_tmpMeetingId,_tmpNextRequest,_tmpMeetingConfigJson,_tmpI18nStrings);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled query are released even if mapping throws; getNextRequest ends with the
      // same cleanup.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converter instances have to be supplied to the database for this DAO.
    return Collections.emptyList();
  }
}
