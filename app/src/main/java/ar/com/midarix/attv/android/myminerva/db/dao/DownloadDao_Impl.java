/*
 * Stores and reads download records in the downloadModel table of a Room database, mapping each
 * row to a DownloadModel and back. Every write runs as a suspend call through
 * CoroutinesRoom.execute inside its own transaction. It uses either entity adapters that bind all
 * nineteen columns, or single-column update statements keyed by id or notificationId. Reads either
 * return LiveData that reruns its query whenever the table is invalidated, or run once as suspend
 * calls; both rebuild each DownloadModel column by column from a cursor. One shared Converters
 * instance turns status, account, series data and parental level into strings when binding and
 * back into objects when reading.
 */
package ar.com.midarix.attv.android.myminerva.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ar.com.midarix.attv.android.myminerva.models.Account;
import ar.com.midarix.attv.android.myminerva.models.ContentModel;
import ar.com.midarix.attv.android.myminerva.models.Converters;
import ar.com.midarix.attv.android.myminerva.models.DownloadModel;
import ar.com.midarix.attv.android.myminerva.models.DownloadStatus;
import ar.com.midarix.attv.android.myminerva.models.SerieData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements DownloadDao on top of one RoomDatabase. All statement objects are created once in the
 * constructor and reused by every call, so one instance serves all callers. The only state is
 * those statement holders and the converter; no query results are cached here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDao_Impl implements DownloadDao {
  // Database that every statement, transaction and LiveData invalidation tracker in this class
  // goes through; it is set once in the constructor and never replaced.
  private final RoomDatabase __db;

  // Writes whole DownloadModel rows with INSERT OR REPLACE, binding all nineteen columns in the
  // order of its column list; insert() drives it for arrays of models.
  private final EntityInsertionAdapter<DownloadModel> __insertionAdapterOfDownloadModel;

  // Deletes one row per model, matching only on notificationId; no other field of the passed model
  // affects which row goes.
  private final EntityDeletionOrUpdateAdapter<DownloadModel> __deletionAdapterOfDownloadModel;

  // Rewrites every column of the row whose notificationId equals the model's notificationId;
  // update() feeds it arrays through handleMultiple.
  private final EntityDeletionOrUpdateAdapter<DownloadModel> __updateAdapterOfDownloadModel;

  // Reusable DELETE keyed on the string id column, unlike the deletion adapter, which keys on
  // notificationId. Each use must pair acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reusable UPDATE that sets percent and size together for one notificationId, so progress and
  // byte count never land in separate statements.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePercentAndSize;

  // Reusable UPDATE of the status column for one notificationId; the status is stored as the
  // string the converter produces.
  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  // Reusable UPDATE of the path column for one notificationId.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePath;

  // Reusable UPDATE of bookmarkPosition, matched by the string id rather than by notificationId.
  private final SharedSQLiteStatement __preparedStmtOfChangeBookmark;

  // Reusable UPDATE of dueDate, matched by the string id rather than by notificationId.
  private final SharedSQLiteStatement __preparedStmtOfChangeDueDateById;

  // Single converter instance shared by every bind and every cursor read, so a value written with
  // downloadStatustoString is read back with stringToDownloadStatus on the same object.
  private final Converters __converters = new Converters();

  // Builds every adapter and shared statement against the given database up front; each one only
  // supplies its SQL through createQuery and its bind logic, and the Room base classes handle
  // compiling and reuse.
  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadModel = new EntityInsertionAdapter<DownloadModel>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a row that conflicts on a unique or primary key is removed and the new
        // one written in its place. nullif(?, 0) stores SQL NULL when the bound notificationId is
        // 0 and stores the value unchanged otherwise, so notificationId 0 is written as NULL while
        // 7 is written as 7.
        return "INSERT OR REPLACE INTO `downloadModel` (`id`,`status`,`title`,`duration`,`bookmarkPosition`,`url`,`imgUrlLand`,`path`,`dueDate`,`price`,`account`,`size`,`serieData`,`parentalLevel`,`percent`,`timestamp`,`isSelected`,`notificationId`,`accountId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DownloadModel value) {
        // Placeholder numbers follow the column list exactly: 1 is id, 2 status, and so on up to
        // 19 accountId. Reordering either the column list or these binds without the other would
        // put values in the wrong columns.
        stmt.bindString(1, value.getId());
        final String _tmp;
        // Status is stored as text through the converter. The result goes straight to bindString,
        // which on Android's SQLite rejects a null string, so the converter is expected to return
        // a non-null value here; the same holds for account and serieData below.
        _tmp = __converters.downloadStatustoString(value.getStatus());
        stmt.bindString(2, _tmp);
        stmt.bindString(3, value.getTitle());
        // Duration and bookmarkPosition come back as ints in the read paths, so although bindLong
        // accepts a long, only values that fit an int survive a round trip.
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getBookmarkPosition());
        stmt.bindString(6, value.getUrl());
        stmt.bindString(7, value.getImgUrlLand());
        stmt.bindString(8, value.getPath());
        stmt.bindLong(9, value.getDueDate());
        // Price is widened to double for binding, but every read uses getFloat, so the stored
        // value is narrowed back to float precision when a row is loaded.
        stmt.bindDouble(10, value.getPrice());
        final String _tmp_1;
        _tmp_1 = __converters.accountToString(value.getAccount());
        stmt.bindString(11, _tmp_1);
        stmt.bindLong(12, value.getSize());
        final String _tmp_2;
        _tmp_2 = __converters.serieDatatoString(value.getSerieData());
        stmt.bindString(13, _tmp_2);
        final String _tmp_3;
        // Parental level is the only column bound with an explicit null path: a null level, or a
        // converter result of null, becomes SQL NULL through bindNull instead of reaching
        // bindString.
        if (value.getParentalLevel() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = __converters.parentalLevelToString(value.getParentalLevel());
        }
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_3);
        }
        stmt.bindLong(15, value.getPercent());
        stmt.bindLong(16, value.getTimestamp());
        final int _tmp_4;
        // Booleans have no SQLite type, so isSelected is written as 1 for true and 0 for false;
        // the read paths treat any non-zero value as true.
        _tmp_4 = value.isSelected() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        // The raw notificationId is bound here; turning 0 into NULL happens in the SQL through
        // nullif, not in Java.
        stmt.bindLong(18, value.getNotificationId());
        stmt.bindLong(19, value.getAccountId());
      }
    };
    this.__deletionAdapterOfDownloadModel = new EntityDeletionOrUpdateAdapter<DownloadModel>(__db) {
      @Override
      protected String createQuery() {
        // Only notificationId identifies the row, so a model whose notificationId matches nothing
        // deletes nothing and raises no error.
        return "DELETE FROM `downloadModel` WHERE `notificationId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DownloadModel value) {
        // A single placeholder, filled from the model's notificationId.
        stmt.bindLong(1, value.getNotificationId());
      }
    };
    this.__updateAdapterOfDownloadModel = new EntityDeletionOrUpdateAdapter<DownloadModel>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT makes a constraint violation fail the whole statement instead of
        // skipping or replacing rows. The SET list covers all nineteen columns, including
        // notificationId itself, and the twentieth placeholder selects the row. Unlike the insert,
        // there is no nullif here, so notificationId 0 is written and matched as 0.
        return "UPDATE OR ABORT `downloadModel` SET `id` = ?,`status` = ?,`title` = ?,`duration` = ?,`bookmarkPosition` = ?,`url` = ?,`imgUrlLand` = ?,`path` = ?,`dueDate` = ?,`price` = ?,`account` = ?,`size` = ?,`serieData` = ?,`parentalLevel` = ?,`percent` = ?,`timestamp` = ?,`isSelected` = ?,`notificationId` = ?,`accountId` = ? WHERE `notificationId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DownloadModel value) {
        // Placeholders 1 to 19 are bound exactly as in the insertion adapter, so a model updated
        // here stores the same text forms and flags that an insert would.
        stmt.bindString(1, value.getId());
        final String _tmp;
        _tmp = __converters.downloadStatustoString(value.getStatus());
        stmt.bindString(2, _tmp);
        stmt.bindString(3, value.getTitle());
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getBookmarkPosition());
        stmt.bindString(6, value.getUrl());
        stmt.bindString(7, value.getImgUrlLand());
        stmt.bindString(8, value.getPath());
        stmt.bindLong(9, value.getDueDate());
        stmt.bindDouble(10, value.getPrice());
        final String _tmp_1;
        _tmp_1 = __converters.accountToString(value.getAccount());
        stmt.bindString(11, _tmp_1);
        stmt.bindLong(12, value.getSize());
        final String _tmp_2;
        _tmp_2 = __converters.serieDatatoString(value.getSerieData());
        stmt.bindString(13, _tmp_2);
        final String _tmp_3;
        if (value.getParentalLevel() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = __converters.parentalLevelToString(value.getParentalLevel());
        }
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_3);
        }
        stmt.bindLong(15, value.getPercent());
        stmt.bindLong(16, value.getTimestamp());
        final int _tmp_4;
        _tmp_4 = value.isSelected() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        // Placeholder 18 sets notificationId to the model's own value, the same one used in the
        // WHERE clause at 20, so the row keeps its key through the update.
        stmt.bindLong(18, value.getNotificationId());
        stmt.bindLong(19, value.getAccountId());
        // The twentieth placeholder feeds the WHERE clause; for a model with notificationId 12,
        // only the row with notificationId 12 is rewritten.
        stmt.bindLong(20, value.getNotificationId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row whose id equals the argument; any row count is accepted, including
        // none.
        final String _query = "DELETE FROM downloadModel WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePercentAndSize = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is percent, size, then notificationId, and the method below binds in
        // that same order.
        final String _query = "UPDATE downloadModel SET percent = ?, size = ? WHERE notificationId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder receives the converter's string form of the status, so stored
        // status text matches what the insert path writes.
        final String _query = "UPDATE downloadModel SET status = ? WHERE notificationId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new path is the first placeholder and the notificationId selecting the row is the
        // second.
        final String _query = "UPDATE downloadModel SET path = ? WHERE notificationId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfChangeBookmark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The bookmark value goes first and the string id second; every row with that id is
        // changed.
        final String _query = "UPDATE downloadModel SET bookmarkPosition = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfChangeDueDateById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The due date in milliseconds goes first and the string id second.
        final String _query = "UPDATE downloadModel SET dueDate = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Inserts all given models as one suspend operation. The true flag makes CoroutinesRoom.execute
  // run the callable on Room's transaction executor, and the explicit transaction inside makes the
  // whole array succeed or fail together: for example, with three models where the third fails,
  // none of them stay written.
  @Override
  public Object insert(final DownloadModel[] downloadModel,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction opens before any row is written; if the insert throws,
        // setTransactionSuccessful is skipped and the endTransaction in finally rolls back every
        // row of the array.
        __db.beginTransaction();
        try {
          // The adapter binds and executes the INSERT OR REPLACE once per array element, in array
          // order; an empty array runs nothing and still commits.
          __insertionAdapterOfDownloadModel.insert(downloadModel);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final DownloadModel downloadModel, Continuation<? super Unit> continuation) {
    // Removes the row whose notificationId matches the given model, inside its own transaction on
    // Room's transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the model's notificationId and executes the DELETE; the affected-row
          // count it returns is not used, so deleting a model that is already gone completes
          // silently.
          __deletionAdapterOfDownloadModel.handle(downloadModel);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final DownloadModel[] download,
      Continuation<? super Unit> continuation) {
    // Rewrites every column of each given model's row as one transaction, so the rows are changed
    // together or not at all.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the UPDATE once per element. With UPDATE OR ABORT, a constraint
          // failure throws, the transaction is not marked successful, and earlier elements of the
          // same call are rolled back. Elements matching no row change nothing.
          __updateAdapterOfDownloadModel.handleMultiple(download);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes by the string id column through the shared statement, inside a transaction on Room's
  // transaction executor.
  @Override
  public Object deleteById(final String downloadId, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the one cached compiled statement when it is free and creates a fresh
        // one otherwise, so the argument is bound onto whichever statement came back, before the
        // transaction starts.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // bindString on Android's SQLite rejects null, so a null downloadId fails here, before any
        // transaction is opened.
        _stmt.bindString(_argIndex, downloadId);
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete runs the DELETE and returns the number of rows removed, which is
            // discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Release sits in the outer finally so the shared statement goes back for reuse even
          // when the delete or the commit throws; skipping it would make every later call compile
          // a new statement.
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, continuation);
  }

  // Stores a new progress percent and byte size for one download. The int parameter named id is
  // bound to the notificationId placeholder, not to the string id column, so callers pass the
  // notificationId here.
  @Override
  public Object updatePercentAndSize(final int id, final int percent, final long size,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePercentAndSize.acquire();
        int _argIndex = 1;
        // Binding follows the placeholder order: for percent 40, size 52428800 and id 9, the
        // statement becomes SET percent = 40, size = 52428800 WHERE notificationId = 9.
        _stmt.bindLong(_argIndex, percent);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, size);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Both columns change in one statement inside the transaction, so a reader never sees
            // the new percent paired with the old size.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdatePercentAndSize.release(_stmt);
        }
      }
    }, continuation);
  }

  // Sets the status of the row with the given notificationId, writing the same text form the
  // insert path uses.
  @Override
  public Object updateState(final int notificationId, final DownloadStatus status,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
        int _argIndex = 1;
        final String _tmp;
        // The enum is turned into text before binding, and the converter runs before acquire, so
        // an exception thrown by the converter leaves no statement to release.
        _tmp = __converters.downloadStatustoString(status);
        _stmt.bindString(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, notificationId);
        try {
          __db.beginTransaction();
          try {
            // An unknown notificationId updates zero rows and is not reported as an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateState.release(_stmt);
        }
      }
    }, continuation);
  }

  // Replaces the stored path for the row with the given notificationId, in its own transaction.
  @Override
  public Object updatePath(final int notificationId, final String path,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePath.acquire();
        int _argIndex = 1;
        // bindString rejects null on Android's SQLite, so a null path throws here instead of
        // storing NULL.
        _stmt.bindString(_argIndex, path);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, notificationId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdatePath.release(_stmt);
        }
      }
    }, continuation);
  }

  // Sets bookmarkPosition for every row whose string id matches, in its own transaction.
  @Override
  public Object changeBookmark(final String id, final int bookmark,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfChangeBookmark.acquire();
        int _argIndex = 1;
        // The bookmark int is widened with bindLong into the first placeholder; the id goes into
        // the second.
        _stmt.bindLong(_argIndex, bookmark);
        _argIndex = 2;
        _stmt.bindString(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfChangeBookmark.release(_stmt);
        }
      }
    }, continuation);
  }

  // Sets dueDate, in milliseconds, for every row whose string id matches, in its own transaction.
  @Override
  public Object changeDueDateById(final String id, final long timeInMillis,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfChangeDueDateById.acquire();
        int _argIndex = 1;
        // For timeInMillis 1000 and id "a", the statement runs as SET dueDate = 1000 WHERE id =
        // 'a'.
        _stmt.bindLong(_argIndex, timeInMillis);
        _argIndex = 2;
        _stmt.bindString(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfChangeDueDateById.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns LiveData over every row in downloadModel. The query runs when the LiveData becomes
  // active and again after each invalidation of the downloadModel table, so any insert, update or
  // delete through this class produces a fresh list.
  @Override
  public LiveData<List<DownloadModel>> getAll() {
    final String _sql = "SELECT * FROM downloadModel";
    // The zero is the placeholder count; the query object comes from Room's pool and is bound
    // once, then reused for every rerun of this LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the invalidation tracker which table changes trigger a rerun; false
    // means each rerun is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloadModel"}, false, new Callable<List<DownloadModel>>() {
      @Override
      public List<DownloadModel> call() throws Exception {
        // false asks DBUtil.query not to copy the cursor into memory first, and null passes no
        // cancellation signal, so this read always runs to completion.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name, not by position, so the mapping below does not depend on
          // the column order of SELECT *; a missing column throws instead of returning -1.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBookmarkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkPosition");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImgUrlLand = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrlLand");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfSerieData = CursorUtil.getColumnIndexOrThrow(_cursor, "serieData");
          final int _cursorIndexOfParentalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "parentalLevel");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          // The list is sized up front from the cursor's row count, so no resizing happens while
          // rows are added; an empty table yields an empty list, never null.
          final List<DownloadModel> _result = new ArrayList<DownloadModel>(_cursor.getCount());
          // moveToNext starts before the first row, so each row is visited once in the order
          // SQLite returns them, with no ORDER BY guaranteeing any particular order.
          while(_cursor.moveToNext()) {
            final DownloadModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final DownloadStatus _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            // The stored text goes back through the converter that produced it on insert, so the
            // enum is rebuilt from the same string form.
            _tmpStatus = __converters.stringToDownloadStatus(_tmp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpBookmarkPosition;
            _tmpBookmarkPosition = _cursor.getInt(_cursorIndexOfBookmarkPosition);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpImgUrlLand;
            _tmpImgUrlLand = _cursor.getString(_cursorIndexOfImgUrlLand);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final long _tmpDueDate;
            _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
            final float _tmpPrice;
            // Price is read with getFloat even though it was bound as a double, so a value written
            // as 9.99 comes back at float precision.
            _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            final Account _tmpAccount;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAccount);
            _tmpAccount = __converters.stringToAccount(_tmp_1);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final SerieData _tmpSerieData;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfSerieData);
            _tmpSerieData = __converters.stringToSerieData(_tmp_2);
            final ContentModel.ParentalLevel _tmpParentalLevel;
            final String _tmp_3;
            // The null check on the cursor comes first, so the converter only ever receives a real
            // string; a NULL column yields a null parental level without calling
            // stringToParentalLevel.
            if (_cursor.isNull(_cursorIndexOfParentalLevel)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfParentalLevel);
            }
            if (_tmp_3 == null) {
              _tmpParentalLevel = null;
            } else {
              _tmpParentalLevel = __converters.stringToParentalLevel(_tmp_3);
            }
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpIsSelected;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSelected);
            // Any non-zero stored integer counts as selected: 1 gives true and 0 gives false,
            // matching the 1/0 written by the adapters.
            _tmpIsSelected = _tmp_4 != 0;
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            // Constructor arguments follow the same column order as the insert, from id through
            // accountId; changing DownloadModel's constructor needs the same order kept here and
            // in every other read method.
            _item = new DownloadModel(_tmpId,_tmpStatus,_tmpTitle,_tmpDuration,_tmpBookmarkPosition,_tmpUrl,_tmpImgUrlLand,_tmpPath,_tmpDueDate,_tmpPrice,_tmpAccount,_tmpSize,_tmpSerieData,_tmpParentalLevel,_tmpPercent,_tmpTimestamp,_tmpIsSelected,_tmpNotificationId,_tmpAccountId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the query object must stay alive because the
          // LiveData may rerun it after the next invalidation.
          _cursor.close();
        }
      }

      // The pooled query goes back to Room's pool only when this callable is garbage-collected,
      // since until then the LiveData can run it again; releasing it in call would let the pool
      // hand it to another query while it is still in use.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot suspend read of every row, giving a snapshot that does not follow later changes.
  @Override
  public Object getAllAsync(
      Continuation<? super List<DownloadModel>> continuation) {
    final String _sql = "SELECT * FROM downloadModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A cancellation signal is created and handed to CoroutinesRoom.execute alongside the
    // callable.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read on Room's query executor without a surrounding transaction, unlike the
    // write methods.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DownloadModel>>() {
      @Override
      public List<DownloadModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBookmarkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkPosition");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImgUrlLand = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrlLand");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfSerieData = CursorUtil.getColumnIndexOrThrow(_cursor, "serieData");
          final int _cursorIndexOfParentalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "parentalLevel");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final List<DownloadModel> _result = new ArrayList<DownloadModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final DownloadStatus _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringToDownloadStatus(_tmp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpBookmarkPosition;
            _tmpBookmarkPosition = _cursor.getInt(_cursorIndexOfBookmarkPosition);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpImgUrlLand;
            _tmpImgUrlLand = _cursor.getString(_cursorIndexOfImgUrlLand);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final long _tmpDueDate;
            _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
            final float _tmpPrice;
            _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            final Account _tmpAccount;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAccount);
            _tmpAccount = __converters.stringToAccount(_tmp_1);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final SerieData _tmpSerieData;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfSerieData);
            _tmpSerieData = __converters.stringToSerieData(_tmp_2);
            final ContentModel.ParentalLevel _tmpParentalLevel;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfParentalLevel)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfParentalLevel);
            }
            if (_tmp_3 == null) {
              _tmpParentalLevel = null;
            } else {
              _tmpParentalLevel = __converters.stringToParentalLevel(_tmp_3);
            }
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpIsSelected;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpIsSelected = _tmp_4 != 0;
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            _item = new DownloadModel(_tmpId,_tmpStatus,_tmpTitle,_tmpDuration,_tmpBookmarkPosition,_tmpUrl,_tmpImgUrlLand,_tmpPath,_tmpDueDate,_tmpPrice,_tmpAccount,_tmpSize,_tmpSerieData,_tmpParentalLevel,_tmpPercent,_tmpTimestamp,_tmpIsSelected,_tmpNotificationId,_tmpAccountId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The query here runs once, so both the cursor and the pooled query object are released
          // in finally, even when a converter throws while rows are being mapped.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // One-shot read of rows whose accountId column holds SQL NULL. Such rows can come from data
  // written outside the insert adapter, which always binds a number for accountId.
  @Override
  public Object getAllEmptyAccountIdAsync(
      Continuation<? super List<DownloadModel>> continuation) {
    // IS NULL is required because comparing NULL with = never matches, so accountId = NULL would
    // return no rows at all.
    final String _sql = "SELECT * FROM downloadModel WHERE accountId IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DownloadModel>>() {
      @Override
      public List<DownloadModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBookmarkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkPosition");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImgUrlLand = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrlLand");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfSerieData = CursorUtil.getColumnIndexOrThrow(_cursor, "serieData");
          final int _cursorIndexOfParentalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "parentalLevel");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          // The result is an empty list, never null, when no row has a NULL accountId.
          final List<DownloadModel> _result = new ArrayList<DownloadModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final DownloadStatus _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringToDownloadStatus(_tmp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpBookmarkPosition;
            _tmpBookmarkPosition = _cursor.getInt(_cursorIndexOfBookmarkPosition);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpImgUrlLand;
            _tmpImgUrlLand = _cursor.getString(_cursorIndexOfImgUrlLand);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final long _tmpDueDate;
            _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
            final float _tmpPrice;
            _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            final Account _tmpAccount;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAccount);
            _tmpAccount = __converters.stringToAccount(_tmp_1);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final SerieData _tmpSerieData;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfSerieData);
            _tmpSerieData = __converters.stringToSerieData(_tmp_2);
            final ContentModel.ParentalLevel _tmpParentalLevel;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfParentalLevel)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfParentalLevel);
            }
            if (_tmp_3 == null) {
              _tmpParentalLevel = null;
            } else {
              _tmpParentalLevel = __converters.stringToParentalLevel(_tmp_3);
            }
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpIsSelected;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpIsSelected = _tmp_4 != 0;
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            _item = new DownloadModel(_tmpId,_tmpStatus,_tmpTitle,_tmpDuration,_tmpBookmarkPosition,_tmpUrl,_tmpImgUrlLand,_tmpPath,_tmpDueDate,_tmpPrice,_tmpAccount,_tmpSize,_tmpSerieData,_tmpParentalLevel,_tmpPercent,_tmpTimestamp,_tmpIsSelected,_tmpNotificationId,_tmpAccountId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns LiveData for the first row whose id matches, or null when none exists. The LiveData
  // reruns after every change to the table, so a deleted row turns its value into null and a later
  // insert with the same id brings it back.
  @Override
  public LiveData<DownloadModel> findById(final String idDownload) {
    final String _sql = "SELECT * FROM downloadModel WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once when the LiveData is built; every rerun reuses this binding, so to
    // watch another id the caller needs a new LiveData.
    _statement.bindString(_argIndex, idDownload);
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloadModel"}, false, new Callable<DownloadModel>() {
      @Override
      public DownloadModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBookmarkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkPosition");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImgUrlLand = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrlLand");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfSerieData = CursorUtil.getColumnIndexOrThrow(_cursor, "serieData");
          final int _cursorIndexOfParentalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "parentalLevel");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final DownloadModel _result;
          // moveToFirst reads only the first match; the query has no LIMIT or ORDER BY, so if
          // several rows share an id, which one comes first is left to SQLite.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final DownloadStatus _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringToDownloadStatus(_tmp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpBookmarkPosition;
            _tmpBookmarkPosition = _cursor.getInt(_cursorIndexOfBookmarkPosition);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpImgUrlLand;
            _tmpImgUrlLand = _cursor.getString(_cursorIndexOfImgUrlLand);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final long _tmpDueDate;
            _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
            final float _tmpPrice;
            _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            final Account _tmpAccount;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAccount);
            _tmpAccount = __converters.stringToAccount(_tmp_1);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final SerieData _tmpSerieData;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfSerieData);
            _tmpSerieData = __converters.stringToSerieData(_tmp_2);
            final ContentModel.ParentalLevel _tmpParentalLevel;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfParentalLevel)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfParentalLevel);
            }
            if (_tmp_3 == null) {
              _tmpParentalLevel = null;
            } else {
              _tmpParentalLevel = __converters.stringToParentalLevel(_tmp_3);
            }
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpIsSelected;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpIsSelected = _tmp_4 != 0;
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            _result = new DownloadModel(_tmpId,_tmpStatus,_tmpTitle,_tmpDuration,_tmpBookmarkPosition,_tmpUrl,_tmpImgUrlLand,_tmpPath,_tmpDueDate,_tmpPrice,_tmpAccount,_tmpSize,_tmpSerieData,_tmpParentalLevel,_tmpPercent,_tmpTimestamp,_tmpIsSelected,_tmpNotificationId,_tmpAccountId);
          } else {
            // No matching row makes the value null, which observers must handle.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is collected, for the same reason as in getAll: reruns
        // of this LiveData reuse the bound query.
        _statement.release();
      }
    });
  }

  // LiveData for the row matching both the string id and the accountId. LIMIT 1 keeps the cursor
  // to one row even if several match, and the value is null when none does.
  @Override
  public LiveData<DownloadModel> findByIdAndAccountId(final String idDownload, final int accountId) {
    final String _sql = "SELECT * FROM downloadModel WHERE id = ? AND accountId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, idDownload);
    _argIndex = 2;
    // The account number goes into the second placeholder; findById ignores the account, but this
    // query matches only rows with exactly this accountId and excludes rows with accountId 0.
    _statement.bindLong(_argIndex, accountId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloadModel"}, false, new Callable<DownloadModel>() {
      @Override
      public DownloadModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBookmarkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkPosition");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImgUrlLand = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrlLand");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfSerieData = CursorUtil.getColumnIndexOrThrow(_cursor, "serieData");
          final int _cursorIndexOfParentalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "parentalLevel");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final DownloadModel _result;
          // With LIMIT 1 the cursor holds at most one row, so moveToFirst either loads that row or
          // leaves the result null.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final DownloadStatus _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringToDownloadStatus(_tmp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpBookmarkPosition;
            _tmpBookmarkPosition = _cursor.getInt(_cursorIndexOfBookmarkPosition);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpImgUrlLand;
            _tmpImgUrlLand = _cursor.getString(_cursorIndexOfImgUrlLand);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final long _tmpDueDate;
            _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
            final float _tmpPrice;
            _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            final Account _tmpAccount;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAccount);
            _tmpAccount = __converters.stringToAccount(_tmp_1);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final SerieData _tmpSerieData;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfSerieData);
            _tmpSerieData = __converters.stringToSerieData(_tmp_2);
            final ContentModel.ParentalLevel _tmpParentalLevel;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfParentalLevel)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfParentalLevel);
            }
            if (_tmp_3 == null) {
              _tmpParentalLevel = null;
            } else {
              _tmpParentalLevel = __converters.stringToParentalLevel(_tmp_3);
            }
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpIsSelected;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpIsSelected = _tmp_4 != 0;
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            _result = new DownloadModel(_tmpId,_tmpStatus,_tmpTitle,_tmpDuration,_tmpBookmarkPosition,_tmpUrl,_tmpImgUrlLand,_tmpPath,_tmpDueDate,_tmpPrice,_tmpAccount,_tmpSize,_tmpSerieData,_tmpParentalLevel,_tmpPercent,_tmpTimestamp,_tmpIsSelected,_tmpNotificationId,_tmpAccountId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot suspend lookup of the first row with the given id, returning null when no row
  // matches.
  @Override
  public Object findByIdAsync(final String idDownload,
      Continuation<? super DownloadModel> continuation) {
    final String _sql = "SELECT * FROM downloadModel WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound before the callable is scheduled, so the value read is the one passed at
    // call time.
    _statement.bindString(_argIndex, idDownload);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DownloadModel>() {
      @Override
      public DownloadModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBookmarkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkPosition");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImgUrlLand = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrlLand");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfSerieData = CursorUtil.getColumnIndexOrThrow(_cursor, "serieData");
          final int _cursorIndexOfParentalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "parentalLevel");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final DownloadModel _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final DownloadStatus _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringToDownloadStatus(_tmp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpBookmarkPosition;
            _tmpBookmarkPosition = _cursor.getInt(_cursorIndexOfBookmarkPosition);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpImgUrlLand;
            _tmpImgUrlLand = _cursor.getString(_cursorIndexOfImgUrlLand);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final long _tmpDueDate;
            _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
            final float _tmpPrice;
            _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            final Account _tmpAccount;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAccount);
            _tmpAccount = __converters.stringToAccount(_tmp_1);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final SerieData _tmpSerieData;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfSerieData);
            _tmpSerieData = __converters.stringToSerieData(_tmp_2);
            final ContentModel.ParentalLevel _tmpParentalLevel;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfParentalLevel)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfParentalLevel);
            }
            if (_tmp_3 == null) {
              _tmpParentalLevel = null;
            } else {
              _tmpParentalLevel = __converters.stringToParentalLevel(_tmp_3);
            }
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpIsSelected;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpIsSelected = _tmp_4 != 0;
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            _result = new DownloadModel(_tmpId,_tmpStatus,_tmpTitle,_tmpDuration,_tmpBookmarkPosition,_tmpUrl,_tmpImgUrlLand,_tmpPath,_tmpDueDate,_tmpPrice,_tmpAccount,_tmpSize,_tmpSerieData,_tmpParentalLevel,_tmpPercent,_tmpTimestamp,_tmpIsSelected,_tmpNotificationId,_tmpAccountId);
          } else {
            _result = null;
          }
          // A missing row is returned as null rather than thrown, so callers must check for it.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Picks the next download to work on for one account: the row with the lowest notificationId
  // whose status text is PENDING, DOWNLOADING or PAUSED. For account 2 with rows notificationId 5
  // PAUSED, 3 PENDING and 1 DONE, row 3 is returned; with no such row the result is null.
  @Override
  public Object getNextDownload(final int accountId, Continuation<? super DownloadModel> continuation) {
    // The status names are compared as literal text, so they only match if the converter stores
    // statuses in exactly these spellings; ORDER BY notificationId with LIMIT 1 makes the choice
    // stable between calls.
    final String _sql = "SELECT * FROM downloadModel WHERE (status = 'PENDING' OR status = 'DOWNLOADING' OR status = 'PAUSED') AND accountId = ? ORDER BY notificationId LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The account number is the only bound argument; the status filter is fixed in the SQL text.
    _statement.bindLong(_argIndex, accountId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DownloadModel>() {
      @Override
      public DownloadModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBookmarkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkPosition");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImgUrlLand = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrlLand");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfSerieData = CursorUtil.getColumnIndexOrThrow(_cursor, "serieData");
          final int _cursorIndexOfParentalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "parentalLevel");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final DownloadModel _result;
          // With LIMIT 1, the single row left after ordering is the one mapped here.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final DownloadStatus _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringToDownloadStatus(_tmp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpBookmarkPosition;
            _tmpBookmarkPosition = _cursor.getInt(_cursorIndexOfBookmarkPosition);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpImgUrlLand;
            _tmpImgUrlLand = _cursor.getString(_cursorIndexOfImgUrlLand);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final long _tmpDueDate;
            _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
            final float _tmpPrice;
            _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            final Account _tmpAccount;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAccount);
            _tmpAccount = __converters.stringToAccount(_tmp_1);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final SerieData _tmpSerieData;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfSerieData);
            _tmpSerieData = __converters.stringToSerieData(_tmp_2);
            final ContentModel.ParentalLevel _tmpParentalLevel;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfParentalLevel)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfParentalLevel);
            }
            if (_tmp_3 == null) {
              _tmpParentalLevel = null;
            } else {
              _tmpParentalLevel = __converters.stringToParentalLevel(_tmp_3);
            }
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpIsSelected;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpIsSelected = _tmp_4 != 0;
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            _result = new DownloadModel(_tmpId,_tmpStatus,_tmpTitle,_tmpDuration,_tmpBookmarkPosition,_tmpUrl,_tmpImgUrlLand,_tmpPath,_tmpDueDate,_tmpPrice,_tmpAccount,_tmpSize,_tmpSerieData,_tmpParentalLevel,_tmpPercent,_tmpTimestamp,_tmpIsSelected,_tmpNotificationId,_tmpAccountId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // One-shot suspend form of findByIdAndAccountId: the first row matching both the id and the
  // exact accountId, or null.
  @Override
  public Object findByIdAndAccountIdAsync(final String idDownload, final int accountId,
      Continuation<? super DownloadModel> continuation) {
    final String _sql = "SELECT * FROM downloadModel WHERE id = ? AND accountId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, idDownload);
    _argIndex = 2;
    // accountId takes placeholder 2 after the string id at 1; swapping these would bind a number
    // against the id column.
    _statement.bindLong(_argIndex, accountId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DownloadModel>() {
      @Override
      public DownloadModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBookmarkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkPosition");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImgUrlLand = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrlLand");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfSerieData = CursorUtil.getColumnIndexOrThrow(_cursor, "serieData");
          final int _cursorIndexOfParentalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "parentalLevel");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final DownloadModel _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final DownloadStatus _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringToDownloadStatus(_tmp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpBookmarkPosition;
            _tmpBookmarkPosition = _cursor.getInt(_cursorIndexOfBookmarkPosition);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpImgUrlLand;
            _tmpImgUrlLand = _cursor.getString(_cursorIndexOfImgUrlLand);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final long _tmpDueDate;
            _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
            final float _tmpPrice;
            _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            final Account _tmpAccount;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAccount);
            _tmpAccount = __converters.stringToAccount(_tmp_1);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final SerieData _tmpSerieData;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfSerieData);
            _tmpSerieData = __converters.stringToSerieData(_tmp_2);
            final ContentModel.ParentalLevel _tmpParentalLevel;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfParentalLevel)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfParentalLevel);
            }
            if (_tmp_3 == null) {
              _tmpParentalLevel = null;
            } else {
              _tmpParentalLevel = __converters.stringToParentalLevel(_tmp_3);
            }
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpIsSelected;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpIsSelected = _tmp_4 != 0;
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            _result = new DownloadModel(_tmpId,_tmpStatus,_tmpTitle,_tmpDuration,_tmpBookmarkPosition,_tmpUrl,_tmpImgUrlLand,_tmpPath,_tmpDueDate,_tmpPrice,_tmpAccount,_tmpSize,_tmpSerieData,_tmpParentalLevel,_tmpPercent,_tmpTimestamp,_tmpIsSelected,_tmpNotificationId,_tmpAccountId);
          } else {
            _result = null;
          }
          // The single matched model or null is handed back to the suspended caller.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // LiveData of rows whose percent is exactly 100, refreshed on every change to the table. A row
  // at 99 is excluded, and percent alone decides membership, not status.
  @Override
  public LiveData<List<DownloadModel>> findDownloadsFinished() {
    // Equality with 100 has no tolerance; a row updated to 100 through updatePercentAndSize
    // appears on the next rerun.
    final String _sql = "SELECT * FROM downloadModel WHERE percent = 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloadModel"}, false, new Callable<List<DownloadModel>>() {
      @Override
      public List<DownloadModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBookmarkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkPosition");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImgUrlLand = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrlLand");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfSerieData = CursorUtil.getColumnIndexOrThrow(_cursor, "serieData");
          final int _cursorIndexOfParentalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "parentalLevel");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final List<DownloadModel> _result = new ArrayList<DownloadModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final DownloadStatus _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringToDownloadStatus(_tmp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpBookmarkPosition;
            _tmpBookmarkPosition = _cursor.getInt(_cursorIndexOfBookmarkPosition);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpImgUrlLand;
            _tmpImgUrlLand = _cursor.getString(_cursorIndexOfImgUrlLand);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final long _tmpDueDate;
            _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
            final float _tmpPrice;
            _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            final Account _tmpAccount;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAccount);
            _tmpAccount = __converters.stringToAccount(_tmp_1);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final SerieData _tmpSerieData;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfSerieData);
            _tmpSerieData = __converters.stringToSerieData(_tmp_2);
            final ContentModel.ParentalLevel _tmpParentalLevel;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfParentalLevel)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfParentalLevel);
            }
            if (_tmp_3 == null) {
              _tmpParentalLevel = null;
            } else {
              _tmpParentalLevel = __converters.stringToParentalLevel(_tmp_3);
            }
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpIsSelected;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpIsSelected = _tmp_4 != 0;
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            _item = new DownloadModel(_tmpId,_tmpStatus,_tmpTitle,_tmpDuration,_tmpBookmarkPosition,_tmpUrl,_tmpImgUrlLand,_tmpPath,_tmpDueDate,_tmpPrice,_tmpAccount,_tmpSize,_tmpSerieData,_tmpParentalLevel,_tmpPercent,_tmpTimestamp,_tmpIsSelected,_tmpNotificationId,_tmpAccountId);
            _result.add(_item);
          }
          // An empty list, not null, is emitted when no download has reached 100.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of every row whose status is anything other than CANCELED, refreshed on each table
  // change.
  @Override
  public LiveData<List<DownloadModel>> getAllValidsDownloads() {
    // The comparison is on the stored text. A row whose status column is NULL is also excluded,
    // because NULL != 'CANCELED' is not true in SQL.
    final String _sql = "SELECT * FROM downloadModel WHERE status != 'CANCELED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloadModel"}, false, new Callable<List<DownloadModel>>() {
      @Override
      public List<DownloadModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBookmarkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkPosition");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImgUrlLand = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrlLand");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfSerieData = CursorUtil.getColumnIndexOrThrow(_cursor, "serieData");
          final int _cursorIndexOfParentalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "parentalLevel");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final List<DownloadModel> _result = new ArrayList<DownloadModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final DownloadStatus _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringToDownloadStatus(_tmp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpBookmarkPosition;
            _tmpBookmarkPosition = _cursor.getInt(_cursorIndexOfBookmarkPosition);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpImgUrlLand;
            _tmpImgUrlLand = _cursor.getString(_cursorIndexOfImgUrlLand);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final long _tmpDueDate;
            _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
            final float _tmpPrice;
            _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            final Account _tmpAccount;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAccount);
            _tmpAccount = __converters.stringToAccount(_tmp_1);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final SerieData _tmpSerieData;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfSerieData);
            _tmpSerieData = __converters.stringToSerieData(_tmp_2);
            final ContentModel.ParentalLevel _tmpParentalLevel;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfParentalLevel)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfParentalLevel);
            }
            if (_tmp_3 == null) {
              _tmpParentalLevel = null;
            } else {
              _tmpParentalLevel = __converters.stringToParentalLevel(_tmp_3);
            }
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpIsSelected;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpIsSelected = _tmp_4 != 0;
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            _item = new DownloadModel(_tmpId,_tmpStatus,_tmpTitle,_tmpDuration,_tmpBookmarkPosition,_tmpUrl,_tmpImgUrlLand,_tmpPath,_tmpDueDate,_tmpPrice,_tmpAccount,_tmpSize,_tmpSerieData,_tmpParentalLevel,_tmpPercent,_tmpTimestamp,_tmpIsSelected,_tmpNotificationId,_tmpAccountId);
            _result.add(_item);
          }
          // Rows come back in whatever order SQLite returns them; no ORDER BY is applied.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of the rows belonging to the given account plus every row with accountId 0. For
  // accountId 4, rows with 4 and rows with 0 are both returned; rows with NULL accountId are not,
  // since neither comparison matches NULL.
  @Override
  public LiveData<List<DownloadModel>> findByAccountId(final int accountId) {
    // The OR clause is fixed in the SQL, so the rows with 0 are always included whatever account
    // is passed; passing 0 returns just those rows.
    final String _sql = "SELECT * FROM downloadModel WHERE accountId = ? OR accountId= 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloadModel"}, false, new Callable<List<DownloadModel>>() {
      @Override
      public List<DownloadModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBookmarkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkPosition");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImgUrlLand = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrlLand");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfSerieData = CursorUtil.getColumnIndexOrThrow(_cursor, "serieData");
          final int _cursorIndexOfParentalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "parentalLevel");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final List<DownloadModel> _result = new ArrayList<DownloadModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final DownloadStatus _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringToDownloadStatus(_tmp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpBookmarkPosition;
            _tmpBookmarkPosition = _cursor.getInt(_cursorIndexOfBookmarkPosition);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpImgUrlLand;
            _tmpImgUrlLand = _cursor.getString(_cursorIndexOfImgUrlLand);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final long _tmpDueDate;
            _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
            final float _tmpPrice;
            _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            final Account _tmpAccount;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAccount);
            _tmpAccount = __converters.stringToAccount(_tmp_1);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final SerieData _tmpSerieData;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfSerieData);
            _tmpSerieData = __converters.stringToSerieData(_tmp_2);
            final ContentModel.ParentalLevel _tmpParentalLevel;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfParentalLevel)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfParentalLevel);
            }
            if (_tmp_3 == null) {
              _tmpParentalLevel = null;
            } else {
              _tmpParentalLevel = __converters.stringToParentalLevel(_tmp_3);
            }
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpIsSelected;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpIsSelected = _tmp_4 != 0;
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            _item = new DownloadModel(_tmpId,_tmpStatus,_tmpTitle,_tmpDuration,_tmpBookmarkPosition,_tmpUrl,_tmpImgUrlLand,_tmpPath,_tmpDueDate,_tmpPrice,_tmpAccount,_tmpSize,_tmpSerieData,_tmpParentalLevel,_tmpPercent,_tmpTimestamp,_tmpIsSelected,_tmpNotificationId,_tmpAccountId);
            _result.add(_item);
          }
          // Matching rows of both kinds are mixed in one list, with nothing here telling account
          // rows apart from rows with 0 except their accountId field.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot suspend form of findByAccountId, with the same account-or-zero filter and no ongoing
  // updates.
  @Override
  public Object findByAccountIdAsync(final int accountId,
      Continuation<? super List<DownloadModel>> continuation) {
    final String _sql = "SELECT * FROM downloadModel WHERE accountId = ? OR accountId= 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The account number is bound once; the literal 0 in the SQL needs no binding.
    _statement.bindLong(_argIndex, accountId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DownloadModel>>() {
      @Override
      public List<DownloadModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBookmarkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkPosition");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImgUrlLand = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrlLand");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfSerieData = CursorUtil.getColumnIndexOrThrow(_cursor, "serieData");
          final int _cursorIndexOfParentalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "parentalLevel");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final List<DownloadModel> _result = new ArrayList<DownloadModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final DownloadStatus _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringToDownloadStatus(_tmp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpBookmarkPosition;
            _tmpBookmarkPosition = _cursor.getInt(_cursorIndexOfBookmarkPosition);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpImgUrlLand;
            _tmpImgUrlLand = _cursor.getString(_cursorIndexOfImgUrlLand);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final long _tmpDueDate;
            _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
            final float _tmpPrice;
            _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            final Account _tmpAccount;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAccount);
            _tmpAccount = __converters.stringToAccount(_tmp_1);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final SerieData _tmpSerieData;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfSerieData);
            _tmpSerieData = __converters.stringToSerieData(_tmp_2);
            final ContentModel.ParentalLevel _tmpParentalLevel;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfParentalLevel)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfParentalLevel);
            }
            if (_tmp_3 == null) {
              _tmpParentalLevel = null;
            } else {
              _tmpParentalLevel = __converters.stringToParentalLevel(_tmp_3);
            }
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpIsSelected;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpIsSelected = _tmp_4 != 0;
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            _item = new DownloadModel(_tmpId,_tmpStatus,_tmpTitle,_tmpDuration,_tmpBookmarkPosition,_tmpUrl,_tmpImgUrlLand,_tmpPath,_tmpDueDate,_tmpPrice,_tmpAccount,_tmpSize,_tmpSerieData,_tmpParentalLevel,_tmpPercent,_tmpTimestamp,_tmpIsSelected,_tmpNotificationId,_tmpAccountId);
            _result.add(_item);
          }
          // An empty list is returned when neither the account nor 0 has rows.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reports no converters that Room must supply at run time; the Converters this class needs are
  // created directly in its own field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
