package ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase

import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.valsaFen.data.remote.model.ContentSourceSentDataEntity

import com.google.gson.Gson

/** The DRM request of the last content source kept on the device (JSON under [KEY]); null when none was kept. */
class GetLastContentSourceDataUseCase {
    operator fun invoke(): ContentSourceSentDataEntity? =
        Store.getString(KEY).takeIf { it.isNotEmpty() }?.let { runCatching { Gson().fromJson(it, ContentSourceSentDataEntity::class.java) }.getOrNull() }

    companion object {
        const val KEY = "LAST_CONTENT_SOURCE_DATA"
    }
}
