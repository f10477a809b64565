/*
 * Declares the Room queries over the downloadModel table. It covers inserts, deletes and updates,
 * plus reads returned either as LiveData, which re-emit when the table changes, or as suspend
 * calls that read once. Progress, state and path updates pick the row by notificationId, while
 * bookmark, due date and deleteById pick it by the content id.
 */
package ar.com.midarix.attv.android.myminerva.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ar.com.midarix.attv.android.myminerva.models.DownloadModel
import ar.com.midarix.attv.android.myminerva.models.DownloadStatus

/** The downloads of this device (table downloadModel); DownloadDao_Impl holds the queries. */
@Dao
interface DownloadDao {
    /**
     * REPLACE acts on a key conflict, and the table's primary key is notificationId, so a model
     * whose notificationId already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg downloadModel: DownloadModel)

    @Delete
    suspend fun delete(downloadModel: DownloadModel)

    @Update
    suspend fun update(vararg download: DownloadModel)

    @Query("DELETE FROM downloadModel WHERE id = :downloadId")
    suspend fun deleteById(downloadId: String)

    /**
     * When no notificationId matches, no row changes and the call still completes normally.
     */
    @Query("UPDATE downloadModel SET percent = :percent, size = :size WHERE notificationId = :id")
    suspend fun updatePercentAndSize(id: Int, percent: Int, size: Long)

    @Query("UPDATE downloadModel SET status = :status WHERE notificationId = :notificationId")
    suspend fun updateState(notificationId: Int, status: DownloadStatus)

    @Query("UPDATE downloadModel SET path = :path WHERE notificationId = :notificationId")
    suspend fun updatePath(notificationId: Int, path: String)

    @Query("UPDATE downloadModel SET bookmarkPosition = :bookmark WHERE id = :id")
    suspend fun changeBookmark(id: String, bookmark: Int)

    @Query("UPDATE downloadModel SET dueDate = :timeInMillis WHERE id = :id")
    suspend fun changeDueDateById(id: String, timeInMillis: Long)

    @Query("SELECT * FROM downloadModel")
    fun getAll(): LiveData<List<DownloadModel>>

    @Query("SELECT * FROM downloadModel")
    suspend fun getAllAsync(): List<DownloadModel>

    @Query("SELECT * FROM downloadModel WHERE accountId IS NULL")
    suspend fun getAllEmptyAccountIdAsync(): List<DownloadModel>

    /**
     * id is not a key of the table, so several rows can match; a single-row result takes the first
     * one.
     */
    @Query("SELECT * FROM downloadModel WHERE id = :idDownload")
    fun findById(idDownload: String): LiveData<DownloadModel?>

    @Query("SELECT * FROM downloadModel WHERE id = :idDownload AND accountId = :accountId LIMIT 1")
    fun findByIdAndAccountId(idDownload: String, accountId: Int): LiveData<DownloadModel?>

    @Query("SELECT * FROM downloadModel WHERE id = :idDownload")
    suspend fun findByIdAsync(idDownload: String): DownloadModel?

    @Query("SELECT * FROM downloadModel WHERE (status = 'PENDING' OR status = 'DOWNLOADING' OR status = 'PAUSED') AND accountId = :accountId ORDER BY notificationId LIMIT 1 ")
    suspend fun getNextDownload(accountId: Int): DownloadModel?

    @Query("SELECT * FROM downloadModel WHERE id = :idDownload AND accountId = :accountId LIMIT 1")
    suspend fun findByIdAndAccountIdAsync(idDownload: String, accountId: Int): DownloadModel?

    @Query("SELECT * FROM downloadModel WHERE percent = 100")
    fun findDownloadsFinished(): LiveData<List<DownloadModel>>

    /**
     * Compares the stored status text with the literal CANCELED, so the stored form of that status
     * must spell it exactly.
     */
    @Query("SELECT * FROM downloadModel WHERE status != 'CANCELED'")
    fun getAllValidsDownloads(): LiveData<List<DownloadModel>>

    /**
     * Rows with accountId 0 are also returned to every account. For example, account 7 gets the
     * rows for 7 plus the rows for 0.
     */
    @Query("SELECT * FROM downloadModel WHERE accountId = :accountId OR accountId= 0")
    fun findByAccountId(accountId: Int): LiveData<List<DownloadModel>>

    /**
     * Same filter as findByAccountId, read once instead of observed.
     */
    @Query("SELECT * FROM downloadModel WHERE accountId = :accountId OR accountId= 0")
    suspend fun findByAccountIdAsync(accountId: Int): List<DownloadModel>
}
