/*
 * Caches URL responses (MIME type, payload blob, gzip flag and save time) in one SQLite table
 * keyed by URL. getCachedEntry reads directly on the calling thread. postPut, postDelete and
 * postClearCache wrap put, delete and recreateDB in tasks submitted to the storage Pipeline, so
 * those writes run later at the given priority. put and delete reuse statements that are compiled
 * on first use, stored in fields and rebound on every call. Any schema version change, up or down,
 * drops and recreates the table and discards every cached row.
 */
package com.vallenex.android.utils.urlcache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.support.annotation.Nullable;

import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.Pipeline;

import java.util.Locale;
import java.util.concurrent.Callable;

public class UrlCacheDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "UrlCacheDbHelper";

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "CacheEntry.db";

    /**
     * url is the primary key, so put's INSERT OR REPLACE overwrites an existing row for the same
     * URL instead of adding a second one; gzipped holds the boolean as 0 or 1.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE url_cache (" +
                    "url TEXT PRIMARY KEY NOT NULL," +
                    "mime_type TEXT," +
                    "payload BLOB," +
                    "gzipped INTEGER DEFAULT 0, " +
                    "time_saved INTEGER );";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS url_cache";

    /**
     * Pipeline that runs the post* writes as tasks, ordered by the priority given with each task.
     */
    private final Pipeline storage;
    private final Context mContext;

    // Lazily compiled statements
    private SQLiteStatement hasURLStmt;
    private SQLiteStatement putStmt;
    private SQLiteStatement deleteURLStmt;

    public UrlCacheDbHelper(Context context, Pipeline storage) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
        this.storage = storage;
        // setWriteAheadLoggingEnabled exists only from API 16, hence the version check;
        // onConfigure also enables write-ahead logging each time the database is opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setWriteAheadLoggingEnabled(true);
        }
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Schema changes are not migrated: the table is dropped and rebuilt empty, so every cached
     * entry is lost.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        recreateDB(db);
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        recreateDB(db);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        db.enableWriteAheadLogging();
    }

    /**
     * Returns null when no row matches the URL. Because url is the primary key, at most one row
     * matches; the loop would keep the last row read.
     */
    @Nullable
    public Binary getCachedEntry(String url) {
        SQLiteDatabase db = this.getReadableDatabase();

        String[] projection = {
                "mime_type",
                "payload",
                "gzipped",
                "time_saved"
        };

        // Filter by URL
        String selection = "url = ?";
        String[] selectionArgs = {url};

        Cursor c = db.query(
                        "url_cache",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        null
                );

        Binary v = null;
        while (c.moveToNext()) {
            final String mimeType = c.getString(c.getColumnIndexOrThrow("mime_type"));
            final byte[] payload = c.getBlob(c.getColumnIndexOrThrow("payload"));
            final int gzipped = c.getInt(c.getColumnIndexOrThrow("gzipped"));
            final long timeSaved = c.getLong(c.getColumnIndexOrThrow("time_saved"));
            // Any nonzero stored gzipped value maps back to true.
            v = new Binary(mimeType, payload, ( gzipped != 0 ), timeSaved);
        }
        c.close();
        return v;
    }

    /**
     * Writes synchronously on the calling thread. Parameters 1 to 5 follow the column order in the
     * INSERT template: url, mime_type, payload, gzipped, time_saved.
     */
    public void put(String url, Binary content) {
        final SQLiteStatement stmt = getPutStmt();
        stmt.clearBindings();
        stmt.bindString(1, url);
        stmt.bindString(2, content.getMimeType());
        stmt.bindBlob(3, content.getPayload());
        stmt.bindLong(4, content.isGzipped() ? 1 : 0);
        stmt.bindLong(5, content.getTimestamp());
        stmt.execute();
        // Clearing again after execute leaves the reused statement with no values bound between
        // calls.
        stmt.clearBindings();
    }

    public void delete(String url) {
        final SQLiteStatement stmt = getDeleteURLStmt();
        stmt.clearBindings();
        stmt.bindString(1, url);
        stmt.execute();
        stmt.clearBindings();
    }

    /**
     * Asynchronous form of put. The row exists only once the pipeline has run the task, so a
     * getCachedEntry made right after this returns may not see it yet.
     */
    public void postPut(final String url, final Binary entry, final Pipeline.Priority priority) {
        storage.submit(new Pipeline.Task(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                UrlCacheDbHelper.this.put(url, entry);
                return null;
            }
        }, priority));
    }

    /**
     * Deletes are always queued at CRITICAL priority, while postPut uses the caller's priority.
     */
    public void postDelete(final String url) {
        storage.submit(new Pipeline.Task(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                UrlCacheDbHelper.this.delete(url);
                return null;
            }
        }, Pipeline.Priority.CRITICAL));
    }

    /**
     * Each statement getter compiles its SQL once against the writable database and returns the
     * same object afterwards; Locale.ROOT keeps String.format independent of the device locale.
     */
    private SQLiteStatement getHasURLStmt() {
        final String TEMPLATE = "SELECT COUNT(%s) FROM %s WHERE %s = ?;";
        if (hasURLStmt == null) {
            hasURLStmt = getWritableDatabase().compileStatement(String.format(Locale.ROOT,
                    TEMPLATE,
                    "url", "url_cache", "url"));
        }
        return hasURLStmt;
    }

    private SQLiteStatement getPutStmt() {
        final String TEMPLATE = "INSERT OR REPLACE INTO %s (%s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?);";
        if (putStmt == null) {
            putStmt = getWritableDatabase().compileStatement(String.format(Locale.ROOT,
                    TEMPLATE,
                    "url_cache", "url", "mime_type", "payload",
                    "gzipped", "time_saved"));
        }
        return putStmt;
    }

    private SQLiteStatement getDeleteURLStmt() {
        final String TEMPLATE = "DELETE FROM %s WHERE %s = ?;";
        if (deleteURLStmt == null) {
            deleteURLStmt = getWritableDatabase().compileStatement(String.format(Locale.ROOT,
                    TEMPLATE,
                    "url_cache", "url"));
        }
        return deleteURLStmt;
    }

    /**
     * Empties the cache by dropping and rebuilding the table in a CRITICAL-priority pipeline task.
     */
    public void postClearCache() {
        storage.submit(new Pipeline.Task(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                recreateDB(getWritableDatabase());
                return null;
            }
        }, Pipeline.Priority.CRITICAL));
    }

    /**
     * Drops url_cache if it exists, then rebuilds it through onCreate, leaving an empty table.
     */
    private void recreateDB(SQLiteDatabase db) {
        ItvLog.d(TAG, "recreateDB()");
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }
}
