/*
 * Declares the Room database with its two DAO accessors and hands out one shared instance per
 * process. getDatabase first checks the volatile field without locking, then checks again inside a
 * lock on the companion, so only the first caller builds the database and later calls get the
 * cached one. The builder receives the application context, so the shared instance does not keep
 * the caller's context.
 */
package ar.com.midarix.attv.android.myminerva.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import ar.com.midarix.attv.android.myminerva.db.dao.DownloadDao
import ar.com.midarix.attv.android.myminerva.db.dao.ParentalControlDao
import ar.com.midarix.attv.android.myminerva.models.DownloadModel

/** The app's local database: downloads and the selected profile's parental control (FlowRoomDatabase_Impl). */
@Database(entities = [DownloadModel::class], version = 1, exportSchema = false)
abstract class FlowRoomDatabase : RoomDatabase() {

    abstract fun downloadDao(): DownloadDao

    abstract fun parentalControlDao(): ParentalControlDao

    companion object {
        @Volatile
        private var INSTANCE: FlowRoomDatabase? = null

        /** One database per process, opened on first use. */
        fun getDatabase(context: Context): FlowRoomDatabase =
            INSTANCE ?: synchronized(this) {
                // The second null check catches a thread that was waiting on the lock while
                // another thread built the instance.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    FlowRoomDatabase::class.java,
                    "flow_database"
                ).build().also { INSTANCE = it }
            }
    }
}
