/*
 * Wraps a list of events in a RedShiftLogModel with the device type, the account and device ids
 * from Store and the current time, then passes it to the repository.
 */
package ar.com.midarix.attv.android.myminerva.analytics.redshift.domain

import ar.com.midarix.attv.android.myminerva.analytics.redshift.data.RedShiftRepositoryImpl
import ar.com.midarix.attv.android.myminerva.analytics.redshift.data.remote.model.RedShiftLogModel
import ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.usecase.GetDeviceTypeUseCase
import ar.com.midarix.attv.android.myminerva.models.Event
import ar.com.midarix.attv.android.myminerva.utils.Store

/** Sends events as one batch naming the device and the signed-in account. */
class RedShiftStrategy(
    private val repository: RedShiftRepositoryImpl,
    private val getDeviceTypeUseCase: GetDeviceTypeUseCase
) {
    /**
     * True only when the service accepted the batch. The timestamp is the time the batch is built,
     * not when the events happened.
     */
    suspend fun send(events: List<Event>): Boolean =
        repository.sendLog(
            RedShiftLogModel(
                deviceType = getDeviceTypeUseCase().name,
                accountId = Store.getAccountId(),
                deviceId = Store.getDeviceId(),
                timestamp = System.currentTimeMillis(),
                events = events
            )
        )
}
