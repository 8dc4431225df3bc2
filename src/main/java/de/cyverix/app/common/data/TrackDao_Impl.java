package de.cyverix.app.common.data;

import a7.x_2;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import b2.b_2;

import d2.d;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import e2.e_2;

import oa.k_2;

/**
 * Room DAO for the `tracks` table. Each row maps to a TrackData made of four string columns:
 * meetingId, trackId, colorCss and encodedPolyline.
 */
@SuppressWarnings("unchecked")
public final class TrackDao_Impl implements TrackDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<TrackData> __insertionAdapterOfTrackData;

  public TrackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackData = new EntityInsertionAdapter<TrackData>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides with an existing key overwrites that row instead of
        // failing. The order of the ? placeholders must match the bind positions 1 to 4 below.
        return "INSERT OR REPLACE INTO `tracks` (`meetingId`,`trackId`,`colorCss`,`encodedPolyline`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(d stmt, TrackData value) {
        // A null field is bound as SQL NULL rather than skipped, so every position gets a value on
        // each reuse of the statement. Positions follow the INSERT column list: 1 meetingId, 2
        // trackId, 3 colorCss, 4 encodedPolyline.
        if (value.getMeetingId() == null) {
          ((e_2) stmt).f(1);
        } else {
          String _tmp = value.getMeetingId();
          ((e_2) stmt).i(_tmp, 1);
        }
        if (value.getTrackId() == null) {
          ((e_2) stmt).f(2);
        } else {
          String _tmp = value.getTrackId();
          ((e_2) stmt).i(_tmp, 2);
        }
        if (value.getColorCss() == null) {
          ((e_2) stmt).f(3);
        } else {
          String _tmp = value.getColorCss();
          ((e_2) stmt).i(_tmp, 3);
        }
        if (value.getEncodedPolyline() == null) {
          ((e_2) stmt).f(4);
        } else {
          String _tmp = value.getEncodedPolyline();
          ((e_2) stmt).i(_tmp, 4);
        }
      }
    };
  }

  @Override
  public Object insertAll(final List<TrackData> tracks, final sa.d<? super k_2> continuation) {
    return x_2.x(__db, new Callable<k_2>() {
      @Override
      public k_2 call() throws Exception {
        // If any row throws, setTransactionSuccessful is skipped and endTransaction rolls back the
        // rows already inserted. The batch is all or nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTrackData.insert(tracks);
          __db.setTransactionSuccessful();
          return k_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public List<TrackData> findAllByMeetingId(final String meetingId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tracks where meetingId = ?", 1);
    int _argIndex = 1;
    // In SQL, `meetingId = NULL` is never true, so a null argument matches no rows and the result
    // is an empty list.
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.s(meetingId, _argIndex);
    }
    // This is a blocking query, and Room rejects it when it runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b_2.b(__db, _statement, false);
    try {
      final int _cursorIndexOfMeetingId = q8.b_2.X(_cursor, "meetingId");
      final int _cursorIndexOfTrackId = q8.b_2.X(_cursor, "trackId");
      final int _cursorIndexOfColorCss = q8.b_2.X(_cursor, "colorCss");
      final int _cursorIndexOfEncodedPolyline = q8.b_2.X(_cursor, "encodedPolyline");
      // The capacity equals the row count. No matching rows gives an empty list, never null.
      final List<TrackData> _result = new ArrayList<TrackData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackData _item;
        final String _tmpMeetingId;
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
      _statement.s(meetingId, _argIndex);
    }
    // The second placeholder binds trackId at position 2. A null here also matches nothing.
    _argIndex = 2;
    if (trackId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.s(trackId, _argIndex);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b_2.b(__db, _statement, false);
    try {
      final int _cursorIndexOfMeetingId = q8.b_2.X(_cursor, "meetingId");
      final int _cursorIndexOfTrackId = q8.b_2.X(_cursor, "trackId");
      final int _cursorIndexOfColorCss = q8.b_2.X(_cursor, "colorCss");
      final int _cursorIndexOfEncodedPolyline = q8.b_2.X(_cursor, "encodedPolyline");
      final TrackData _result;
      // Only the first row is read and any further matches are ignored. When no row matches, the
      // method returns null.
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
