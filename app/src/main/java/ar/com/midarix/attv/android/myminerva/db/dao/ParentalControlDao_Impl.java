/*
 * Implements the parental control DAO against the single row of parentalControl. Writes go through
 * SQL statements shared by this DAO and run in a transaction via CoroutinesRoom.execute. Reads all
 * use the same SELECT and share read(), which maps the first row to a ParentalControl or returns
 * null. getParentalControl and parentalControl give Room a query that reruns whenever the
 * invalidation tracker reports a change to the table. getParentalControlAsync runs the query once
 * and releases it afterwards.
 */
package ar.com.midarix.attv.android.myminerva.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ar.com.midarix.attv.android.myminerva.models.ParentalControl;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of ParentalControlDao over table parentalControl, whose single row has the
 * fixed key ROW_ID (insert replaces it).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ParentalControlDao_Impl implements ParentalControlDao {
  // Every insert binds this key, so INSERT OR REPLACE overwrites the one row instead of adding
  // another.
  private static final long ROW_ID = 0;

  private static final String SELECT = "SELECT * FROM parentalControl LIMIT 1";

  private final RoomDatabase __db;

  // SharedSQLiteStatement compiles its SQL once and reuses the statement. Each acquire must be
  // paired with a release, which the outer finally blocks do.
  private final SharedSQLiteStatement __preparedStmtOfInsert;

  private final SharedSQLiteStatement __preparedStmtOfChangeTemporalAccess;

  public ParentalControlDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfInsert = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO parentalControl (id, parentalControlEnable, movieRating, temporalAccess) VALUES (?, ?, ?, ?)";
      }
    };
    this.__preparedStmtOfChangeTemporalAccess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE parentalControl SET temporalAccess = ?";
      }
    };
  }

  @Override
  public Object insert(final ParentalControl parentalControl, Continuation<? super Unit> continuation) {
    // true asks CoroutinesRoom to run the callable on its transaction path, since this call
    // writes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfInsert.acquire();
        // Binds the fixed key, not an id from the model, so each call replaces the previous
        // settings.
        _stmt.bindLong(1, ROW_ID);
        // SQLite has no boolean type, so true is stored as 1 and false as 0; read() treats any
        // nonzero value as true.
        _stmt.bindLong(2, parentalControl.getParentalControlEnable() ? 1 : 0);
        _stmt.bindLong(3, parentalControl.getMovieRating());
        _stmt.bindLong(4, parentalControl.getTemporalAccess() ? 1 : 0);
        try {
          // The inner finally always ends the transaction. If the insert throws,
          // setTransactionSuccessful is never reached and the write rolls back.
          __db.beginTransaction();
          try {
            _stmt.executeInsert();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfInsert.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object changeTemporalAccess(final boolean temporalAccess, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfChangeTemporalAccess.acquire();
        _stmt.bindLong(1, temporalAccess ? 1 : 0);
        try {
          __db.beginTransaction();
          try {
            // Has no WHERE clause, so it sets every row, which is only the fixed one; with no row
            // stored yet, it changes nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfChangeTemporalAccess.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<ParentalControl> getParentalControl() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT, 0);
    // false means the read is not wrapped in a transaction. The query is kept for as long as the
    // callable lives, since the LiveData may rerun it many times, and is released in finalize.
    return __db.getInvalidationTracker().createLiveData(new String[]{"parentalControl"}, false, new Callable<ParentalControl>() {
      @Override
      public ParentalControl call() throws Exception {
        return read(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<ParentalControl> parentalControl() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT, 0);
    // Each collector reruns read() after every change to the table, so the query lives as long as
    // the callable.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"parentalControl"}, new Callable<ParentalControl>() {
      @Override
      public ParentalControl call() throws Exception {
        return read(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getParentalControlAsync(Continuation<? super ParentalControl> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT, 0);
    // The signal lets a cancelled coroutine abort a query that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ParentalControl>() {
      @Override
      public ParentalControl call() throws Exception {
        try {
          return read(_statement);
        } finally {
          // Released right after the single read, unlike the observed queries above, which keep
          // theirs.
          _statement.release();
        }
      }
    }, continuation);
  }

  /** The stored row, or null when none is stored. */
  private ParentalControl read(RoomSQLiteQuery _statement) {
    // false skips copying the cursor into memory; the finally below closes the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table gives null, which the observed and one-shot reads pass on to callers.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // Columns are looked up by name, so their order in the table does not matter, and a missing
      // column throws. The id column is not read.
      final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "parentalControlEnable");
      final int _cursorIndexOfMovieRating = CursorUtil.getColumnIndexOrThrow(_cursor, "movieRating");
      final int _cursorIndexOfTemporalAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "temporalAccess");
      return new ParentalControl(_cursor.getInt(_cursorIndexOfEnable) != 0,
          _cursor.getInt(_cursorIndexOfMovieRating),
          _cursor.getInt(_cursorIndexOfTemporalAccess) != 0);
    } finally {
      _cursor.close();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Needs no converters, because every column maps to an int or to a boolean stored as an int.
    return Collections.emptyList();
  }
}
