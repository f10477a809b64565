package ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase

import ar.com.midarix.attv.android.myminerva.utils.Store

/** Keeps when the last content source was obtained. */
class StoreContentSourceTimeStampUseCase {
    operator fun invoke(timeStamp: Long = System.currentTimeMillis()) = Store.putLong(KEY, timeStamp)

    companion object {
        const val KEY = "contentSourceTimeStamp"
    }
}
