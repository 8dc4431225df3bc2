/*
 * Implements RaceInfoDao, which declares no methods, so it only holds the RoomDatabase passed in.
 */
package de.cyverix.app.common.data;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RaceInfoDao_Impl implements RaceInfoDao {
  private final RoomDatabase __db;

  public RaceInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns an empty list: this DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
