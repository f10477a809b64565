package ar.com.midarix.attv.android.myminerva.analytics.redshift.data

import ar.com.midarix.attv.android.myminerva.analytics.redshift.data.remote.api.RedShiftService
import ar.com.midarix.attv.android.myminerva.analytics.redshift.data.remote.model.RedShiftLogModel

/** Sends the event batches to the RedShift events service; a batch that can't be sent is dropped. */
class RedShiftRepositoryImpl(private val service: RedShiftService) {
    suspend fun sendLog(log: RedShiftLogModel): Boolean =
        runCatching { service.sendLog(log).isSuccessful }.getOrDefault(false)
}
