/*
 * Decodes a buffer-configuration payload with kotlinx.serialization into response classes whose
 * fields are all nullable or defaulted, then maps parts of it into domain models. Because every
 * property has a default, a payload missing a key or section still decodes to empty lists, nulls
 * or empty nested objects. The mapping functions replace each null with false, zero or an empty
 * string, so the domain objects they build never hold nulls. The low-latency block feeds two
 * separate domain configs, one for player buffering and one for content playback speed and live
 * offset.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.domain.models.customBuffer.ExtraBuffer
import ar.com.valrorel.core.content.domain.models.customBuffer.LowLatencyContentConfig
import ar.com.valrorel.core.content.domain.models.customBuffer.LowLatencyPlayerConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each top-level section defaults to an empty nested object, so callers can map it without a null
 * check.
 */
@Serializable
data class CustomBufferDataResponse(
    val customBuffer: CustomBufferItem = CustomBufferItem(),
    var lowLatency: LowLatency = LowLatency(),
    var valsaFenBuffer: ValsaFenBufferResponse = ValsaFenBufferResponse()
) {
    @Serializable
    data class CustomBufferItem(
        @SerialName("buffered_ids") val bufferedIds: ArrayList<BufferedId> = arrayListOf(),
        @SerialName("default_extra_buffer_min") val defaultExtraBufferMin: Int? = null,
        @SerialName("default_extra_buffer_max") val defaultExtraBufferMax: Int? = null
    ) {
        @Serializable
        data class BufferedId(
            @SerialName("id") val id: String? = null,
            @SerialName("extrabuffer_min") val extrabufferMin: Int? = null,
            @SerialName("extra_buffer_max") val extraBufferMax: Int? = null
        ) {
            /**
             * A missing id becomes an empty string and missing limits become 0.
             */
            fun mapToExtraBufferId() =
                ExtraBuffer.BufferedId(
                    id = this.id ?: "",
                    extrabufferMin = this.extrabufferMin ?: 0,
                    extraBufferMax = this.extraBufferMax ?: 0
                )
        }


        /**
         * Converts every entry in list order; an empty bufferedIds list yields an empty list, and
         * absent defaults become 0.
         */
        fun mapToExtraBuffer() = ExtraBuffer(
            bufferedIds = ArrayList(this.bufferedIds.map {  it.mapToExtraBufferId() }),
            defaultExtraBufferMin = this.defaultExtraBufferMin ?: 0,
            defaultExtraBufferMax = this.defaultExtraBufferMax ?: 0,
        )
    }


    /**
     * The enabled key takes its name from the property; channelList is read by neither mapper
     * below.
     */
    @Serializable
    data class LowLatency (
        var enabled: Boolean? = null,
        @SerialName("enabledContent")var enabledContent: Boolean? = null,
        @SerialName("minBufferMs")var minBufferMs: Int? = null,
        @SerialName("maxBufferMs")var maxBufferMs: Int? = null,
        @SerialName("minSpeed")var minSpeed: Float? = null,
        @SerialName("maxSpeed") var maxSpeed: Float? = null,
        @SerialName("bufferForPlayback")var bufferForPlayback: Int? = null,
        @SerialName("rebufferForPlayback")var rebufferForPlayback: Int? = null,
        @SerialName("targetOffsetMs")var targetOffsetMs: Long? = null,
        @SerialName("minOffsetMs")var minOffsetMs: Long? = null,
        @SerialName("maxOffsetMs")var maxOffsetMs: Long? = null,
        @SerialName("channelList")var channelList: ArrayList<String> = arrayListOf()
    ){
        /**
         * Uses only the enabled flag and the four buffer durations, e.g.
         * {"enabled":true,"minBufferMs":500} gives true, 500 and zeros for the other three.
         */
        fun mapToLowLatencyPlayerConfig(): LowLatencyPlayerConfig {
            return LowLatencyPlayerConfig(
                this.enabled ?: false,
                this.minBufferMs ?: 0,
                this.maxBufferMs ?: 0,
                this.bufferForPlayback ?: 0,
                this.rebufferForPlayback ?: 0
            )
        }
        /**
         * Example: enabledContent null with enabled true gives true; both null gives false.
         */
        fun mapToLowLatencyContentConfig(): LowLatencyContentConfig {
            return LowLatencyContentConfig(
                // Falls back to the player-wide flag when no content-specific flag is set
                this.enabledContent ?: this.enabled ?: false,
                this.minSpeed ?: 0.0f,
                this.maxSpeed ?: 0.0f,
                this.minOffsetMs ?: 0,
                this.maxOffsetMs ?: 0,
                this.targetOffsetMs ?: 0
            )
        }
    }
}
