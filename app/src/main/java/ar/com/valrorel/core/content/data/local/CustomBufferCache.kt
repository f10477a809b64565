/*
 * Keeps the buffer and low-latency settings taken from one CustomBufferDataResponse. Any caller
 * can read them, but they change only through updateCache and clearCache. updateCache maps each
 * part of the response into a domain config and replaces every field in one call. clearCache
 * resets each field to null or an empty list, so readers must treat null as not yet loaded or
 * already cleared.
 */
package ar.com.valrorel.core.content.data.local

import ar.com.valrorel.core.content.data.remote.models.CustomBufferDataResponse
import ar.com.valrorel.core.content.domain.models.customBuffer.ExtraBuffer
import ar.com.valrorel.core.content.domain.models.customBuffer.LowLatencyContentConfig
import ar.com.valrorel.core.content.domain.models.customBuffer.LowLatencyPlayerConfig
import ar.com.valrorel.core.content.domain.models.customBuffer.PlayerBufferConfig

class CustomBufferCache {
    var extraBuffer: ExtraBuffer? = null
        private set
    var lowLatencyPlayerConfig: LowLatencyPlayerConfig? = null
        private set
    var lowLatencyContentConfig: LowLatencyContentConfig? = null
        private set
    var lowLatencyContents: List<String> = emptyList()
        private set
    var playerBufferConfig: PlayerBufferConfig? = null
        private set

    fun updateCache(data: CustomBufferDataResponse) {
        extraBuffer = data.customBuffer.mapToExtraBuffer()
        lowLatencyPlayerConfig = data.lowLatency.mapToLowLatencyPlayerConfig()
        // Both low-latency configs are built from the same lowLatency section of the response.
        lowLatencyContentConfig = data.lowLatency.mapToLowLatencyContentConfig()
        // Unlike the other fields, the channel list is stored as given, without mapping.
        lowLatencyContents = data.lowLatency.channelList
        playerBufferConfig = data.valsaFenBuffer.mapToPlayerBuffer()
    }


    fun clearCache() {
        extraBuffer = null
        lowLatencyPlayerConfig = null
        lowLatencyContentConfig = null
        lowLatencyContents = emptyList()
        playerBufferConfig = null
    }
}
