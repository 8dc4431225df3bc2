/*
 * Maps GlobalConfigData to a row of three bound values and back. The constructor prepares an
 * insertion adapter once. insert runs that adapter inside its own transaction. getByApiKey borrows
 * a pooled query, reads at most the first row into a new GlobalConfigData and hands the query
 * back.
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
 * Implements GlobalConfigDao against the globalconfig table: one row per API key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GlobalConfigDao_Impl implements GlobalConfigDao {
  private final RoomDatabase __db;

  // Binds one entity into the replacing insert and executes it; the same adapter serves every
  // insert call.
  private final EntityInsertionAdapter<GlobalConfigData> __insertionAdapterOfGlobalConfigData;

  public GlobalConfigDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlobalConfigData = new EntityInsertionAdapter<GlobalConfigData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: storing a config again for the same API key overwrites the old row.
        return "INSERT OR REPLACE INTO `globalconfig` (`apiKey`,`timestamp`,`globalConfigJson`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GlobalConfigData entity) {
        // Bound by position in the INSERT column order: apiKey is 1, timestamp 2 and the JSON 3.
        statement.bindString(1, entity.getApiKey());
        statement.bindLong(2, entity.getTimestamp());
        statement.bindString(3, entity.getGlobalConfigJson());
      }
    };
  }

  @Override
  public void insert(final GlobalConfigData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlobalConfigData.insert(data);
      // Marked successful only after the write returns; if insert throws, endTransaction rolls the
      // write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Null when nothing is stored for this API key.
  @Override
  @Nullable
  public GlobalConfigData getByApiKey(final String apiKey) {
    final String _sql = "SELECT * FROM globalconfig WHERE apiKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and apiKey = NULL is never true in SQL, so nothing matches and the
    // result is null.
    if (apiKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, apiKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolved by name before the cursor moves, so a missing column throws even when no row
      // matches.
      final int _cursorIndexOfApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "apiKey");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfGlobalConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, "globalConfigJson");
      final GlobalConfigData _result;
      // apiKey is the primary key, so at most one row matches.
      if (_cursor.moveToFirst()) {
        final String _tmpApiKey;
        _tmpApiKey = _cursor.getString(_cursorIndexOfApiKey);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpGlobalConfigJson;
        _tmpGlobalConfigJson = _cursor.getString(_cursorIndexOfGlobalConfigJson);
        // Each call builds a new object whose lazy globalConfig starts unparsed, so
        // GlobalConfigRepository.getNextRequest parses the JSON again on every call.
        _result = new GlobalConfigData(_tmpApiKey,_tmpTimestamp,_tmpGlobalConfigJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when reading throws; the pooled query must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
