/*
 * Reads and writes rows of the `polylines` table through Room, where idParticipant, idMeeting and
 * fileStartTime pick out a row that holds date-time strings and an encoded polyline. The
 * constructor builds three reusable statements on one RoomDatabase. insert and update run them
 * inside a transaction on a coroutine. clearData, findByBlocked and countBy block the calling
 * thread. findBy returns a Flow that reruns its query whenever the polylines table is invalidated,
 * so writes made through insert, update or clearData reach its collectors.
 */
package de.cyverix.app.common.data;

import androidx.room.CoroutinesRoom;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;

import androidx.room.util.CursorUtil;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PolylineDao_Impl implements PolylineDao {
  // Shared by every adapter, statement and query here; all transactions begin and end on this
  // instance.
  private final RoomDatabase __db;

  // INSERT OR ABORT makes a constraint violation fail the statement with an exception instead of
  // replacing or skipping the existing row; countBy with the same three values tells whether a row
  // is already stored.
  private final EntityInsertionAdapter<PolylineData> __insertionAdapterOfPolylineData;

  private final EntityDeletionOrUpdateAdapter<PolylineData> __updateAdapterOfPolylineData;

  private final SharedSQLiteStatement __preparedStmtOfClearData;

  public PolylineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPolylineData = new EntityInsertionAdapter<PolylineData>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes placeholder indexes 1 to 7, which bind below must follow exactly.
        return "INSERT OR ABORT INTO `polylines` (`idParticipant`,`idMeeting`,`fileStartTime`,`nextDateTime`,`nextDateTimeUrlEncoded`,`lastDateTime`,`encodedPolyline`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PolylineData value) {
        // Every field is nullable, and bindString is not given null, so each null field is bound
        // with bindNull and stored as SQL NULL.
        if (value.getIdParticipant() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdParticipant());
        }
        if (value.getIdMeeting() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdMeeting());
        }
        if (value.getFileStartTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileStartTime());
        }
        if (value.getNextDateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNextDateTime());
        }
        if (value.getNextDateTimeUrlEncoded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNextDateTimeUrlEncoded());
        }
        if (value.getLastDateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastDateTime());
        }
        if (value.getEncodedPolyline() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEncodedPolyline());
        }
      }
    };
    // Finds the row by idParticipant, idMeeting and fileStartTime and overwrites all seven columns
    // with the values of the given object.
    this.__updateAdapterOfPolylineData = new EntityDeletionOrUpdateAdapter<PolylineData>(__db) {
      @Override
      public String createQuery() {
        // SET uses placeholders 1 to 7 and WHERE uses 8 to 10. Because the key columns are set to
        // the same values they are matched on, a matched row keeps its key. An object whose key
        // matches no row changes nothing and raises no error. A null key field binds NULL, and `=
        // NULL` is never true in SQL, so it matches nothing.
        return "UPDATE OR ABORT `polylines` SET `idParticipant` = ?,`idMeeting` = ?,`fileStartTime` = ?,`nextDateTime` = ?,`nextDateTimeUrlEncoded` = ?,`lastDateTime` = ?,`encodedPolyline` = ? WHERE `idParticipant` = ? AND `idMeeting` = ? AND `fileStartTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PolylineData value) {
        if (value.getIdParticipant() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdParticipant());
        }
        if (value.getIdMeeting() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdMeeting());
        }
        if (value.getFileStartTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileStartTime());
        }
        if (value.getNextDateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNextDateTime());
        }
        if (value.getNextDateTimeUrlEncoded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNextDateTimeUrlEncoded());
        }
        if (value.getLastDateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastDateTime());
        }
        if (value.getEncodedPolyline() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEncodedPolyline());
        }
        // The key fields are bound a second time for the WHERE clause. For a key (p, m, t),
        // indexes 1, 2 and 3 and indexes 8, 9 and 10 all receive p, m and t.
        if (value.getIdParticipant() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIdParticipant());
        }
        if (value.getIdMeeting() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIdMeeting());
        }
        if (value.getFileStartTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileStartTime());
        }
      }
    };
    // Compiled once and shared; clearData acquires it and must release it after every call.
    this.__preparedStmtOfClearData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM polylines";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final PolylineData polylineData,
      final Continuation<? super Unit> continuation) {
    // With inTransaction set to true, Room runs the Callable on its transaction executor and
    // suspends the caller. The Object return follows the Kotlin suspend convention: it is either
    // the result or a suspension marker.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only if the insert does not throw. If it throws,
        // endTransaction in finally rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPolylineData.insert(polylineData);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final PolylineData polylineData,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, which is ignored here, so an update that
          // matched no row still completes normally.
          __updateAdapterOfPolylineData.handle(polylineData);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void clearData() {
    // Throws when called from inside a transaction that a suspending function opened, where this
    // blocking call could deadlock.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs in finally, after endTransaction, so the shared statement is returned even when the
      // delete throws.
      __preparedStmtOfClearData.release(_stmt);
    }
  }

  // Returns the row with all three values equal, or null when none matches. A null argument binds
  // NULL, which never compares equal, so it always yields null.
  @Override
  public PolylineData findByBlocked(String idParticipant, String idMeeting, String fileStartTime) {
    final String _sql = "SELECT * FROM polylines WHERE idParticipant = ? AND idMeeting = ? AND fileStartTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (idParticipant == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idParticipant);
    }
    _argIndex = 2;
    if (idMeeting == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idMeeting);
    }
    _argIndex = 3;
    if (fileStartTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileStartTime);
    }
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, and the cursor is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Because the query is SELECT *, each column index is looked up by name.
      // getColumnIndexOrThrow throws if the table lacks a column that PolylineData expects.
      final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
      final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
      final int _cursorIndexOfFileStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileStartTime");
      final int _cursorIndexOfNextDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nextDateTime");
      final int _cursorIndexOfNextDateTimeUrlEncoded = CursorUtil.getColumnIndexOrThrow(_cursor, "nextDateTimeUrlEncoded");
      final int _cursorIndexOfLastDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDateTime");
      final int _cursorIndexOfEncodedPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "encodedPolyline");
      final PolylineData _result;
      // Reads only the first row; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpIdParticipant;
        if (_cursor.isNull(_cursorIndexOfIdParticipant)) {
          _tmpIdParticipant = null;
        } else {
          _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
        }
        final String _tmpIdMeeting;
        if (_cursor.isNull(_cursorIndexOfIdMeeting)) {
          _tmpIdMeeting = null;
        } else {
          _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
        }
        final String _tmpFileStartTime;
        if (_cursor.isNull(_cursorIndexOfFileStartTime)) {
          _tmpFileStartTime = null;
        } else {
          _tmpFileStartTime = _cursor.getString(_cursorIndexOfFileStartTime);
        }
        final String _tmpNextDateTime;
        if (_cursor.isNull(_cursorIndexOfNextDateTime)) {
          _tmpNextDateTime = null;
        } else {
          _tmpNextDateTime = _cursor.getString(_cursorIndexOfNextDateTime);
        }
        final String _tmpNextDateTimeUrlEncoded;
        if (_cursor.isNull(_cursorIndexOfNextDateTimeUrlEncoded)) {
          _tmpNextDateTimeUrlEncoded = null;
        } else {
          _tmpNextDateTimeUrlEncoded = _cursor.getString(_cursorIndexOfNextDateTimeUrlEncoded);
        }
        final String _tmpLastDateTime;
        if (_cursor.isNull(_cursorIndexOfLastDateTime)) {
          _tmpLastDateTime = null;
        } else {
          _tmpLastDateTime = _cursor.getString(_cursorIndexOfLastDateTime);
        }
        final String _tmpEncodedPolyline;
        if (_cursor.isNull(_cursorIndexOfEncodedPolyline)) {
          _tmpEncodedPolyline = null;
        } else {
          _tmpEncodedPolyline = _cursor.getString(_cursorIndexOfEncodedPolyline);
        }
        // The arguments follow PolylineData's constructor order, which is the same as the table's
        // column order.
        _result = new PolylineData(_tmpIdParticipant,_tmpIdMeeting,_tmpFileStartTime,_tmpNextDateTime,_tmpNextDateTimeUrlEncoded,_tmpLastDateTime,_tmpEncodedPolyline);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the rows that match all three values. It returns 0 when nothing matches, and also
  // whenever an argument is null, because NULL never compares equal.
  @Override
  public int countBy(String idParticipant, String idMeeting, String fileStartTime) {
    final String _sql = "SELECT COUNT(*) FROM polylines WHERE idParticipant = ? AND idMeeting = ? AND fileStartTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (idParticipant == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idParticipant);
    }
    _argIndex = 2;
    if (idMeeting == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idMeeting);
    }
    _argIndex = 3;
    if (fileStartTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileStartTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT(*) always returns exactly one row, so the else branch guards only against a cursor
      // that is unexpectedly empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Binds the arguments immediately but runs the query only when the Flow is collected. It runs it
  // again each time the table changes and emits every row for the participant and meeting pair.
  @Override
  public Flow<List<GeoPositionDataTuple>> findBy(String idParticipant, String idMeeting) {
    final String _sql = "SELECT idParticipant, idMeeting, fileStartTime, encodedPolyline FROM polylines WHERE idParticipant = ? AND idMeeting = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (idParticipant == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idParticipant);
    }
    _argIndex = 2;
    if (idMeeting == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idMeeting);
    }
    // The bound statement is reused by every rerun, so it cannot be released at the end of call;
    // it is released in finalize instead.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"polylines"}, new Callable<List<GeoPositionDataTuple>>() {
      @Override
      public List<GeoPositionDataTuple> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
          final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
          final int _cursorIndexOfFileStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileStartTime");
          final int _cursorIndexOfEncodedPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "encodedPolyline");
          // Sized to the row count. When nothing matches, the Flow emits an empty list, never
          // null.
          final List<GeoPositionDataTuple> _result = new ArrayList<GeoPositionDataTuple>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpIdParticipant;
            if (_cursor.isNull(_cursorIndexOfIdParticipant)) {
              _tmpIdParticipant = null;
            } else {
              _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
            }
            final String _tmpIdMeeting;
            if (_cursor.isNull(_cursorIndexOfIdMeeting)) {
              _tmpIdMeeting = null;
            } else {
              _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
            }
            final String _tmpFileStartTime;
            if (_cursor.isNull(_cursorIndexOfFileStartTime)) {
              _tmpFileStartTime = null;
            } else {
              _tmpFileStartTime = _cursor.getString(_cursorIndexOfFileStartTime);
            }
            final String _tmpEncodedPolyline;
            if (_cursor.isNull(_cursorIndexOfEncodedPolyline)) {
              _tmpEncodedPolyline = null;
            } else {
              _tmpEncodedPolyline = _cursor.getString(_cursorIndexOfEncodedPolyline);
            }
            // Only four columns are selected, so the tuple carries the key fields and the encoded
            // polyline but none of the date-time strings.
            final GeoPositionDataTuple _item = new GeoPositionDataTuple(_tmpIdParticipant,_tmpIdMeeting,_tmpFileStartTime,_tmpEncodedPolyline);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Runs when the Callable is garbage-collected after the Flow is no longer referenced, and
      // returns the pooled query then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
