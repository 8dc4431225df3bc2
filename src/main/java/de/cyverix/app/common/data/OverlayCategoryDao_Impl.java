/*
 * Maps OverlayCategoryData entities to and from SQLite rows. insertAll binds each entity's fields
 * into one reusable insert statement, and findAllByMeetingId runs a pooled query and rebuilds
 * entities from its cursor. Both calls block the caller's thread on the database passed to the
 * constructor, and the icon list goes through Converters in both directions.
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
 * Implements OverlayCategoryDao against the overlaycategories table. The icons are one JSON text
 * column (Converters); the embedded options are the columns defaultActive and fixed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OverlayCategoryDao_Impl implements OverlayCategoryDao {
  // The database every statement runs on; it also owns the transaction that insertAll opens.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertAll call, binding one entity per row.
  private final EntityInsertionAdapter<OverlayCategoryData> __insertionAdapterOfOverlayCategoryData;

  public OverlayCategoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOverlayCategoryData = new EntityInsertionAdapter<OverlayCategoryData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: a category with a stored id overwrites that row.
        return "INSERT OR REPLACE INTO `overlaycategories` (`id`,`meetingId`,`icons`,`defaultActive`,`fixed`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OverlayCategoryData entity) {
        // The primary key is bound with no null check; parameter indexes start at 1 and follow the
        // column order of the query above.
        statement.bindString(1, entity.getId());
        if (entity.getMeetingId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMeetingId());
        }
        // The icon list becomes one text value; if Converters yields null, the column is stored as
        // SQL NULL.
        final String _tmp = Converters.toStringFromListIcon(entity.getIcons());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final OverlayCategoryData.Options _tmpOptions = entity.getOptions();
        // SQLite has no boolean type, so true is stored as 1 and false as 0; defaultActive true
        // and fixed false give 1 and 0.
        final int _tmp_1 = _tmpOptions.getDefaultActive() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        final int _tmp_2 = _tmpOptions.getFixed() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
      }
    };
  }

  // One transaction for the whole list: a failing row rolls back the rows before it.
  @Override
  public void insertAll(final List<OverlayCategoryData> overlayCategories) {
    // Room throws here when the thread is inside a suspending transaction, which this blocking
    // call cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The statement runs once per element, in list order; an empty list writes nothing and still
      // commits.
      __insertionAdapterOfOverlayCategoryData.insert(overlayCategories);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when insert throws, so no transaction is left open on this thread.
      __db.endTransaction();
    }
  }

  @Override
  public List<OverlayCategoryData> findAllByMeetingId(final String meetingId) {
    final String _sql = "SELECT * FROM overlaycategories WHERE meetingId = ?";
    // A pooled query with one argument slot; it goes back to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and in SQL "meetingId = NULL" matches no row, so the result is then an
    // empty list.
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly rather than copied first, and the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are looked up by name once before the loop; a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingId");
      final int _cursorIndexOfIcons = CursorUtil.getColumnIndexOrThrow(_cursor, "icons");
      final int _cursorIndexOfDefaultActive = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultActive");
      final int _cursorIndexOfFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "fixed");
      // Sized to the row count; a meeting with no stored categories yields an empty list, never
      // null.
      final List<OverlayCategoryData> _result = new ArrayList<OverlayCategoryData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OverlayCategoryData _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMeetingId;
        if (_cursor.isNull(_cursorIndexOfMeetingId)) {
          _tmpMeetingId = null;
        } else {
          _tmpMeetingId = _cursor.getString(_cursorIndexOfMeetingId);
        }
        final List<OverlayCategoryData.Icon> _tmpIcons;
        final String _tmp;
        // getString returns null for a NULL column; Converters then decides which icon list that
        // becomes.
        _tmp = _cursor.getString(_cursorIndexOfIcons);
        _tmpIcons = Converters.fromStringToListIcon(_tmp);
        final OverlayCategoryData.Options _tmpOptions;
        final boolean _tmpDefaultActive;
        _tmpDefaultActive = _cursor.getInt(_cursorIndexOfDefaultActive) != 0;
        final boolean _tmpFixed;
        _tmpFixed = _cursor.getInt(_cursorIndexOfFixed) != 0;
        // Any nonzero value reads as true, so stored 1 and 0 give Options with defaultActive true
        // and fixed false.
        _tmpOptions = new OverlayCategoryData.Options(_tmpDefaultActive,_tmpFixed);
        _item = new OverlayCategoryData(_tmpId,_tmpMeetingId,_tmpIcons,_tmpOptions);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled query even when building an entity throws.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Room has to supply no converter instances for this DAO, so the list is empty.
    return Collections.emptyList();
  }
}
