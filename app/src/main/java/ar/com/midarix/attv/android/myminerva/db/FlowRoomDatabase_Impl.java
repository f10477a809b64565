/*
 * Wires the database to SQLite. createOpenHelper supplies a delegate that creates or drops the
 * downloadModel and parentalControl tables and writes IDENTITY_HASH into room_master_table. Room
 * calls the delegate's hooks when the file is created, opened or migrated.
 * createInvalidationTracker names the same two tables, so observed queries rerun after writes to
 * them. The two DAOs are built lazily, one of each per database instance, with a double check
 * around the instance lock. clearAllTables empties both tables in one transaction and then
 * compacts the file.
 */
package ar.com.midarix.attv.android.myminerva.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import ar.com.midarix.attv.android.myminerva.db.dao.DownloadDao;
import ar.com.midarix.attv.android.myminerva.db.dao.DownloadDao_Impl;
import ar.com.midarix.attv.android.myminerva.db.dao.ParentalControlDao;
import ar.com.midarix.attv.android.myminerva.db.dao.ParentalControlDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of FlowRoomDatabase (hand-kept generated code): the schema of its tables and
 * the DAOs over them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FlowRoomDatabase_Impl extends FlowRoomDatabase {
  // Written into room_master_table on creation and passed as both expected hashes to
  // RoomOpenHelper, which compares it with the stored value when an existing file is opened.
  private static final String IDENTITY_HASH = "flow_room_database_v1";

  private volatile DownloadDao _downloadDao;

  private volatile ParentalControlDao _parentalControlDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 is the schema version the delegate reports, matching the @Database version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // notificationId is the AUTOINCREMENT primary key, so SQLite never reuses the key of a
        // deleted row. parentalLevel is the only nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `downloadModel` (`id` TEXT NOT NULL, `status` TEXT NOT NULL, `title` TEXT NOT NULL, `duration` INTEGER NOT NULL, `bookmarkPosition` INTEGER NOT NULL, `url` TEXT NOT NULL, `imgUrlLand` TEXT NOT NULL, `path` TEXT NOT NULL, `dueDate` INTEGER NOT NULL, `price` REAL NOT NULL, `account` TEXT NOT NULL, `size` INTEGER NOT NULL, `serieData` TEXT NOT NULL, `parentalLevel` TEXT, `percent` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `notificationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountId` INTEGER NOT NULL)");
        // ParentalControlDao_Impl always writes the same id into this key, which keeps the table
        // to one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `parentalControl` (`id` INTEGER PRIMARY KEY NOT NULL, `parentalControlEnable` INTEGER NOT NULL, `movieRating` INTEGER NOT NULL, `temporalAccess` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE with a fixed id keeps a single row holding the hash.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `downloadModel`");
        db.execSQL("DROP TABLE IF EXISTS `parentalControl`");
        // Copies the callback field into a local, so the null check and the loop use the same
        // list.
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            // Each registered callback is told the tables were dropped, which is the step Room
            // takes when it recreates the schema instead of migrating it.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Set before the tracker and the callbacks run, so any code they trigger finds the open
        // database on this object.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's full-text search sync triggers before a migration changes the tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Accepts the opened schema without inspecting its tables.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from the configuration, which getDatabase sets to "flow_database".
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty and only the two named
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "downloadModel", "parentalControl");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database allows main-thread queries, because the
    // deletes and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `downloadModel`");
      _db.execSQL("DELETE FROM `parentalControl`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether or not it succeeded. A full WAL checkpoint writes
      // pending pages into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO to the converters it needs; ParentalControlDao_Impl lists none.
    _typeConvertersMap.put(DownloadDao.class, DownloadDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ParentalControlDao.class, ParentalControlDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There is one schema version, so there are no auto-migrations and no specs for them.
    return new ArrayList<Migration>();
  }

  @Override
  public DownloadDao downloadDao() {
    // The volatile read lets later calls skip the lock. The second check inside the lock stops two
    // threads from each building a DAO.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if (_downloadDao == null) {
          _downloadDao = new DownloadDao_Impl(this);
        }
        return _downloadDao;
      }
    }
  }

  @Override
  public ParentalControlDao parentalControlDao() {
    // Same double-checked creation as downloadDao, guarded by the same instance lock.
    if (_parentalControlDao != null) {
      return _parentalControlDao;
    } else {
      synchronized(this) {
        if (_parentalControlDao == null) {
          _parentalControlDao = new ParentalControlDao_Impl(this);
        }
        return _parentalControlDao;
      }
    }
  }
}
