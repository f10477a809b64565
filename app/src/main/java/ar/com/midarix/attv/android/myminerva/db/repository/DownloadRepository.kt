/*
 * Passes download lookups and due-date changes straight to DownloadDao, adding nothing. It offers
 * a LiveData form for observers and a suspend form for one-shot reads.
 */
package ar.com.midarix.attv.android.myminerva.db.repository

import androidx.lifecycle.LiveData
import ar.com.midarix.attv.android.myminerva.db.dao.DownloadDao
import ar.com.midarix.attv.android.myminerva.models.DownloadModel

/** The downloads of this device, by content id and account. */
class DownloadRepository(private val downloadDao: DownloadDao) {

    fun findByIdAndAccountId(id: String, accountId: Int): LiveData<DownloadModel?> =
        downloadDao.findByIdAndAccountId(id, accountId)

    suspend fun findByIdAndAccountIdAsync(id: String, accountId: Int): DownloadModel? =
        downloadDao.findByIdAndAccountIdAsync(id, accountId)

    /**
     * Matches by content id alone, while both lookups also take the account id.
     */
    suspend fun changeDueDateById(id: String, timeInMillis: Long) =
        downloadDao.changeDueDateById(id, timeInMillis)
}
