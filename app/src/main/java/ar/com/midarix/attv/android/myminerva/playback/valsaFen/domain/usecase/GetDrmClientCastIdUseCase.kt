package ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase

import ar.com.midarix.attv.android.myminerva.utils.Store

/** The DRM client id of the cast session kept on the device (empty when no cast session gave one). */
class GetDrmClientCastIdUseCase {
    operator fun invoke(): String = Store.getString(KEY)

    companion object {
        const val KEY = "DRM_CLIENT_CAST_ID"
    }
}
