/*
 * Runs each FavoriteDao call as SQL on the RoomDatabase held in __db. Writes go through two
 * reusable helpers built once in the constructor: an insertion adapter that binds a FavoriteData
 * into six placeholders, and a shared delete statement. Reads acquire a pooled RoomSQLiteQuery,
 * bind the ids they filter on, and map each cursor row to a FavoriteData through
 * __entityCursorConverter. Every acquired statement and cursor is returned or closed in a finally
 * block, except the LiveData query, whose statement lives as long as its callable.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

/**
 * Implements FavoriteDao against the favorites table: one row per meeting and participant.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDao_Impl implements FavoriteDao {
  // Every query and transaction below runs on this database.
  private final RoomDatabase __db;

  // Compiled once here and reused by every insert call.
  private final EntityInsertionAdapter<FavoriteData> __insertionAdapterOfFavoriteData;

  // SharedSQLiteStatement hands out one compiled statement at a time, so each acquire must be
  // paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public FavoriteDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteData = new EntityInsertionAdapter<FavoriteData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: storing a favorite again overwrites its names.
        return "INSERT OR REPLACE INTO `favorites` (`participantId`,`meetingId`,`displayName`,`displayNameShort`,`club`,`eventKey`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FavoriteData entity) {
        // Placeholders follow the column list above: 1 is participantId and 6 is eventKey. The two
        // ids are bound without a null check, so both must be set; the four optional columns turn
        // null into SQL NULL.
        statement.bindString(1, entity.getParticipantId());
        statement.bindString(2, entity.getMeetingId());
        if (entity.getDisplayName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDisplayName());
        }
        if (entity.getDisplayNameShort() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDisplayNameShort());
        }
        if (entity.getClub() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getClub());
        }
        if (entity.getEventKey() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getEventKey());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM favorites WHERE meetingId = ? AND participantId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FavoriteData favorite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoriteData.insert(favorite);
      // Marking success before endTransaction commits the row; if insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String meetingId, final String participantId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null id binds SQL NULL, and meetingId = NULL is never true, so such a call deletes
    // nothing.
    if (meetingId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, meetingId);
    }
    _argIndex = 2;
    if (participantId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, participantId);
    }
    // Binding happens before the transaction opens; the delete itself runs inside it, so a failure
    // rolls back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the next delete can reuse the
      // statement.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<String> getAllIds(final String meetingId) {
    final String _sql = "SELECT participantId FROM favorites WHERE meetingId = ?";
    // Taken from Room's query pool with one argument slot; the release in the finally block
    // returns it.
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
      // Sized from the row count; with no rows the loop never runs and an empty list is returned.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Column 0 is participantId, the only selected column.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Null when the participant is no favorite in this meeting.
  @Override
  @Nullable
  public FavoriteData getFavorite(final String meetingId, final String participantId) {
    final String _sql = "SELECT * FROM favorites WHERE meetingId = ? AND participantId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    _argIndex = 2;
    if (participantId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, participantId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final FavoriteData _result;
      // Only the first row is read; any further matching rows are ignored.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The query runs while the LiveData has an active observer, and again after every write to the
  // favorites table.
  @Override
  public LiveData<List<FavoriteData>> getAllLiveData(final String meetingId) {
    final String _sql = "SELECT * FROM favorites WHERE meetingId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    // The table name array ties invalidation to this LiveData, and false runs each query outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"favorites"}, false, new Callable<List<FavoriteData>>() {
      @Override
      @Nullable
      public List<FavoriteData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FavoriteData> _result = new ArrayList<FavoriteData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter(_cursor));
          }
          return _result;
        } finally {
          // Each run closes its cursor but keeps the statement, because the same bound query is
          // re-run on every invalidation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back only when the callable is garbage collected.
        _statement.release();
      }
    });
  }

  // Reads one row of SELECT * by column name.
  private FavoriteData __entityCursorConverter(@NonNull final Cursor cursor) {
    // Indexes are looked up by name on each call, so column order in SELECT * does not matter; a
    // missing column throws IllegalArgumentException.
    final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(cursor, "participantId");
    final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(cursor, "meetingId");
    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "displayName");
    final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(cursor, "displayNameShort");
    final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(cursor, "club");
    final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(cursor, "eventKey");
    final String _tmpParticipantId;
    // The two id columns are read without an isNull check; the other four map SQL NULL to a null
    // field.
    _tmpParticipantId = cursor.getString(_cursorIndexOfParticipantId);
    final String _tmpMeetingId;
    _tmpMeetingId = cursor.getString(_cursorIndexOfMeetingId);
    final String _tmpDisplayName;
    if (cursor.isNull(_cursorIndexOfDisplayName)) {
      _tmpDisplayName = null;
    } else {
      _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
    }
    final String _tmpDisplayNameShort;
    if (cursor.isNull(_cursorIndexOfDisplayNameShort)) {
      _tmpDisplayNameShort = null;
    } else {
      _tmpDisplayNameShort = cursor.getString(_cursorIndexOfDisplayNameShort);
    }
    final String _tmpClub;
    if (cursor.isNull(_cursorIndexOfClub)) {
      _tmpClub = null;
    } else {
      _tmpClub = cursor.getString(_cursorIndexOfClub);
    }
    final String _tmpEventKey;
    if (cursor.isNull(_cursorIndexOfEventKey)) {
      _tmpEventKey = null;
    } else {
      _tmpEventKey = cursor.getString(_cursorIndexOfEventKey);
    }
    return new FavoriteData(_tmpParticipantId,_tmpMeetingId,_tmpDisplayName,_tmpDisplayNameShort,_tmpClub,_tmpEventKey);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because no favorites column needs a type converter.
    return Collections.emptyList();
  }
}
