/*
 * Maps OverlayData entities to and from rows of the overlays table. insertAll binds each overlay's
 * strings, icon text and coordinates into one reusable insert statement inside a single
 * transaction. findAllByCategoryId fetches the rows of one category through a pooled query and
 * rebuilds each overlay with its Location. Both block the calling thread and use only the database
 * given to the constructor.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OverlayDao against the overlays table. The icons are one JSON text column
 * (Converters); the embedded location is the columns lat and lng.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OverlayDao_Impl implements OverlayDao {
  // The database both methods run on; insertAll also opens and closes its transaction on it.
  private final RoomDatabase __db;

  // Created once with the database and shared by every insertAll call; it binds and runs the
  // statement per overlay.
  private final EntityInsertionAdapter<OverlayData> __insertionAdapterOfOverlayData;

  public OverlayDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOverlayData = new EntityInsertionAdapter<OverlayData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: an overlay with a stored id overwrites that row.
        return "INSERT OR REPLACE INTO `overlays` (`id`,`meetingId`,`categoryId`,`title`,`icons`,`lat`,`lng`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OverlayData entity) {
        // The id is the primary key and is bound as it is, with no null branch, unlike the
        // optional strings after it.
        statement.bindString(1, entity.getId());
        if (entity.getMeetingId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMeetingId());
        }
        // categoryId, like meetingId and title, may be null and is then stored as SQL NULL; such a
        // row is never found by findAllByCategoryId.
        if (entity.getCategoryId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCategoryId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        // The icons share the category's Icon type and its converter, stored as one text value, or
        // NULL if Converters returns null.
        final String _tmp = Converters.toStringFromListIcon(entity.getIcons());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        final OverlayData.Location _tmpLocation = entity.getLocation();
        // The embedded location becomes two REAL columns; lat 52.52 and lng 13.40 are stored and
        // read back as those doubles.
        statement.bindDouble(6, _tmpLocation.getLat());
        statement.bindDouble(7, _tmpLocation.getLng());
      }
    };
  }

  // One transaction for the whole list: a failing row rolls back the rows before it.
  @Override
  public void insertAll(final List<OverlayData> overlays) {
    // Refuses to run inside a suspending transaction on this thread, which this blocking call
    // could not take part in.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Executes the statement for each overlay in list order; an empty list commits without
      // writing a row.
      __insertionAdapterOfOverlayData.insert(overlays);
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only when the success mark was reached, so a
      // thrown insert leaves nothing half written.
      __db.endTransaction();
    }
  }

  @Override
  public List<OverlayData> findAllByCategoryId(final String categoryId) {
    final String _sql = "SELECT * FROM overlays WHERE categoryId = ?";
    // Takes a query object with one argument slot from Room's pool; the finally block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which "categoryId = NULL" never matches, so the result is empty.
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    __db.assertNotSuspendingTransaction();
    // Reads the live cursor without first copying it; the null signal means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column's position is resolved by name once, ahead of the loop; a renamed or missing
      // column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIcons = CursorUtil.getColumnIndexOrThrow(_cursor, "icons");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      // Presized to the row count; a category with no stored overlays gives an empty list rather
      // than null.
      final List<OverlayData> _result = new ArrayList<OverlayData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OverlayData _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMeetingId;
        if (_cursor.isNull(_cursorIndexOfMeetingId)) {
          _tmpMeetingId = null;
        } else {
          _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        }
        final String _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final List<OverlayCategoryData.Icon> _tmpIcons;
        final String _tmp;
        // A NULL icons column reads as null and is passed on, leaving Converters to decide the
        // resulting list.
        _tmp = _cursor.getString(_cursorIndexOfIcons);
        _tmpIcons = Converters.fromStringToListIcon(_tmp);
        final OverlayData.Location _tmpLocation;
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        // The two coordinate columns are joined back into one Location, in the order lat then lng.
        _tmpLocation = new OverlayData.Location(_tmpLat,_tmpLng);
        _item = new OverlayData(_tmpId,_tmpMeetingId,_tmpCategoryId,_tmpTitle,_tmpIcons,_tmpLocation);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are given back even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no converter instances supplied by the database, hence the empty list.
    return Collections.emptyList();
  }
}
