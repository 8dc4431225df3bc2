/*
 * Stores and reads rows of the tracks table through Room, mapping each row's four text columns
 * (meetingId, trackId, colorCss, encodedPolyline) to a TrackData object and back. Writes go
 * through one insertion adapter built in the constructor and run in a single transaction on a
 * coroutine. The two lookups block the caller: they bind their arguments into a pooled statement,
 * read a cursor, then close the cursor and release the statement. The column names read back must
 * match those in the INSERT text, since both paths rely on them.
 */
package de.cyverix.app.common.data;

import androidx.room.CoroutinesRoom;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class TrackDao_Impl implements TrackDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<TrackData> __insertionAdapterOfTrackData;

  public TrackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles the INSERT text once and binds each entity's four fields by position 1
    // to 4, in the order the column list names them.
    this.__insertionAdapterOfTrackData = new EntityInsertionAdapter<TrackData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing row on a unique or primary key
        // constraint replaces it, so inserting the same track twice leaves one row holding the
        // newest values.
        return "INSERT OR REPLACE INTO `tracks` (`meetingId`,`trackId`,`colorCss`,`encodedPolyline`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackData value) {
        // Each null field is bound as SQL NULL instead of being passed to bindString, so a
        // TrackData with a null colorCss stores NULL in that column.
        if (value.getMeetingId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMeetingId());
        }
        if (value.getTrackId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTrackId());
        }
        if (value.getColorCss() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getColorCss());
        }
        if (value.getEncodedPolyline() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEncodedPolyline());
        }
      }
    };
  }

  @Override
  public Object insertAll(final List<TrackData> tracks, final Continuation<? super Unit> continuation) {
    // Passing true asks Room to run the block as a write transaction off the caller's thread; the
    // suspend call completes with Unit once the block finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list shares one transaction: if inserting the third of five tracks throws,
        // setTransactionSuccessful is never reached, endTransaction rolls back, and none of the
        // five stay.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTrackData.insert(tracks);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public List<TrackData> findAllByMeetingId(final String meetingId) {
    // The statement comes from Room's pool with one argument slot and must be handed back with
    // release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tracks where meetingId = ?", 1);
    int _argIndex = 1;
    // A null meetingId binds NULL, and meetingId = NULL is never true in SQL, so the method then
    // returns an empty list rather than rows with null ids.
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    // This lookup blocks the calling thread, so it fails fast when called from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws here
      // rather than yielding wrong fields.
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfColorCss = CursorUtil.getColumnIndexOrThrow(_cursor, "colorCss");
      final int _cursorIndexOfEncodedPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "encodedPolyline");
      final List<TrackData> _result = new ArrayList<TrackData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackData _item;
        final String _tmpMeetingId;
        // getString returns null for a NULL column, so stored nulls come back as null fields.
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final String _tmpTrackId;
        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        final String _tmpColorCss;
        _tmpColorCss = _cursor.getString(_cursorIndexOfColorCss);
        final String _tmpEncodedPolyline;
        _tmpEncodedPolyline = _cursor.getString(_cursorIndexOfEncodedPolyline);
        _item = new TrackData(_tmpMeetingId,_tmpTrackId,_tmpColorCss,_tmpEncodedPolyline);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, on success or on
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TrackData findByMeetingIdAndTrackId(final String meetingId, final String trackId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tracks WHERE meetingId = ? and trackId = ?", 2);
    int _argIndex = 1;
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    _argIndex = 2;
    if (trackId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trackId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfColorCss = CursorUtil.getColumnIndexOrThrow(_cursor, "colorCss");
      final int _cursorIndexOfEncodedPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "encodedPolyline");
      final TrackData _result;
      // Only the first row is read; with no match, including any null argument, the method returns
      // null.
      if(_cursor.moveToFirst()) {
        final String _tmpMeetingId;
        _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        final String _tmpTrackId;
        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        final String _tmpColorCss;
        _tmpColorCss = _cursor.getString(_cursorIndexOfColorCss);
        final String _tmpEncodedPolyline;
        _tmpEncodedPolyline = _cursor.getString(_cursorIndexOfEncodedPolyline);
        _result = new TrackData(_tmpMeetingId,_tmpTrackId,_tmpColorCss,_tmpEncodedPolyline);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
