/*
 * Persists SplitResultData objects as rows of the splitresults table in a Room database and reads
 * them back, mapping each object to one 58-column row by position. The constructor builds all
 * write statements once against the shared RoomDatabase: one insertion adapter and three reusable
 * DELETE statements. Each write runs inside its own transaction, so Room's invalidation tracker
 * sees it when the transaction ends. Reads come as one-shot blocking calls, as a Flow and as
 * LiveData; the last two re-run their query whenever splitresults changes. The INSERT column list,
 * the bind indexes and the constructor argument order in each read loop must stay in step, because
 * values are matched only by position.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.cyverix.app.common.dom.Split;
import de.cyverix.app.common.dom.SplitResultData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements the SplitResultDao interface over a single RoomDatabase. The blocking methods use the
 * calling thread, and Room refuses them on the main thread unless the database was built to allow
 * main-thread queries. insertAll suspends instead. The Flow and LiveData readers hand their query
 * work to Room's own executors.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SplitResultDao_Impl implements SplitResultDao {
  // The database every statement compiles against and whose transactions wrap each write. The Flow
  // and LiveData readers also register with its invalidation tracker through this field, which is
  // how they learn that splitresults changed.
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE together with the per-object binding. insertAll hands it
  // the whole list, and it binds and executes one element after another on the same statement.
  private final EntityInsertionAdapter<SplitResultData> __insertionAdapterOfSplitResultData;

  // Parameterless DELETE of the whole table. SharedSQLiteStatement hands out one cached compiled
  // statement when it is free and compiles a fresh one when it is already checked out, so each
  // acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable DELETE keyed on idMeeting. Its single parameter is bound anew on every call before
  // execution, so one call's meetingId never decides what a later call deletes.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMeetingId;

  // Reusable DELETE keyed on idParticipant. It follows the same acquire, bind, execute and release
  // cycle as the meeting variant, bound on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdParticipant;

  // Builds every write statement up front but touches no table yet. Room only asks createQuery for
  // the SQL text when a statement is first acquired and compiled, so constructing the DAO is cheap
  // even before the database is opened.
  public SplitResultDao_Impl(@NonNull final RoomDatabase __db) {
    // Every statement below is built against this same instance, so writes and reads share one
    // connection pool and one invalidation tracker.
    this.__db = __db;
    // The anonymous adapter supplies both halves of an insert: createQuery gives the SQL that is
    // compiled once, and bind fills it for each element that insertAll passes in.
    this.__insertionAdapterOfSplitResultData = new EntityInsertionAdapter<SplitResultData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row that collides with an existing one on the table's primary key or
        // a unique constraint replaces it, so sending the same results again overwrites them
        // instead of failing. There are 58 column names and 58 placeholders. A new column needs
        // its name here, one more placeholder and a bind call at the matching index in bind below.
        return "INSERT OR REPLACE INTO `splitresults` (`idParticipant`,`idMeeting`,`meetingTitle`,`meetingDate`,`idRace`,`raceTitle`,`idEvent`,`eventKey`,`eventTitle`,`startNo`,`gimmick02`,`firstname`,`lastname`,`title`,`addressCity`,`addressState`,`addressCountry`,`birthYear`,`birthDate`,`ageGroup`,`finishTimeNetSeconds`,`finishTimeNet`,`finishTimeGrossSeconds`,`finishTimeGross`,`placeNoSex`,`place`,`placeAgeGroup`,`nationality`,`sex`,`club`,`company`,`splits`,`status`,`disqual`,`startTime`,`startTimeSeconds`,`startTimeNet`,`startTimeNetSeconds`,`startTimeGross`,`startTimeGrossSeconds`,`estimatedFinishTime`,`estimatedKm`,`estimatedValidUntilKm`,`estimatedMetersH`,`estimatedPosDateTimeLastChange`,`estimatedPosSource`,`totalKmPerHour`,`additionalFields`,`idTrack`,`idPerson`,`rounds`,`displayName`,`displayNameShort`,`startGroup`,`team`,`startDateTime`,`raceScheduledStartDateTime`,`raceScheduledEndDateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 58 in the order of the column list. SQLite placeholders are
      // 1-based, so idParticipant is index 1 and raceScheduledEndDateTime is index 58. Each
      // nullable value is tested before binding because bindString, bindLong and bindDouble take
      // non-null values; a null becomes SQL NULL instead.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final SplitResultData value) {
        // A null idParticipant is stored as NULL. Such a row can never be found or deleted through
        // the idParticipant = ? queries below, because NULL never compares equal in SQL.
        if (value.getIdParticipant() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdParticipant());
        }
        // idMeeting at index 2 is the column that the meeting queries and deleteByMeetingId filter
        // on. A row stored with NULL here is invisible to all of them.
        if (value.getIdMeeting() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdMeeting());
        }
        if (value.getMeetingTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMeetingTitle());
        }
        // meetingDate is a boxed Long. Testing for null before bindLong matters, because unboxing
        // a null Long would throw NullPointerException and abort the whole insertAll transaction.
        if (value.getMeetingDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getMeetingDate());
        }
        if (value.getIdRace() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdRace());
        }
        if (value.getRaceTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRaceTitle());
        }
        if (value.getIdEvent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdEvent());
        }
        // eventKey at index 8 is the single column that getEventKey reads back without building a
        // whole object.
        if (value.getEventKey() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEventKey());
        }
        if (value.getEventTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEventTitle());
        }
        // startNo is bound as text, not as a number. Start numbers keep their exact written form,
        // for example leading zeros, and any ordering by this column would be textual.
        if (value.getStartNo() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStartNo());
        }
        if (value.getGimmick02() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGimmick02());
        }
        if (value.getFirstname() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFirstname());
        }
        if (value.getLastname() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLastname());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTitle());
        }
        if (value.getAddressCity() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAddressCity());
        }
        if (value.getAddressState() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAddressState());
        }
        if (value.getAddressCountry() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAddressCountry());
        }
        // birthYear is an Integer widened to long by bindLong. The readers take it back with
        // getInt into an Integer, so it keeps its int type on the way back.
        if (value.getBirthYear() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getBirthYear());
        }
        // birthDate is a Long bound with bindLong and read back with getLong, separate from
        // birthYear at index 18.
        if (value.getBirthDate() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getBirthDate());
        }
        if (value.getAgeGroup() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAgeGroup());
        }
        // Seconds columns use bindDouble, so a value such as 3723.5 is kept with its fraction. The
        // text form finishTimeNet at index 22 is stored independently, and nothing here checks the
        // two against each other.
        if (value.getFinishTimeNetSeconds() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getFinishTimeNetSeconds());
        }
        if (value.getFinishTimeNet() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getFinishTimeNet());
        }
        // The gross finish time follows the same pair pattern: a Double in seconds at 23 and its
        // text form at 24, each nullable on its own.
        if (value.getFinishTimeGrossSeconds() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getFinishTimeGrossSeconds());
        }
        if (value.getFinishTimeGross() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getFinishTimeGross());
        }
        // The three place numbers at indexes 25 to 27 are boxed integers bound with bindLong. Null
        // means no place is known and is stored as NULL, not as 0, and the readers restore null
        // from it.
        if (value.getPlaceNoSex() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getPlaceNoSex());
        }
        if (value.getPlace() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getPlace());
        }
        if (value.getPlaceAgeGroup() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getPlaceAgeGroup());
        }
        if (value.getNationality() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getNationality());
        }
        if (value.getSex() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getSex());
        }
        if (value.getClub() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getClub());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getCompany());
        }
        // splits is a List<Split>, which SQLite cannot hold, so Converters.toStringFromListSplit
        // turns it into one text value. When the converter yields null the column gets NULL. The
        // readers pass the stored text back through Converters.fromStringToListSplit, so the two
        // conversions must stay each other's inverse.
        final String _tmp = Converters.toStringFromListSplit(value.getSplits());
        if (_tmp == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, _tmp);
        }
        // status and disqual at 33 and 34 are plain text and are stored as given.
        if (value.getStatus() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getStatus());
        }
        if (value.getDisqual() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getDisqual());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getStartTime());
        }
        // startTimeSeconds is the numeric twin of startTime at 35. The net and gross start times
        // at 37 to 40 repeat the same text and seconds pairing.
        if (value.getStartTimeSeconds() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindDouble(36, value.getStartTimeSeconds());
        }
        if (value.getStartTimeNet() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getStartTimeNet());
        }
        if (value.getStartTimeNetSeconds() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindDouble(38, value.getStartTimeNetSeconds());
        }
        if (value.getStartTimeGross() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getStartTimeGross());
        }
        if (value.getStartTimeGrossSeconds() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getStartTimeGrossSeconds());
        }
        if (value.getEstimatedFinishTime() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getEstimatedFinishTime());
        }
        // estimatedKm is the only column bound without a null test. Its getter yields a primitive
        // double, so there is always a value, 0.0 included, and the readers likewise take it with
        // getDouble and no isNull check.
        stmt.bindDouble(42, value.getEstimatedKm());
        // Unlike estimatedKm just above, estimatedValidUntilKm is boxed and may be stored as NULL.
        if (value.getEstimatedValidUntilKm() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindDouble(43, value.getEstimatedValidUntilKm());
        }
        // estimatedMetersH is a nullable Double bound with bindDouble. The position text fields at
        // 45 and 46 follow it as plain strings.
        if (value.getEstimatedMetersH() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindDouble(44, value.getEstimatedMetersH());
        }
        if (value.getEstimatedPosDateTimeLastChange() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getEstimatedPosDateTimeLastChange());
        }
        if (value.getEstimatedPosSource() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getEstimatedPosSource());
        }
        // totalKmPerHour is a nullable Double. No speed is computed here; whatever the object
        // holds is stored.
        if (value.getTotalKmPerHour() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindDouble(47, value.getTotalKmPerHour());
        }
        // additionalFields, a List<String>, is flattened to one text value the same way as splits.
        // The readers turn it back through Converters.fromStringToListString.
        final String _tmp_1 = Converters.toStringFromListString(value.getAdditionalFields());
        if (_tmp_1 == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, _tmp_1);
        }
        // idTrack and idPerson at 49 and 50 are text identifiers stored as given, with no link to
        // other tables enforced in this class.
        if (value.getIdTrack() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getIdTrack());
        }
        if (value.getIdPerson() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getIdPerson());
        }
        // rounds is a Double, not an integer type, so fractional values survive; the readers take
        // it back with getDouble after an isNull test.
        if (value.getRounds() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindDouble(51, value.getRounds());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getDisplayName());
        }
        if (value.getDisplayNameShort() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getDisplayNameShort());
        }
        if (value.getStartGroup() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getStartGroup());
        }
        if (value.getTeam() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getTeam());
        }
        // The three date-time columns at 56 to 58 are bound as text, not as numbers. Any
        // comparison SQLite made on them would be by text.
        if (value.getStartDateTime() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getStartDateTime());
        }
        if (value.getRaceScheduledStartDateTime() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getRaceScheduledStartDateTime());
        }
        // This is the last placeholder. If bind indexes and the column list drift apart, SQLite
        // leaves unbound placeholders NULL and rejects an index beyond 58 as out of range.
        if (value.getRaceScheduledEndDateTime() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getRaceScheduledEndDateTime());
        }
      }
    };
    // Compiled on its first acquire and then reused by every deleteAll call while it is not
    // checked out.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so every row of splitresults is removed, whatever meeting or
        // participant it belongs to.
        final String _query = "DELETE FROM splitresults";
        return _query;
      }
    };
    // Shared statement for deleteByMeetingId, compiled once and rebound on each call.
    this.__preparedStmtOfDeleteByMeetingId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes all rows of one meeting. A NULL argument turns the condition into idMeeting =
        // NULL, which is never true in SQL, so nothing is deleted.
        final String _query = "DELETE FROM splitresults WHERE idMeeting = ?";
        return _query;
      }
    };
    // Shared statement for deleteByIdParticipant, compiled once and rebound on each call.
    this.__preparedStmtOfDeleteByIdParticipant = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row of one participant across all meetings, since idMeeting is not part of
        // the condition.
        final String _query = "DELETE FROM splitresults WHERE idParticipant = ?";
        return _query;
      }
    };
  }

  // Suspending bulk write. Room runs the callable off the caller's thread and resumes $completion
  // when it finishes, so the caller's coroutine waits without blocking a thread. Seen from Java,
  // the returned Object is either Unit or Kotlin's suspension marker, as for any suspend function.
  @Override
  public Object insertAll(final List<SplitResultData> splitResults,
      final Continuation<? super Unit> $completion) {
    // The true flag asks CoroutinesRoom to dispatch the work on the database's transaction
    // executor. The explicit begin and end calls below are what actually group all rows into one
    // transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // One transaction for the whole list. For 200 results SQLite commits once rather than 200
        // times, and if the 57th insert throws, none of the 200 is kept.
        __db.beginTransaction();
        try {
          // Binds and executes every element in list order. An empty list runs no insert and the
          // transaction commits with nothing changed. When two elements collide on a key, the
          // later one replaces the row written by the earlier one, so the last one wins.
          __insertionAdapterOfSplitResultData.insert(splitResults);
          // Reached only after every insert succeeded. Without this mark, endTransaction rolls
          // back everything done since beginTransaction.
          __db.setTransactionSuccessful();
          // Unit is the only value a suspend function returning Unit can yield; it carries no
          // information.
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on failure alike, committing when the transaction was marked
          // successful and rolling back otherwise. Any exception still propagates to the awaiting
          // coroutine after the rollback.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking delete of the whole table on the calling thread. Flow and LiveData readers re-run
  // afterwards and then see empty results.
  @Override
  public void deleteAll() {
    // Room throws here if this blocking call is made inside a suspending Room transaction block,
    // which it does not allow for blocking DAO methods.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement before the transaction begins. The finally block returns
    // it whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // A single DELETE is still wrapped in a transaction, because Room refreshes its invalidation
    // tracker when a transaction ends, and that is what makes the observable readers re-query.
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped. Deleting from an already empty table is not an error
      // and simply changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction first commits or rolls back the delete while the statement is still
      // checked out.
      __db.endTransaction();
      // Releasing hands the cached statement back so the next deleteAll reuses it instead of
      // compiling a new one.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Blocking delete of every row whose idMeeting equals meetingId. Rows of other meetings are
  // untouched, but the observable readers of those meetings still re-query, because tracking works
  // per table.
  @Override
  public void deleteByMeetingId(final String meetingId) {
    // The same Room check as in deleteAll, made before the shared statement is taken.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMeetingId.acquire();
    // A null meetingId binds NULL, and the WHERE clause then matches no row. The call does nothing
    // instead of clearing rows whose idMeeting is NULL.
    if (meetingId == null) {
      _stmt.bindNull(1);
    } else {
      // Binding happens on the acquired statement before the transaction opens, so the statement
      // is ready when it runs.
      _stmt.bindString(1, meetingId);
    }
    // The transaction lets Room notify Flow and LiveData readers once the delete is committed.
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports how many rows went, but that number is discarded. Callers
      // cannot tell an unknown meeting from one that had rows removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Commits when marked successful and rolls back otherwise, then returns the statement in the
      // next line.
      __db.endTransaction();
      // Returning the statement lets the next deleteByMeetingId reuse the compiled DELETE rather
      // than compile it again.
      __preparedStmtOfDeleteByMeetingId.release(_stmt);
    }
  }

  // Same pattern as deleteByMeetingId, keyed on idParticipant. If one participant has rows in
  // three meetings, all three are removed.
  @Override
  public void deleteByIdParticipant(final String idParticipant) {
    // Rejects the call inside a suspending Room transaction block, as the other blocking methods
    // do.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdParticipant.acquire();
    // A null idParticipant binds NULL and deletes nothing, for the same SQL NULL reason as in the
    // meeting delete.
    if (idParticipant == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, idParticipant);
    }
    __db.beginTransaction();
    try {
      // The count of removed rows is ignored here as well. Zero rows is a normal outcome.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends so the next call can reuse the cached statement.
      __preparedStmtOfDeleteByIdParticipant.release(_stmt);
    }
  }

  // Returns a cold Flow. Each collection queries all rows of one meeting and emits the list again
  // whenever a committed write touches splitresults. The query is built and bound now, at call
  // time, so the meetingId is fixed for this Flow; observing another meeting needs another call.
  @Override
  public Flow<List<SplitResultData>> getSplitResultsFlow(final String meetingId) {
    // SELECT * returns every column. The reader finds each column by name, so column order in the
    // table does not affect reads.
    final String _sql = "SELECT * FROM splitresults WHERE idMeeting = ?";
    // Takes a pooled query object with room for one argument. It is kept as long as the Flow may
    // re-run and is handed back to the pool only by finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null meetingId binds NULL. Because idMeeting = NULL is never true, such a Flow only ever
    // emits empty lists.
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    // false means the reads run outside a transaction. The table array tells the invalidation
    // tracker which writes trigger a re-query. A write for any meeting counts, so a change to
    // another meeting still produces a fresh, possibly identical, emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"splitresults"}, new Callable<List<SplitResultData>>() {
      @Override
      @Nullable
      public List<SplitResultData> call() throws Exception {
        // Runs the bound query without copying the cursor and without a cancellation signal. Each
        // invalidation calls this method again with the same _statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name once per run, not once per row.
          // getColumnIndexOrThrow throws when the cursor has no column of that name, so a renamed
          // column fails loudly here.
          final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
          final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
          final int _cursorIndexOfMeetingTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTitle");
          final int _cursorIndexOfMeetingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingDate");
          final int _cursorIndexOfIdRace = CursorUtil.getColumnIndexOrThrow(_cursor, "idRace");
          final int _cursorIndexOfRaceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "raceTitle");
          final int _cursorIndexOfIdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "idEvent");
          final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
          final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
          final int _cursorIndexOfStartNo = CursorUtil.getColumnIndexOrThrow(_cursor, "startNo");
          final int _cursorIndexOfGimmick02 = CursorUtil.getColumnIndexOrThrow(_cursor, "gimmick02");
          final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
          final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCountry");
          final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
          final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
          final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
          final int _cursorIndexOfFinishTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNetSeconds");
          final int _cursorIndexOfFinishTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNet");
          final int _cursorIndexOfFinishTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGrossSeconds");
          final int _cursorIndexOfFinishTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGross");
          final int _cursorIndexOfPlaceNoSex = CursorUtil.getColumnIndexOrThrow(_cursor, "placeNoSex");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfPlaceAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAgeGroup");
          final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfSplits = CursorUtil.getColumnIndexOrThrow(_cursor, "splits");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDisqual = CursorUtil.getColumnIndexOrThrow(_cursor, "disqual");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
          final int _cursorIndexOfStartTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNet");
          final int _cursorIndexOfStartTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNetSeconds");
          final int _cursorIndexOfStartTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGross");
          final int _cursorIndexOfStartTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGrossSeconds");
          final int _cursorIndexOfEstimatedFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedFinishTime");
          final int _cursorIndexOfEstimatedKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedKm");
          final int _cursorIndexOfEstimatedValidUntilKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedValidUntilKm");
          final int _cursorIndexOfEstimatedMetersH = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedMetersH");
          final int _cursorIndexOfEstimatedPosDateTimeLastChange = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosDateTimeLastChange");
          final int _cursorIndexOfEstimatedPosSource = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosSource");
          final int _cursorIndexOfTotalKmPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKmPerHour");
          final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
          final int _cursorIndexOfIdTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "idTrack");
          final int _cursorIndexOfIdPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "idPerson");
          final int _cursorIndexOfRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "rounds");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
          final int _cursorIndexOfStartGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "startGroup");
          final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfRaceScheduledStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledStartDateTime");
          final int _cursorIndexOfRaceScheduledEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledEndDateTime");
          // Presizing to the row count avoids regrowing the list. A meeting with no rows yields an
          // empty list, never null.
          final List<SplitResultData> _result = new ArrayList<SplitResultData>(_cursor.getCount());
          // Each pass turns the current row into one SplitResultData. The query has no ORDER BY,
          // so rows arrive in whatever order SQLite returns them.
          while (_cursor.moveToNext()) {
            final SplitResultData _item;
            final String _tmpIdParticipant;
            // String columns are read directly with getString, which yields null for a SQL NULL on
            // the SQLite cursors Room uses, so no isNull test is needed.
            _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
            final String _tmpIdMeeting;
            _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
            final String _tmpMeetingTitle;
            _tmpMeetingTitle = _cursor.getString(_cursorIndexOfMeetingTitle);
            // A boxed Long keeps an absent meetingDate as null rather than turning it into a
            // number.
            final Long _tmpMeetingDate;
            // isNull is checked before getLong because getLong does not return null for a NULL
            // column. Without the check a missing date would come back as a number.
            if (_cursor.isNull(_cursorIndexOfMeetingDate)) {
              _tmpMeetingDate = null;
            } else {
              _tmpMeetingDate = _cursor.getLong(_cursorIndexOfMeetingDate);
            }
            final String _tmpIdRace;
            _tmpIdRace = _cursor.getString(_cursorIndexOfIdRace);
            final String _tmpRaceTitle;
            _tmpRaceTitle = _cursor.getString(_cursorIndexOfRaceTitle);
            final String _tmpIdEvent;
            _tmpIdEvent = _cursor.getString(_cursorIndexOfIdEvent);
            final String _tmpEventKey;
            _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
            final String _tmpEventTitle;
            _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
            final String _tmpStartNo;
            _tmpStartNo = _cursor.getString(_cursorIndexOfStartNo);
            final String _tmpGimmick02;
            _tmpGimmick02 = _cursor.getString(_cursorIndexOfGimmick02);
            final String _tmpFirstname;
            _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
            final String _tmpLastname;
            _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressCountry;
            _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
            // birthYear is read with getInt into an Integer, matching its property type, while
            // birthDate just below uses getLong.
            final Integer _tmpBirthYear;
            if (_cursor.isNull(_cursorIndexOfBirthYear)) {
              _tmpBirthYear = null;
            } else {
              _tmpBirthYear = _cursor.getInt(_cursorIndexOfBirthYear);
            }
            final Long _tmpBirthDate;
            if (_cursor.isNull(_cursorIndexOfBirthDate)) {
              _tmpBirthDate = null;
            } else {
              _tmpBirthDate = _cursor.getLong(_cursorIndexOfBirthDate);
            }
            final String _tmpAgeGroup;
            _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
            // Each seconds column repeats the test-then-read pattern, so a missing time stays null
            // and is not confused with 0 seconds.
            final Double _tmpFinishTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeNetSeconds)) {
              _tmpFinishTimeNetSeconds = null;
            } else {
              _tmpFinishTimeNetSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeNetSeconds);
            }
            final String _tmpFinishTimeNet;
            _tmpFinishTimeNet = _cursor.getString(_cursorIndexOfFinishTimeNet);
            final Double _tmpFinishTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeGrossSeconds)) {
              _tmpFinishTimeGrossSeconds = null;
            } else {
              _tmpFinishTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeGrossSeconds);
            }
            final String _tmpFinishTimeGross;
            _tmpFinishTimeGross = _cursor.getString(_cursorIndexOfFinishTimeGross);
            // Places are Integers: null means no place was recorded, while 0 would be a stored
            // value.
            final Integer _tmpPlaceNoSex;
            if (_cursor.isNull(_cursorIndexOfPlaceNoSex)) {
              _tmpPlaceNoSex = null;
            } else {
              _tmpPlaceNoSex = _cursor.getInt(_cursorIndexOfPlaceNoSex);
            }
            final Integer _tmpPlace;
            if (_cursor.isNull(_cursorIndexOfPlace)) {
              _tmpPlace = null;
            } else {
              _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
            }
            final Integer _tmpPlaceAgeGroup;
            if (_cursor.isNull(_cursorIndexOfPlaceAgeGroup)) {
              _tmpPlaceAgeGroup = null;
            } else {
              _tmpPlaceAgeGroup = _cursor.getInt(_cursorIndexOfPlaceAgeGroup);
            }
            final String _tmpNationality;
            _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
            final String _tmpSex;
            _tmpSex = _cursor.getString(_cursorIndexOfSex);
            final String _tmpClub;
            _tmpClub = _cursor.getString(_cursorIndexOfClub);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            // splits is rebuilt from its stored text. Whatever Converters.fromStringToListSplit
            // returns for NULL text is what the object receives.
            final List<Split> _tmpSplits;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSplits);
            // This must be the inverse of toStringFromListSplit used in the insert adapter, or
            // read-back splits would differ from what was stored.
            _tmpSplits = Converters.fromStringToListSplit(_tmp);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpDisqual;
            _tmpDisqual = _cursor.getString(_cursorIndexOfDisqual);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final Double _tmpStartTimeSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeSeconds)) {
              _tmpStartTimeSeconds = null;
            } else {
              _tmpStartTimeSeconds = _cursor.getDouble(_cursorIndexOfStartTimeSeconds);
            }
            final String _tmpStartTimeNet;
            _tmpStartTimeNet = _cursor.getString(_cursorIndexOfStartTimeNet);
            final Double _tmpStartTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeNetSeconds)) {
              _tmpStartTimeNetSeconds = null;
            } else {
              _tmpStartTimeNetSeconds = _cursor.getDouble(_cursorIndexOfStartTimeNetSeconds);
            }
            final String _tmpStartTimeGross;
            _tmpStartTimeGross = _cursor.getString(_cursorIndexOfStartTimeGross);
            final Double _tmpStartTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeGrossSeconds)) {
              _tmpStartTimeGrossSeconds = null;
            } else {
              _tmpStartTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfStartTimeGrossSeconds);
            }
            final String _tmpEstimatedFinishTime;
            _tmpEstimatedFinishTime = _cursor.getString(_cursorIndexOfEstimatedFinishTime);
            // estimatedKm is a primitive double read without an isNull test, matching the
            // unconditional bind in the insert adapter.
            final double _tmpEstimatedKm;
            _tmpEstimatedKm = _cursor.getDouble(_cursorIndexOfEstimatedKm);
            final Double _tmpEstimatedValidUntilKm;
            if (_cursor.isNull(_cursorIndexOfEstimatedValidUntilKm)) {
              _tmpEstimatedValidUntilKm = null;
            } else {
              _tmpEstimatedValidUntilKm = _cursor.getDouble(_cursorIndexOfEstimatedValidUntilKm);
            }
            final Double _tmpEstimatedMetersH;
            if (_cursor.isNull(_cursorIndexOfEstimatedMetersH)) {
              _tmpEstimatedMetersH = null;
            } else {
              _tmpEstimatedMetersH = _cursor.getDouble(_cursorIndexOfEstimatedMetersH);
            }
            final String _tmpEstimatedPosDateTimeLastChange;
            _tmpEstimatedPosDateTimeLastChange = _cursor.getString(_cursorIndexOfEstimatedPosDateTimeLastChange);
            final String _tmpEstimatedPosSource;
            _tmpEstimatedPosSource = _cursor.getString(_cursorIndexOfEstimatedPosSource);
            final Double _tmpTotalKmPerHour;
            if (_cursor.isNull(_cursorIndexOfTotalKmPerHour)) {
              _tmpTotalKmPerHour = null;
            } else {
              _tmpTotalKmPerHour = _cursor.getDouble(_cursorIndexOfTotalKmPerHour);
            }
            // additionalFields goes back through Converters.fromStringToListString, the
            // counterpart of the writer's conversion.
            final List<String> _tmpAdditionalFields;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAdditionalFields);
            _tmpAdditionalFields = Converters.fromStringToListString(_tmp_1);
            final String _tmpIdTrack;
            _tmpIdTrack = _cursor.getString(_cursorIndexOfIdTrack);
            final String _tmpIdPerson;
            _tmpIdPerson = _cursor.getString(_cursorIndexOfIdPerson);
            // rounds is read as a Double after an isNull test, keeping fractional values and
            // absence intact.
            final Double _tmpRounds;
            if (_cursor.isNull(_cursorIndexOfRounds)) {
              _tmpRounds = null;
            } else {
              _tmpRounds = _cursor.getDouble(_cursorIndexOfRounds);
            }
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpDisplayNameShort;
            _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
            final String _tmpStartGroup;
            _tmpStartGroup = _cursor.getString(_cursorIndexOfStartGroup);
            final String _tmpTeam;
            _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
            final String _tmpStartDateTime;
            _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
            final String _tmpRaceScheduledStartDateTime;
            _tmpRaceScheduledStartDateTime = _cursor.getString(_cursorIndexOfRaceScheduledStartDateTime);
            final String _tmpRaceScheduledEndDateTime;
            _tmpRaceScheduledEndDateTime = _cursor.getString(_cursorIndexOfRaceScheduledEndDateTime);
            // The object is built by position: the 58 arguments must follow the constructor's
            // parameter order, which matches the insert column order. Swapping two columns of the
            // same type would still compile but would put each value in the wrong field.
            _item = new SplitResultData(_tmpIdParticipant,_tmpIdMeeting,_tmpMeetingTitle,_tmpMeetingDate,_tmpIdRace,_tmpRaceTitle,_tmpIdEvent,_tmpEventKey,_tmpEventTitle,_tmpStartNo,_tmpGimmick02,_tmpFirstname,_tmpLastname,_tmpTitle,_tmpAddressCity,_tmpAddressState,_tmpAddressCountry,_tmpBirthYear,_tmpBirthDate,_tmpAgeGroup,_tmpFinishTimeNetSeconds,_tmpFinishTimeNet,_tmpFinishTimeGrossSeconds,_tmpFinishTimeGross,_tmpPlaceNoSex,_tmpPlace,_tmpPlaceAgeGroup,_tmpNationality,_tmpSex,_tmpClub,_tmpCompany,_tmpSplits,_tmpStatus,_tmpDisqual,_tmpStartTime,_tmpStartTimeSeconds,_tmpStartTimeNet,_tmpStartTimeNetSeconds,_tmpStartTimeGross,_tmpStartTimeGrossSeconds,_tmpEstimatedFinishTime,_tmpEstimatedKm,_tmpEstimatedValidUntilKm,_tmpEstimatedMetersH,_tmpEstimatedPosDateTimeLastChange,_tmpEstimatedPosSource,_tmpTotalKmPerHour,_tmpAdditionalFields,_tmpIdTrack,_tmpIdPerson,_tmpRounds,_tmpDisplayName,_tmpDisplayNameShort,_tmpStartGroup,_tmpTeam,_tmpStartDateTime,_tmpRaceScheduledStartDateTime,_tmpRaceScheduledEndDateTime);
            // Every row becomes a new object; nothing is cached or shared between emissions.
            _result.add(_item);
          }
          // The list goes back to createFlow, which emits it to the collector.
          return _result;
        } finally {
          // The cursor is closed even when a converter or an index lookup throws. _statement stays
          // alive because later invalidations reuse it.
          _cursor.close();
        }
      }

      // finalize is the only place this query object is released, since the Flow may run the
      // callable again at any time until then.
      @Override
      protected void finalize() {
        // Hands the pooled query back to RoomSQLiteQuery's pool once the callable is garbage
        // collected.
        _statement.release();
      }
    });
  }

  // Blocking one-shot read of one meeting's rows on the calling thread. It uses the same row
  // mapping as the Flow reader, but there is no observation, and the pooled query is released as
  // soon as the cursor is done.
  @Override
  public List<SplitResultData> getSplitResultsStatic(final String meetingId) {
    // Same SQL as the Flow and LiveData readers, so all three return the same rows for the same
    // meetingId.
    final String _sql = "SELECT * FROM splitresults WHERE idMeeting = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null meetingId binds NULL and the method returns an empty list.
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    // Checked after binding but before querying. Room throws here when this blocking read is made
    // inside a suspending transaction block.
    __db.assertNotSuspendingTransaction();
    // The cursor is read on the caller's thread; nothing runs in the background.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same by-name index lookups as in the Flow reader. A column added to the table must be
      // added to all four full-row readers and to the insert adapter.
      final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
      final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
      final int _cursorIndexOfMeetingTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTitle");
      final int _cursorIndexOfMeetingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingDate");
      final int _cursorIndexOfIdRace = CursorUtil.getColumnIndexOrThrow(_cursor, "idRace");
      final int _cursorIndexOfRaceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "raceTitle");
      final int _cursorIndexOfIdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "idEvent");
      final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
      final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
      final int _cursorIndexOfStartNo = CursorUtil.getColumnIndexOrThrow(_cursor, "startNo");
      final int _cursorIndexOfGimmick02 = CursorUtil.getColumnIndexOrThrow(_cursor, "gimmick02");
      final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
      final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
      final int _cursorIndexOfAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCountry");
      final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
      final int _cursorIndexOfFinishTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNetSeconds");
      final int _cursorIndexOfFinishTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNet");
      final int _cursorIndexOfFinishTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGrossSeconds");
      final int _cursorIndexOfFinishTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGross");
      final int _cursorIndexOfPlaceNoSex = CursorUtil.getColumnIndexOrThrow(_cursor, "placeNoSex");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfPlaceAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAgeGroup");
      final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfSplits = CursorUtil.getColumnIndexOrThrow(_cursor, "splits");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDisqual = CursorUtil.getColumnIndexOrThrow(_cursor, "disqual");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
      final int _cursorIndexOfStartTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNet");
      final int _cursorIndexOfStartTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNetSeconds");
      final int _cursorIndexOfStartTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGross");
      final int _cursorIndexOfStartTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGrossSeconds");
      final int _cursorIndexOfEstimatedFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedFinishTime");
      final int _cursorIndexOfEstimatedKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedKm");
      final int _cursorIndexOfEstimatedValidUntilKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedValidUntilKm");
      final int _cursorIndexOfEstimatedMetersH = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedMetersH");
      final int _cursorIndexOfEstimatedPosDateTimeLastChange = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosDateTimeLastChange");
      final int _cursorIndexOfEstimatedPosSource = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosSource");
      final int _cursorIndexOfTotalKmPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKmPerHour");
      final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
      final int _cursorIndexOfIdTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "idTrack");
      final int _cursorIndexOfIdPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "idPerson");
      final int _cursorIndexOfRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "rounds");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
      final int _cursorIndexOfStartGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "startGroup");
      final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfRaceScheduledStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledStartDateTime");
      final int _cursorIndexOfRaceScheduledEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledEndDateTime");
      // Sized from the row count, so 0 rows gives an empty list, not null.
      final List<SplitResultData> _result = new ArrayList<SplitResultData>(_cursor.getCount());
      // The same per-row mapping as in the observable readers, run once per matching row.
      while (_cursor.moveToNext()) {
        final SplitResultData _item;
        final String _tmpIdParticipant;
        _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
        final String _tmpIdMeeting;
        _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
        final String _tmpMeetingTitle;
        _tmpMeetingTitle = _cursor.getString(_cursorIndexOfMeetingTitle);
        final Long _tmpMeetingDate;
        // Nullable numeric columns again use isNull first, so SQL NULL becomes Java null.
        if (_cursor.isNull(_cursorIndexOfMeetingDate)) {
          _tmpMeetingDate = null;
        } else {
          _tmpMeetingDate = _cursor.getLong(_cursorIndexOfMeetingDate);
        }
        final String _tmpIdRace;
        _tmpIdRace = _cursor.getString(_cursorIndexOfIdRace);
        final String _tmpRaceTitle;
        _tmpRaceTitle = _cursor.getString(_cursorIndexOfRaceTitle);
        final String _tmpIdEvent;
        _tmpIdEvent = _cursor.getString(_cursorIndexOfIdEvent);
        final String _tmpEventKey;
        _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
        final String _tmpEventTitle;
        _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
        final String _tmpStartNo;
        _tmpStartNo = _cursor.getString(_cursorIndexOfStartNo);
        final String _tmpGimmick02;
        _tmpGimmick02 = _cursor.getString(_cursorIndexOfGimmick02);
        final String _tmpFirstname;
        _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
        final String _tmpLastname;
        _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpAddressCity;
        _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
        final String _tmpAddressState;
        _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
        final String _tmpAddressCountry;
        _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
        final Integer _tmpBirthYear;
        if (_cursor.isNull(_cursorIndexOfBirthYear)) {
          _tmpBirthYear = null;
        } else {
          _tmpBirthYear = _cursor.getInt(_cursorIndexOfBirthYear);
        }
        final Long _tmpBirthDate;
        if (_cursor.isNull(_cursorIndexOfBirthDate)) {
          _tmpBirthDate = null;
        } else {
          _tmpBirthDate = _cursor.getLong(_cursorIndexOfBirthDate);
        }
        final String _tmpAgeGroup;
        _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
        final Double _tmpFinishTimeNetSeconds;
        if (_cursor.isNull(_cursorIndexOfFinishTimeNetSeconds)) {
          _tmpFinishTimeNetSeconds = null;
        } else {
          _tmpFinishTimeNetSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeNetSeconds);
        }
        final String _tmpFinishTimeNet;
        _tmpFinishTimeNet = _cursor.getString(_cursorIndexOfFinishTimeNet);
        final Double _tmpFinishTimeGrossSeconds;
        if (_cursor.isNull(_cursorIndexOfFinishTimeGrossSeconds)) {
          _tmpFinishTimeGrossSeconds = null;
        } else {
          _tmpFinishTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeGrossSeconds);
        }
        final String _tmpFinishTimeGross;
        _tmpFinishTimeGross = _cursor.getString(_cursorIndexOfFinishTimeGross);
        final Integer _tmpPlaceNoSex;
        if (_cursor.isNull(_cursorIndexOfPlaceNoSex)) {
          _tmpPlaceNoSex = null;
        } else {
          _tmpPlaceNoSex = _cursor.getInt(_cursorIndexOfPlaceNoSex);
        }
        final Integer _tmpPlace;
        if (_cursor.isNull(_cursorIndexOfPlace)) {
          _tmpPlace = null;
        } else {
          _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
        }
        final Integer _tmpPlaceAgeGroup;
        if (_cursor.isNull(_cursorIndexOfPlaceAgeGroup)) {
          _tmpPlaceAgeGroup = null;
        } else {
          _tmpPlaceAgeGroup = _cursor.getInt(_cursorIndexOfPlaceAgeGroup);
        }
        final String _tmpNationality;
        _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        final String _tmpClub;
        _tmpClub = _cursor.getString(_cursorIndexOfClub);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        // splits is decoded through the same converter the Flow reader uses.
        final List<Split> _tmpSplits;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSplits);
        _tmpSplits = Converters.fromStringToListSplit(_tmp);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpDisqual;
        _tmpDisqual = _cursor.getString(_cursorIndexOfDisqual);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        final Double _tmpStartTimeSeconds;
        if (_cursor.isNull(_cursorIndexOfStartTimeSeconds)) {
          _tmpStartTimeSeconds = null;
        } else {
          _tmpStartTimeSeconds = _cursor.getDouble(_cursorIndexOfStartTimeSeconds);
        }
        final String _tmpStartTimeNet;
        _tmpStartTimeNet = _cursor.getString(_cursorIndexOfStartTimeNet);
        final Double _tmpStartTimeNetSeconds;
        if (_cursor.isNull(_cursorIndexOfStartTimeNetSeconds)) {
          _tmpStartTimeNetSeconds = null;
        } else {
          _tmpStartTimeNetSeconds = _cursor.getDouble(_cursorIndexOfStartTimeNetSeconds);
        }
        final String _tmpStartTimeGross;
        _tmpStartTimeGross = _cursor.getString(_cursorIndexOfStartTimeGross);
        final Double _tmpStartTimeGrossSeconds;
        if (_cursor.isNull(_cursorIndexOfStartTimeGrossSeconds)) {
          _tmpStartTimeGrossSeconds = null;
        } else {
          _tmpStartTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfStartTimeGrossSeconds);
        }
        final String _tmpEstimatedFinishTime;
        _tmpEstimatedFinishTime = _cursor.getString(_cursorIndexOfEstimatedFinishTime);
        // The primitive estimatedKm is read without a null test, as in the other readers.
        final double _tmpEstimatedKm;
        _tmpEstimatedKm = _cursor.getDouble(_cursorIndexOfEstimatedKm);
        final Double _tmpEstimatedValidUntilKm;
        if (_cursor.isNull(_cursorIndexOfEstimatedValidUntilKm)) {
          _tmpEstimatedValidUntilKm = null;
        } else {
          _tmpEstimatedValidUntilKm = _cursor.getDouble(_cursorIndexOfEstimatedValidUntilKm);
        }
        final Double _tmpEstimatedMetersH;
        if (_cursor.isNull(_cursorIndexOfEstimatedMetersH)) {
          _tmpEstimatedMetersH = null;
        } else {
          _tmpEstimatedMetersH = _cursor.getDouble(_cursorIndexOfEstimatedMetersH);
        }
        final String _tmpEstimatedPosDateTimeLastChange;
        _tmpEstimatedPosDateTimeLastChange = _cursor.getString(_cursorIndexOfEstimatedPosDateTimeLastChange);
        final String _tmpEstimatedPosSource;
        _tmpEstimatedPosSource = _cursor.getString(_cursorIndexOfEstimatedPosSource);
        final Double _tmpTotalKmPerHour;
        if (_cursor.isNull(_cursorIndexOfTotalKmPerHour)) {
          _tmpTotalKmPerHour = null;
        } else {
          _tmpTotalKmPerHour = _cursor.getDouble(_cursorIndexOfTotalKmPerHour);
        }
        // additionalFields is decoded from its stored text through the shared converter.
        final List<String> _tmpAdditionalFields;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAdditionalFields);
        _tmpAdditionalFields = Converters.fromStringToListString(_tmp_1);
        final String _tmpIdTrack;
        _tmpIdTrack = _cursor.getString(_cursorIndexOfIdTrack);
        final String _tmpIdPerson;
        _tmpIdPerson = _cursor.getString(_cursorIndexOfIdPerson);
        final Double _tmpRounds;
        if (_cursor.isNull(_cursorIndexOfRounds)) {
          _tmpRounds = null;
        } else {
          _tmpRounds = _cursor.getDouble(_cursorIndexOfRounds);
        }
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpDisplayNameShort;
        _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
        final String _tmpStartGroup;
        _tmpStartGroup = _cursor.getString(_cursorIndexOfStartGroup);
        final String _tmpTeam;
        _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
        final String _tmpStartDateTime;
        _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
        final String _tmpRaceScheduledStartDateTime;
        _tmpRaceScheduledStartDateTime = _cursor.getString(_cursorIndexOfRaceScheduledStartDateTime);
        final String _tmpRaceScheduledEndDateTime;
        _tmpRaceScheduledEndDateTime = _cursor.getString(_cursorIndexOfRaceScheduledEndDateTime);
        // Positional construction must keep the same 58-argument order as the other readers.
        _item = new SplitResultData(_tmpIdParticipant,_tmpIdMeeting,_tmpMeetingTitle,_tmpMeetingDate,_tmpIdRace,_tmpRaceTitle,_tmpIdEvent,_tmpEventKey,_tmpEventTitle,_tmpStartNo,_tmpGimmick02,_tmpFirstname,_tmpLastname,_tmpTitle,_tmpAddressCity,_tmpAddressState,_tmpAddressCountry,_tmpBirthYear,_tmpBirthDate,_tmpAgeGroup,_tmpFinishTimeNetSeconds,_tmpFinishTimeNet,_tmpFinishTimeGrossSeconds,_tmpFinishTimeGross,_tmpPlaceNoSex,_tmpPlace,_tmpPlaceAgeGroup,_tmpNationality,_tmpSex,_tmpClub,_tmpCompany,_tmpSplits,_tmpStatus,_tmpDisqual,_tmpStartTime,_tmpStartTimeSeconds,_tmpStartTimeNet,_tmpStartTimeNetSeconds,_tmpStartTimeGross,_tmpStartTimeGrossSeconds,_tmpEstimatedFinishTime,_tmpEstimatedKm,_tmpEstimatedValidUntilKm,_tmpEstimatedMetersH,_tmpEstimatedPosDateTimeLastChange,_tmpEstimatedPosSource,_tmpTotalKmPerHour,_tmpAdditionalFields,_tmpIdTrack,_tmpIdPerson,_tmpRounds,_tmpDisplayName,_tmpDisplayNameShort,_tmpStartGroup,_tmpTeam,_tmpStartDateTime,_tmpRaceScheduledStartDateTime,_tmpRaceScheduledEndDateTime);
        _result.add(_item);
      }
      // The list is complete before return, and the cursor closes in finally right after.
      return _result;
    } finally {
      // Closes the cursor first, then releases the query in the next line, so no row is still
      // being read when the query object goes back to the pool.
      _cursor.close();
      // Released at once, unlike in the observable readers, because this query never runs again.
      _statement.release();
    }
  }

  // LiveData version of the meeting query. Room runs the callable when the LiveData becomes active
  // and again after writes to splitresults while it has active observers, and delivers each list
  // to observers on the main thread.
  @Override
  public LiveData<List<SplitResultData>> getSplitResultsLiveData(final String meetingId) {
    // Same SQL as the Flow and blocking readers.
    final String _sql = "SELECT * FROM splitresults WHERE idMeeting = ?";
    // This pooled query lives as long as the LiveData's callable and is released only in finalize
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null meetingId binds NULL, so the LiveData only ever holds empty lists.
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    // false means reads run outside a transaction. Tracking is per table, so a change to rows of
    // any meeting causes a re-query here.
    return __db.getInvalidationTracker().createLiveData(new String[] {"splitresults"}, false, new Callable<List<SplitResultData>>() {
      @Override
      @Nullable
      public List<SplitResultData> call() throws Exception {
        // Each recomputation reuses the same bound _statement, so every run filters on the same
        // meetingId.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name on every recomputation, because each run opens a new
          // cursor.
          final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
          final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
          final int _cursorIndexOfMeetingTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTitle");
          final int _cursorIndexOfMeetingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingDate");
          final int _cursorIndexOfIdRace = CursorUtil.getColumnIndexOrThrow(_cursor, "idRace");
          final int _cursorIndexOfRaceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "raceTitle");
          final int _cursorIndexOfIdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "idEvent");
          final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
          final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
          final int _cursorIndexOfStartNo = CursorUtil.getColumnIndexOrThrow(_cursor, "startNo");
          final int _cursorIndexOfGimmick02 = CursorUtil.getColumnIndexOrThrow(_cursor, "gimmick02");
          final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
          final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCountry");
          final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
          final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
          final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
          final int _cursorIndexOfFinishTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNetSeconds");
          final int _cursorIndexOfFinishTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNet");
          final int _cursorIndexOfFinishTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGrossSeconds");
          final int _cursorIndexOfFinishTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGross");
          final int _cursorIndexOfPlaceNoSex = CursorUtil.getColumnIndexOrThrow(_cursor, "placeNoSex");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfPlaceAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAgeGroup");
          final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfSplits = CursorUtil.getColumnIndexOrThrow(_cursor, "splits");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDisqual = CursorUtil.getColumnIndexOrThrow(_cursor, "disqual");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
          final int _cursorIndexOfStartTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNet");
          final int _cursorIndexOfStartTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNetSeconds");
          final int _cursorIndexOfStartTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGross");
          final int _cursorIndexOfStartTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGrossSeconds");
          final int _cursorIndexOfEstimatedFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedFinishTime");
          final int _cursorIndexOfEstimatedKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedKm");
          final int _cursorIndexOfEstimatedValidUntilKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedValidUntilKm");
          final int _cursorIndexOfEstimatedMetersH = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedMetersH");
          final int _cursorIndexOfEstimatedPosDateTimeLastChange = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosDateTimeLastChange");
          final int _cursorIndexOfEstimatedPosSource = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosSource");
          final int _cursorIndexOfTotalKmPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKmPerHour");
          final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
          final int _cursorIndexOfIdTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "idTrack");
          final int _cursorIndexOfIdPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "idPerson");
          final int _cursorIndexOfRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "rounds");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
          final int _cursorIndexOfStartGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "startGroup");
          final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfRaceScheduledStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledStartDateTime");
          final int _cursorIndexOfRaceScheduledEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledEndDateTime");
          // An empty meeting gives an empty list, which LiveData observers receive like any other
          // value.
          final List<SplitResultData> _result = new ArrayList<SplitResultData>(_cursor.getCount());
          // Rows arrive in SQLite's order; there is no ORDER BY.
          while (_cursor.moveToNext()) {
            final SplitResultData _item;
            final String _tmpIdParticipant;
            _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
            final String _tmpIdMeeting;
            _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
            final String _tmpMeetingTitle;
            _tmpMeetingTitle = _cursor.getString(_cursorIndexOfMeetingTitle);
            final Long _tmpMeetingDate;
            // isNull guards the boxed numeric reads so null survives the round trip.
            if (_cursor.isNull(_cursorIndexOfMeetingDate)) {
              _tmpMeetingDate = null;
            } else {
              _tmpMeetingDate = _cursor.getLong(_cursorIndexOfMeetingDate);
            }
            final String _tmpIdRace;
            _tmpIdRace = _cursor.getString(_cursorIndexOfIdRace);
            final String _tmpRaceTitle;
            _tmpRaceTitle = _cursor.getString(_cursorIndexOfRaceTitle);
            final String _tmpIdEvent;
            _tmpIdEvent = _cursor.getString(_cursorIndexOfIdEvent);
            final String _tmpEventKey;
            _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
            final String _tmpEventTitle;
            _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
            final String _tmpStartNo;
            _tmpStartNo = _cursor.getString(_cursorIndexOfStartNo);
            final String _tmpGimmick02;
            _tmpGimmick02 = _cursor.getString(_cursorIndexOfGimmick02);
            final String _tmpFirstname;
            _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
            final String _tmpLastname;
            _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressCountry;
            _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
            final Integer _tmpBirthYear;
            if (_cursor.isNull(_cursorIndexOfBirthYear)) {
              _tmpBirthYear = null;
            } else {
              _tmpBirthYear = _cursor.getInt(_cursorIndexOfBirthYear);
            }
            final Long _tmpBirthDate;
            if (_cursor.isNull(_cursorIndexOfBirthDate)) {
              _tmpBirthDate = null;
            } else {
              _tmpBirthDate = _cursor.getLong(_cursorIndexOfBirthDate);
            }
            final String _tmpAgeGroup;
            _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
            final Double _tmpFinishTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeNetSeconds)) {
              _tmpFinishTimeNetSeconds = null;
            } else {
              _tmpFinishTimeNetSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeNetSeconds);
            }
            final String _tmpFinishTimeNet;
            _tmpFinishTimeNet = _cursor.getString(_cursorIndexOfFinishTimeNet);
            final Double _tmpFinishTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeGrossSeconds)) {
              _tmpFinishTimeGrossSeconds = null;
            } else {
              _tmpFinishTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeGrossSeconds);
            }
            final String _tmpFinishTimeGross;
            _tmpFinishTimeGross = _cursor.getString(_cursorIndexOfFinishTimeGross);
            final Integer _tmpPlaceNoSex;
            if (_cursor.isNull(_cursorIndexOfPlaceNoSex)) {
              _tmpPlaceNoSex = null;
            } else {
              _tmpPlaceNoSex = _cursor.getInt(_cursorIndexOfPlaceNoSex);
            }
            final Integer _tmpPlace;
            if (_cursor.isNull(_cursorIndexOfPlace)) {
              _tmpPlace = null;
            } else {
              _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
            }
            final Integer _tmpPlaceAgeGroup;
            if (_cursor.isNull(_cursorIndexOfPlaceAgeGroup)) {
              _tmpPlaceAgeGroup = null;
            } else {
              _tmpPlaceAgeGroup = _cursor.getInt(_cursorIndexOfPlaceAgeGroup);
            }
            final String _tmpNationality;
            _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
            final String _tmpSex;
            _tmpSex = _cursor.getString(_cursorIndexOfSex);
            final String _tmpClub;
            _tmpClub = _cursor.getString(_cursorIndexOfClub);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            // splits is decoded through the same converter as in the other readers.
            final List<Split> _tmpSplits;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSplits);
            _tmpSplits = Converters.fromStringToListSplit(_tmp);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpDisqual;
            _tmpDisqual = _cursor.getString(_cursorIndexOfDisqual);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final Double _tmpStartTimeSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeSeconds)) {
              _tmpStartTimeSeconds = null;
            } else {
              _tmpStartTimeSeconds = _cursor.getDouble(_cursorIndexOfStartTimeSeconds);
            }
            final String _tmpStartTimeNet;
            _tmpStartTimeNet = _cursor.getString(_cursorIndexOfStartTimeNet);
            final Double _tmpStartTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeNetSeconds)) {
              _tmpStartTimeNetSeconds = null;
            } else {
              _tmpStartTimeNetSeconds = _cursor.getDouble(_cursorIndexOfStartTimeNetSeconds);
            }
            final String _tmpStartTimeGross;
            _tmpStartTimeGross = _cursor.getString(_cursorIndexOfStartTimeGross);
            final Double _tmpStartTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeGrossSeconds)) {
              _tmpStartTimeGrossSeconds = null;
            } else {
              _tmpStartTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfStartTimeGrossSeconds);
            }
            final String _tmpEstimatedFinishTime;
            _tmpEstimatedFinishTime = _cursor.getString(_cursorIndexOfEstimatedFinishTime);
            // estimatedKm is a primitive double with no null test, as in every other reader.
            final double _tmpEstimatedKm;
            _tmpEstimatedKm = _cursor.getDouble(_cursorIndexOfEstimatedKm);
            final Double _tmpEstimatedValidUntilKm;
            if (_cursor.isNull(_cursorIndexOfEstimatedValidUntilKm)) {
              _tmpEstimatedValidUntilKm = null;
            } else {
              _tmpEstimatedValidUntilKm = _cursor.getDouble(_cursorIndexOfEstimatedValidUntilKm);
            }
            final Double _tmpEstimatedMetersH;
            if (_cursor.isNull(_cursorIndexOfEstimatedMetersH)) {
              _tmpEstimatedMetersH = null;
            } else {
              _tmpEstimatedMetersH = _cursor.getDouble(_cursorIndexOfEstimatedMetersH);
            }
            final String _tmpEstimatedPosDateTimeLastChange;
            _tmpEstimatedPosDateTimeLastChange = _cursor.getString(_cursorIndexOfEstimatedPosDateTimeLastChange);
            final String _tmpEstimatedPosSource;
            _tmpEstimatedPosSource = _cursor.getString(_cursorIndexOfEstimatedPosSource);
            final Double _tmpTotalKmPerHour;
            if (_cursor.isNull(_cursorIndexOfTotalKmPerHour)) {
              _tmpTotalKmPerHour = null;
            } else {
              _tmpTotalKmPerHour = _cursor.getDouble(_cursorIndexOfTotalKmPerHour);
            }
            // additionalFields is decoded through its shared converter.
            final List<String> _tmpAdditionalFields;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAdditionalFields);
            _tmpAdditionalFields = Converters.fromStringToListString(_tmp_1);
            final String _tmpIdTrack;
            _tmpIdTrack = _cursor.getString(_cursorIndexOfIdTrack);
            final String _tmpIdPerson;
            _tmpIdPerson = _cursor.getString(_cursorIndexOfIdPerson);
            final Double _tmpRounds;
            if (_cursor.isNull(_cursorIndexOfRounds)) {
              _tmpRounds = null;
            } else {
              _tmpRounds = _cursor.getDouble(_cursorIndexOfRounds);
            }
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpDisplayNameShort;
            _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
            final String _tmpStartGroup;
            _tmpStartGroup = _cursor.getString(_cursorIndexOfStartGroup);
            final String _tmpTeam;
            _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
            final String _tmpStartDateTime;
            _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
            final String _tmpRaceScheduledStartDateTime;
            _tmpRaceScheduledStartDateTime = _cursor.getString(_cursorIndexOfRaceScheduledStartDateTime);
            final String _tmpRaceScheduledEndDateTime;
            _tmpRaceScheduledEndDateTime = _cursor.getString(_cursorIndexOfRaceScheduledEndDateTime);
            // Positional construction, in the same order as the other readers and the insert
            // column list.
            _item = new SplitResultData(_tmpIdParticipant,_tmpIdMeeting,_tmpMeetingTitle,_tmpMeetingDate,_tmpIdRace,_tmpRaceTitle,_tmpIdEvent,_tmpEventKey,_tmpEventTitle,_tmpStartNo,_tmpGimmick02,_tmpFirstname,_tmpLastname,_tmpTitle,_tmpAddressCity,_tmpAddressState,_tmpAddressCountry,_tmpBirthYear,_tmpBirthDate,_tmpAgeGroup,_tmpFinishTimeNetSeconds,_tmpFinishTimeNet,_tmpFinishTimeGrossSeconds,_tmpFinishTimeGross,_tmpPlaceNoSex,_tmpPlace,_tmpPlaceAgeGroup,_tmpNationality,_tmpSex,_tmpClub,_tmpCompany,_tmpSplits,_tmpStatus,_tmpDisqual,_tmpStartTime,_tmpStartTimeSeconds,_tmpStartTimeNet,_tmpStartTimeNetSeconds,_tmpStartTimeGross,_tmpStartTimeGrossSeconds,_tmpEstimatedFinishTime,_tmpEstimatedKm,_tmpEstimatedValidUntilKm,_tmpEstimatedMetersH,_tmpEstimatedPosDateTimeLastChange,_tmpEstimatedPosSource,_tmpTotalKmPerHour,_tmpAdditionalFields,_tmpIdTrack,_tmpIdPerson,_tmpRounds,_tmpDisplayName,_tmpDisplayNameShort,_tmpStartGroup,_tmpTeam,_tmpStartDateTime,_tmpRaceScheduledStartDateTime,_tmpRaceScheduledEndDateTime);
            _result.add(_item);
          }
          // The list is handed to the LiveData, which posts it to observers.
          return _result;
        } finally {
          // The cursor closes each run. _statement stays alive for the next recomputation.
          _cursor.close();
        }
      }

      // Releases the pooled query only when the callable is garbage collected, since the LiveData
      // may recompute until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes one participant's row. The LiveData value is null while no row matches and becomes
  // the object once a matching row is inserted, because any write to splitresults re-runs the
  // query.
  @Override
  public LiveData<SplitResultData> getSplitResultLiveData(final String idParticipant) {
    // idParticipant alone is the filter. If the same participant id appears under several
    // meetings, several rows match and only the first is used.
    final String _sql = "SELECT * FROM splitresults WHERE idParticipant = ?";
    // One argument slot. This query object, like the other observable ones, is released only in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null idParticipant binds NULL, so the LiveData value stays null forever.
    if (idParticipant == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idParticipant);
    }
    // The type parameter is a single SplitResultData, not a list, so there is one object or null
    // per recomputation.
    return __db.getInvalidationTracker().createLiveData(new String[] {"splitresults"}, false, new Callable<SplitResultData>() {
      @Override
      @Nullable
      public SplitResultData call() throws Exception {
        // Re-run with the same bound participant id on every invalidation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // By-name index lookups as in the list readers. A missing column throws here before any
          // row is read.
          final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
          final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
          final int _cursorIndexOfMeetingTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTitle");
          final int _cursorIndexOfMeetingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingDate");
          final int _cursorIndexOfIdRace = CursorUtil.getColumnIndexOrThrow(_cursor, "idRace");
          final int _cursorIndexOfRaceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "raceTitle");
          final int _cursorIndexOfIdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "idEvent");
          final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
          final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
          final int _cursorIndexOfStartNo = CursorUtil.getColumnIndexOrThrow(_cursor, "startNo");
          final int _cursorIndexOfGimmick02 = CursorUtil.getColumnIndexOrThrow(_cursor, "gimmick02");
          final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
          final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
          final int _cursorIndexOfAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCountry");
          final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
          final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
          final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
          final int _cursorIndexOfFinishTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNetSeconds");
          final int _cursorIndexOfFinishTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNet");
          final int _cursorIndexOfFinishTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGrossSeconds");
          final int _cursorIndexOfFinishTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGross");
          final int _cursorIndexOfPlaceNoSex = CursorUtil.getColumnIndexOrThrow(_cursor, "placeNoSex");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfPlaceAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAgeGroup");
          final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfSplits = CursorUtil.getColumnIndexOrThrow(_cursor, "splits");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDisqual = CursorUtil.getColumnIndexOrThrow(_cursor, "disqual");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
          final int _cursorIndexOfStartTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNet");
          final int _cursorIndexOfStartTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNetSeconds");
          final int _cursorIndexOfStartTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGross");
          final int _cursorIndexOfStartTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGrossSeconds");
          final int _cursorIndexOfEstimatedFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedFinishTime");
          final int _cursorIndexOfEstimatedKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedKm");
          final int _cursorIndexOfEstimatedValidUntilKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedValidUntilKm");
          final int _cursorIndexOfEstimatedMetersH = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedMetersH");
          final int _cursorIndexOfEstimatedPosDateTimeLastChange = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosDateTimeLastChange");
          final int _cursorIndexOfEstimatedPosSource = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosSource");
          final int _cursorIndexOfTotalKmPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKmPerHour");
          final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
          final int _cursorIndexOfIdTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "idTrack");
          final int _cursorIndexOfIdPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "idPerson");
          final int _cursorIndexOfRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "rounds");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
          final int _cursorIndexOfStartGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "startGroup");
          final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfRaceScheduledStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledStartDateTime");
          final int _cursorIndexOfRaceScheduledEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledEndDateTime");
          // Holds either the mapped first row or null.
          final SplitResultData _result;
          // moveToFirst reads only the first row. With no ORDER BY, which of several matching rows
          // comes first is up to SQLite, and any further rows are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpIdParticipant;
            _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
            final String _tmpIdMeeting;
            _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
            final String _tmpMeetingTitle;
            _tmpMeetingTitle = _cursor.getString(_cursorIndexOfMeetingTitle);
            final Long _tmpMeetingDate;
            // Boxed numeric columns use isNull first, exactly as in the list readers.
            if (_cursor.isNull(_cursorIndexOfMeetingDate)) {
              _tmpMeetingDate = null;
            } else {
              _tmpMeetingDate = _cursor.getLong(_cursorIndexOfMeetingDate);
            }
            final String _tmpIdRace;
            _tmpIdRace = _cursor.getString(_cursorIndexOfIdRace);
            final String _tmpRaceTitle;
            _tmpRaceTitle = _cursor.getString(_cursorIndexOfRaceTitle);
            final String _tmpIdEvent;
            _tmpIdEvent = _cursor.getString(_cursorIndexOfIdEvent);
            final String _tmpEventKey;
            _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
            final String _tmpEventTitle;
            _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
            final String _tmpStartNo;
            _tmpStartNo = _cursor.getString(_cursorIndexOfStartNo);
            final String _tmpGimmick02;
            _tmpGimmick02 = _cursor.getString(_cursorIndexOfGimmick02);
            final String _tmpFirstname;
            _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
            final String _tmpLastname;
            _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAddressCity;
            _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
            final String _tmpAddressState;
            _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
            final String _tmpAddressCountry;
            _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
            final Integer _tmpBirthYear;
            if (_cursor.isNull(_cursorIndexOfBirthYear)) {
              _tmpBirthYear = null;
            } else {
              _tmpBirthYear = _cursor.getInt(_cursorIndexOfBirthYear);
            }
            final Long _tmpBirthDate;
            if (_cursor.isNull(_cursorIndexOfBirthDate)) {
              _tmpBirthDate = null;
            } else {
              _tmpBirthDate = _cursor.getLong(_cursorIndexOfBirthDate);
            }
            final String _tmpAgeGroup;
            _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
            final Double _tmpFinishTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeNetSeconds)) {
              _tmpFinishTimeNetSeconds = null;
            } else {
              _tmpFinishTimeNetSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeNetSeconds);
            }
            final String _tmpFinishTimeNet;
            _tmpFinishTimeNet = _cursor.getString(_cursorIndexOfFinishTimeNet);
            final Double _tmpFinishTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfFinishTimeGrossSeconds)) {
              _tmpFinishTimeGrossSeconds = null;
            } else {
              _tmpFinishTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeGrossSeconds);
            }
            final String _tmpFinishTimeGross;
            _tmpFinishTimeGross = _cursor.getString(_cursorIndexOfFinishTimeGross);
            final Integer _tmpPlaceNoSex;
            if (_cursor.isNull(_cursorIndexOfPlaceNoSex)) {
              _tmpPlaceNoSex = null;
            } else {
              _tmpPlaceNoSex = _cursor.getInt(_cursorIndexOfPlaceNoSex);
            }
            final Integer _tmpPlace;
            if (_cursor.isNull(_cursorIndexOfPlace)) {
              _tmpPlace = null;
            } else {
              _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
            }
            final Integer _tmpPlaceAgeGroup;
            if (_cursor.isNull(_cursorIndexOfPlaceAgeGroup)) {
              _tmpPlaceAgeGroup = null;
            } else {
              _tmpPlaceAgeGroup = _cursor.getInt(_cursorIndexOfPlaceAgeGroup);
            }
            final String _tmpNationality;
            _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
            final String _tmpSex;
            _tmpSex = _cursor.getString(_cursorIndexOfSex);
            final String _tmpClub;
            _tmpClub = _cursor.getString(_cursorIndexOfClub);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            // splits is decoded from its stored text through the shared converter.
            final List<Split> _tmpSplits;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSplits);
            _tmpSplits = Converters.fromStringToListSplit(_tmp);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpDisqual;
            _tmpDisqual = _cursor.getString(_cursorIndexOfDisqual);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final Double _tmpStartTimeSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeSeconds)) {
              _tmpStartTimeSeconds = null;
            } else {
              _tmpStartTimeSeconds = _cursor.getDouble(_cursorIndexOfStartTimeSeconds);
            }
            final String _tmpStartTimeNet;
            _tmpStartTimeNet = _cursor.getString(_cursorIndexOfStartTimeNet);
            final Double _tmpStartTimeNetSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeNetSeconds)) {
              _tmpStartTimeNetSeconds = null;
            } else {
              _tmpStartTimeNetSeconds = _cursor.getDouble(_cursorIndexOfStartTimeNetSeconds);
            }
            final String _tmpStartTimeGross;
            _tmpStartTimeGross = _cursor.getString(_cursorIndexOfStartTimeGross);
            final Double _tmpStartTimeGrossSeconds;
            if (_cursor.isNull(_cursorIndexOfStartTimeGrossSeconds)) {
              _tmpStartTimeGrossSeconds = null;
            } else {
              _tmpStartTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfStartTimeGrossSeconds);
            }
            final String _tmpEstimatedFinishTime;
            _tmpEstimatedFinishTime = _cursor.getString(_cursorIndexOfEstimatedFinishTime);
            // estimatedKm is read without a null test, matching its primitive type.
            final double _tmpEstimatedKm;
            _tmpEstimatedKm = _cursor.getDouble(_cursorIndexOfEstimatedKm);
            final Double _tmpEstimatedValidUntilKm;
            if (_cursor.isNull(_cursorIndexOfEstimatedValidUntilKm)) {
              _tmpEstimatedValidUntilKm = null;
            } else {
              _tmpEstimatedValidUntilKm = _cursor.getDouble(_cursorIndexOfEstimatedValidUntilKm);
            }
            final Double _tmpEstimatedMetersH;
            if (_cursor.isNull(_cursorIndexOfEstimatedMetersH)) {
              _tmpEstimatedMetersH = null;
            } else {
              _tmpEstimatedMetersH = _cursor.getDouble(_cursorIndexOfEstimatedMetersH);
            }
            final String _tmpEstimatedPosDateTimeLastChange;
            _tmpEstimatedPosDateTimeLastChange = _cursor.getString(_cursorIndexOfEstimatedPosDateTimeLastChange);
            final String _tmpEstimatedPosSource;
            _tmpEstimatedPosSource = _cursor.getString(_cursorIndexOfEstimatedPosSource);
            final Double _tmpTotalKmPerHour;
            if (_cursor.isNull(_cursorIndexOfTotalKmPerHour)) {
              _tmpTotalKmPerHour = null;
            } else {
              _tmpTotalKmPerHour = _cursor.getDouble(_cursorIndexOfTotalKmPerHour);
            }
            // additionalFields is decoded through its shared converter.
            final List<String> _tmpAdditionalFields;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAdditionalFields);
            _tmpAdditionalFields = Converters.fromStringToListString(_tmp_1);
            final String _tmpIdTrack;
            _tmpIdTrack = _cursor.getString(_cursorIndexOfIdTrack);
            final String _tmpIdPerson;
            _tmpIdPerson = _cursor.getString(_cursorIndexOfIdPerson);
            final Double _tmpRounds;
            if (_cursor.isNull(_cursorIndexOfRounds)) {
              _tmpRounds = null;
            } else {
              _tmpRounds = _cursor.getDouble(_cursorIndexOfRounds);
            }
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpDisplayNameShort;
            _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
            final String _tmpStartGroup;
            _tmpStartGroup = _cursor.getString(_cursorIndexOfStartGroup);
            final String _tmpTeam;
            _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
            final String _tmpStartDateTime;
            _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
            final String _tmpRaceScheduledStartDateTime;
            _tmpRaceScheduledStartDateTime = _cursor.getString(_cursorIndexOfRaceScheduledStartDateTime);
            final String _tmpRaceScheduledEndDateTime;
            _tmpRaceScheduledEndDateTime = _cursor.getString(_cursorIndexOfRaceScheduledEndDateTime);
            // Positional construction in the same 58-argument order as every other reader.
            _result = new SplitResultData(_tmpIdParticipant,_tmpIdMeeting,_tmpMeetingTitle,_tmpMeetingDate,_tmpIdRace,_tmpRaceTitle,_tmpIdEvent,_tmpEventKey,_tmpEventTitle,_tmpStartNo,_tmpGimmick02,_tmpFirstname,_tmpLastname,_tmpTitle,_tmpAddressCity,_tmpAddressState,_tmpAddressCountry,_tmpBirthYear,_tmpBirthDate,_tmpAgeGroup,_tmpFinishTimeNetSeconds,_tmpFinishTimeNet,_tmpFinishTimeGrossSeconds,_tmpFinishTimeGross,_tmpPlaceNoSex,_tmpPlace,_tmpPlaceAgeGroup,_tmpNationality,_tmpSex,_tmpClub,_tmpCompany,_tmpSplits,_tmpStatus,_tmpDisqual,_tmpStartTime,_tmpStartTimeSeconds,_tmpStartTimeNet,_tmpStartTimeNetSeconds,_tmpStartTimeGross,_tmpStartTimeGrossSeconds,_tmpEstimatedFinishTime,_tmpEstimatedKm,_tmpEstimatedValidUntilKm,_tmpEstimatedMetersH,_tmpEstimatedPosDateTimeLastChange,_tmpEstimatedPosSource,_tmpTotalKmPerHour,_tmpAdditionalFields,_tmpIdTrack,_tmpIdPerson,_tmpRounds,_tmpDisplayName,_tmpDisplayNameShort,_tmpStartGroup,_tmpTeam,_tmpStartDateTime,_tmpRaceScheduledStartDateTime,_tmpRaceScheduledEndDateTime);
          } else {
            // No matching row: the LiveData posts null, so observers must handle null.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor closes each run while _statement is kept for the next recomputation.
          _cursor.close();
        }
      }

      // The pooled query goes back to the pool only when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking single-row lookup by idParticipant. It returns null when no row matches or when the
  // argument is null, and the first row when several match.
  @Override
  public SplitResultData getSplitResultStatic(final String idParticipant) {
    // Same SQL as the participant LiveData, so both agree on which row counts as the
    // participant's.
    final String _sql = "SELECT * FROM splitresults WHERE idParticipant = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null idParticipant binds NULL, which matches nothing, so the method returns null.
    if (idParticipant == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idParticipant);
    }
    // Room's check against blocking calls inside a suspending transaction block, made before the
    // query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolved once. Only one row is read, so the cost is the same as for the list readers'
      // single run.
      final int _cursorIndexOfIdParticipant = CursorUtil.getColumnIndexOrThrow(_cursor, "idParticipant");
      final int _cursorIndexOfIdMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "idMeeting");
      final int _cursorIndexOfMeetingTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTitle");
      final int _cursorIndexOfMeetingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingDate");
      final int _cursorIndexOfIdRace = CursorUtil.getColumnIndexOrThrow(_cursor, "idRace");
      final int _cursorIndexOfRaceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "raceTitle");
      final int _cursorIndexOfIdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "idEvent");
      final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
      final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
      final int _cursorIndexOfStartNo = CursorUtil.getColumnIndexOrThrow(_cursor, "startNo");
      final int _cursorIndexOfGimmick02 = CursorUtil.getColumnIndexOrThrow(_cursor, "gimmick02");
      final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
      final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
      final int _cursorIndexOfAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCountry");
      final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
      final int _cursorIndexOfFinishTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNetSeconds");
      final int _cursorIndexOfFinishTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeNet");
      final int _cursorIndexOfFinishTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGrossSeconds");
      final int _cursorIndexOfFinishTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeGross");
      final int _cursorIndexOfPlaceNoSex = CursorUtil.getColumnIndexOrThrow(_cursor, "placeNoSex");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfPlaceAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "placeAgeGroup");
      final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfClub = CursorUtil.getColumnIndexOrThrow(_cursor, "club");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfSplits = CursorUtil.getColumnIndexOrThrow(_cursor, "splits");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDisqual = CursorUtil.getColumnIndexOrThrow(_cursor, "disqual");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
      final int _cursorIndexOfStartTimeNet = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNet");
      final int _cursorIndexOfStartTimeNetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeNetSeconds");
      final int _cursorIndexOfStartTimeGross = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGross");
      final int _cursorIndexOfStartTimeGrossSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeGrossSeconds");
      final int _cursorIndexOfEstimatedFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedFinishTime");
      final int _cursorIndexOfEstimatedKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedKm");
      final int _cursorIndexOfEstimatedValidUntilKm = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedValidUntilKm");
      final int _cursorIndexOfEstimatedMetersH = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedMetersH");
      final int _cursorIndexOfEstimatedPosDateTimeLastChange = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosDateTimeLastChange");
      final int _cursorIndexOfEstimatedPosSource = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedPosSource");
      final int _cursorIndexOfTotalKmPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "totalKmPerHour");
      final int _cursorIndexOfAdditionalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalFields");
      final int _cursorIndexOfIdTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "idTrack");
      final int _cursorIndexOfIdPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "idPerson");
      final int _cursorIndexOfRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "rounds");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDisplayNameShort = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameShort");
      final int _cursorIndexOfStartGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "startGroup");
      final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfRaceScheduledStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledStartDateTime");
      final int _cursorIndexOfRaceScheduledEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raceScheduledEndDateTime");
      // Either the mapped first row or null; never a partially built object.
      final SplitResultData _result;
      // Takes the first matching row only. Others, possible when one participant id appears in
      // several meetings, are ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpIdParticipant;
        _tmpIdParticipant = _cursor.getString(_cursorIndexOfIdParticipant);
        final String _tmpIdMeeting;
        _tmpIdMeeting = _cursor.getString(_cursorIndexOfIdMeeting);
        final String _tmpMeetingTitle;
        _tmpMeetingTitle = _cursor.getString(_cursorIndexOfMeetingTitle);
        final Long _tmpMeetingDate;
        // isNull keeps an absent meetingDate as null rather than a number.
        if (_cursor.isNull(_cursorIndexOfMeetingDate)) {
          _tmpMeetingDate = null;
        } else {
          _tmpMeetingDate = _cursor.getLong(_cursorIndexOfMeetingDate);
        }
        final String _tmpIdRace;
        _tmpIdRace = _cursor.getString(_cursorIndexOfIdRace);
        final String _tmpRaceTitle;
        _tmpRaceTitle = _cursor.getString(_cursorIndexOfRaceTitle);
        final String _tmpIdEvent;
        _tmpIdEvent = _cursor.getString(_cursorIndexOfIdEvent);
        final String _tmpEventKey;
        _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
        final String _tmpEventTitle;
        _tmpEventTitle = _cursor.getString(_cursorIndexOfEventTitle);
        final String _tmpStartNo;
        _tmpStartNo = _cursor.getString(_cursorIndexOfStartNo);
        final String _tmpGimmick02;
        _tmpGimmick02 = _cursor.getString(_cursorIndexOfGimmick02);
        final String _tmpFirstname;
        _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
        final String _tmpLastname;
        _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpAddressCity;
        _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
        final String _tmpAddressState;
        _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
        final String _tmpAddressCountry;
        _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
        final Integer _tmpBirthYear;
        if (_cursor.isNull(_cursorIndexOfBirthYear)) {
          _tmpBirthYear = null;
        } else {
          _tmpBirthYear = _cursor.getInt(_cursorIndexOfBirthYear);
        }
        final Long _tmpBirthDate;
        if (_cursor.isNull(_cursorIndexOfBirthDate)) {
          _tmpBirthDate = null;
        } else {
          _tmpBirthDate = _cursor.getLong(_cursorIndexOfBirthDate);
        }
        final String _tmpAgeGroup;
        _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
        final Double _tmpFinishTimeNetSeconds;
        if (_cursor.isNull(_cursorIndexOfFinishTimeNetSeconds)) {
          _tmpFinishTimeNetSeconds = null;
        } else {
          _tmpFinishTimeNetSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeNetSeconds);
        }
        final String _tmpFinishTimeNet;
        _tmpFinishTimeNet = _cursor.getString(_cursorIndexOfFinishTimeNet);
        final Double _tmpFinishTimeGrossSeconds;
        if (_cursor.isNull(_cursorIndexOfFinishTimeGrossSeconds)) {
          _tmpFinishTimeGrossSeconds = null;
        } else {
          _tmpFinishTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfFinishTimeGrossSeconds);
        }
        final String _tmpFinishTimeGross;
        _tmpFinishTimeGross = _cursor.getString(_cursorIndexOfFinishTimeGross);
        final Integer _tmpPlaceNoSex;
        if (_cursor.isNull(_cursorIndexOfPlaceNoSex)) {
          _tmpPlaceNoSex = null;
        } else {
          _tmpPlaceNoSex = _cursor.getInt(_cursorIndexOfPlaceNoSex);
        }
        final Integer _tmpPlace;
        if (_cursor.isNull(_cursorIndexOfPlace)) {
          _tmpPlace = null;
        } else {
          _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
        }
        final Integer _tmpPlaceAgeGroup;
        if (_cursor.isNull(_cursorIndexOfPlaceAgeGroup)) {
          _tmpPlaceAgeGroup = null;
        } else {
          _tmpPlaceAgeGroup = _cursor.getInt(_cursorIndexOfPlaceAgeGroup);
        }
        final String _tmpNationality;
        _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        final String _tmpClub;
        _tmpClub = _cursor.getString(_cursorIndexOfClub);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        // splits is decoded through the shared converter.
        final List<Split> _tmpSplits;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSplits);
        _tmpSplits = Converters.fromStringToListSplit(_tmp);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpDisqual;
        _tmpDisqual = _cursor.getString(_cursorIndexOfDisqual);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        final Double _tmpStartTimeSeconds;
        if (_cursor.isNull(_cursorIndexOfStartTimeSeconds)) {
          _tmpStartTimeSeconds = null;
        } else {
          _tmpStartTimeSeconds = _cursor.getDouble(_cursorIndexOfStartTimeSeconds);
        }
        final String _tmpStartTimeNet;
        _tmpStartTimeNet = _cursor.getString(_cursorIndexOfStartTimeNet);
        final Double _tmpStartTimeNetSeconds;
        if (_cursor.isNull(_cursorIndexOfStartTimeNetSeconds)) {
          _tmpStartTimeNetSeconds = null;
        } else {
          _tmpStartTimeNetSeconds = _cursor.getDouble(_cursorIndexOfStartTimeNetSeconds);
        }
        final String _tmpStartTimeGross;
        _tmpStartTimeGross = _cursor.getString(_cursorIndexOfStartTimeGross);
        final Double _tmpStartTimeGrossSeconds;
        if (_cursor.isNull(_cursorIndexOfStartTimeGrossSeconds)) {
          _tmpStartTimeGrossSeconds = null;
        } else {
          _tmpStartTimeGrossSeconds = _cursor.getDouble(_cursorIndexOfStartTimeGrossSeconds);
        }
        final String _tmpEstimatedFinishTime;
        _tmpEstimatedFinishTime = _cursor.getString(_cursorIndexOfEstimatedFinishTime);
        // The primitive estimatedKm is read without a null test.
        final double _tmpEstimatedKm;
        _tmpEstimatedKm = _cursor.getDouble(_cursorIndexOfEstimatedKm);
        final Double _tmpEstimatedValidUntilKm;
        if (_cursor.isNull(_cursorIndexOfEstimatedValidUntilKm)) {
          _tmpEstimatedValidUntilKm = null;
        } else {
          _tmpEstimatedValidUntilKm = _cursor.getDouble(_cursorIndexOfEstimatedValidUntilKm);
        }
        final Double _tmpEstimatedMetersH;
        if (_cursor.isNull(_cursorIndexOfEstimatedMetersH)) {
          _tmpEstimatedMetersH = null;
        } else {
          _tmpEstimatedMetersH = _cursor.getDouble(_cursorIndexOfEstimatedMetersH);
        }
        final String _tmpEstimatedPosDateTimeLastChange;
        _tmpEstimatedPosDateTimeLastChange = _cursor.getString(_cursorIndexOfEstimatedPosDateTimeLastChange);
        final String _tmpEstimatedPosSource;
        _tmpEstimatedPosSource = _cursor.getString(_cursorIndexOfEstimatedPosSource);
        final Double _tmpTotalKmPerHour;
        if (_cursor.isNull(_cursorIndexOfTotalKmPerHour)) {
          _tmpTotalKmPerHour = null;
        } else {
          _tmpTotalKmPerHour = _cursor.getDouble(_cursorIndexOfTotalKmPerHour);
        }
        // additionalFields is decoded from its stored text.
        final List<String> _tmpAdditionalFields;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAdditionalFields);
        _tmpAdditionalFields = Converters.fromStringToListString(_tmp_1);
        final String _tmpIdTrack;
        _tmpIdTrack = _cursor.getString(_cursorIndexOfIdTrack);
        final String _tmpIdPerson;
        _tmpIdPerson = _cursor.getString(_cursorIndexOfIdPerson);
        final Double _tmpRounds;
        if (_cursor.isNull(_cursorIndexOfRounds)) {
          _tmpRounds = null;
        } else {
          _tmpRounds = _cursor.getDouble(_cursorIndexOfRounds);
        }
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpDisplayNameShort;
        _tmpDisplayNameShort = _cursor.getString(_cursorIndexOfDisplayNameShort);
        final String _tmpStartGroup;
        _tmpStartGroup = _cursor.getString(_cursorIndexOfStartGroup);
        final String _tmpTeam;
        _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
        final String _tmpStartDateTime;
        _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
        final String _tmpRaceScheduledStartDateTime;
        _tmpRaceScheduledStartDateTime = _cursor.getString(_cursorIndexOfRaceScheduledStartDateTime);
        final String _tmpRaceScheduledEndDateTime;
        _tmpRaceScheduledEndDateTime = _cursor.getString(_cursorIndexOfRaceScheduledEndDateTime);
        // Positional construction in the shared 58-argument order.
        _result = new SplitResultData(_tmpIdParticipant,_tmpIdMeeting,_tmpMeetingTitle,_tmpMeetingDate,_tmpIdRace,_tmpRaceTitle,_tmpIdEvent,_tmpEventKey,_tmpEventTitle,_tmpStartNo,_tmpGimmick02,_tmpFirstname,_tmpLastname,_tmpTitle,_tmpAddressCity,_tmpAddressState,_tmpAddressCountry,_tmpBirthYear,_tmpBirthDate,_tmpAgeGroup,_tmpFinishTimeNetSeconds,_tmpFinishTimeNet,_tmpFinishTimeGrossSeconds,_tmpFinishTimeGross,_tmpPlaceNoSex,_tmpPlace,_tmpPlaceAgeGroup,_tmpNationality,_tmpSex,_tmpClub,_tmpCompany,_tmpSplits,_tmpStatus,_tmpDisqual,_tmpStartTime,_tmpStartTimeSeconds,_tmpStartTimeNet,_tmpStartTimeNetSeconds,_tmpStartTimeGross,_tmpStartTimeGrossSeconds,_tmpEstimatedFinishTime,_tmpEstimatedKm,_tmpEstimatedValidUntilKm,_tmpEstimatedMetersH,_tmpEstimatedPosDateTimeLastChange,_tmpEstimatedPosSource,_tmpTotalKmPerHour,_tmpAdditionalFields,_tmpIdTrack,_tmpIdPerson,_tmpRounds,_tmpDisplayName,_tmpDisplayNameShort,_tmpStartGroup,_tmpTeam,_tmpStartDateTime,_tmpRaceScheduledStartDateTime,_tmpRaceScheduledEndDateTime);
      } else {
        // No row: the caller receives null, the same result as for a null argument.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor before the pooled query is released in the next line.
      _cursor.close();
      // Released immediately because this one-shot query is not reused.
      _statement.release();
    }
  }

  // Reads only the eventKey of the row matching both meeting and participant, without building a
  // SplitResultData.
  @Override
  public String getEventKey(final String meetingId, final String participantId) {
    // Selecting one column gives the cursor a single column at index 0, so no lookup by name is
    // needed.
    final String _sql = "SELECT eventKey FROM splitresults WHERE idMeeting = ? AND idParticipant = ?";
    // A pooled query with room for two arguments, bound at indexes 1 and 2 in the order of the
    // placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null meetingId binds NULL, which makes the whole condition false and the result null.
    if (meetingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meetingId);
    }
    // Reassigned rather than incremented; participantId must land on the second placeholder, the
    // one for idParticipant.
    _argIndex = 2;
    // A null participantId likewise matches no row.
    if (participantId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, participantId);
    }
    // The same Room check against blocking calls inside a suspending transaction block.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first matching row counts; with both ids given there is normally one, but none is
      // enforced here.
      if (_cursor.moveToFirst()) {
        // A NULL eventKey returns null explicitly. The caller gets null both here and when no row
        // exists and cannot tell the two apart.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        // No row matches both ids, so the result is null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor closes first and the pooled query is released right after, because this query
      // is not reused.
      _cursor.close();
      _statement.release();
    }
  }
}
