/*
 * Holds kotlinx.serialization models for a remote buffering payload and turns them into domain
 * configs. Every field has a default, so a missing key decodes to null or an empty list instead of
 * failing. The map functions are the only bridge to the domain types, and each replaces a null
 * number with zero and a null flag with false. LowLatency feeds two separate configs: one for the
 * player's buffer sizes and one for content playback speed and offset.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.domain.models.customBuffer.ExtraBuffer
import ar.com.valrorel.core.content.domain.models.customBuffer.LowLatencyContentConfig
import ar.com.valrorel.core.content.domain.models.customBuffer.LowLatencyPlayerConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CustomBufferData(
    val customBuffer: CustomBufferItem = CustomBufferItem(),
    var lowLatency: LowLatency = LowLatency()
) {
    @Serializable
    data class CustomBufferItem(
        @SerialName("buffered_ids")
        val bufferedIds: ArrayList<BufferedId> = arrayListOf(),
        @SerialName("default_extra_buffer_min")
        val defaultExtraBufferMin: Int? = null,
        @SerialName("default_extra_buffer_max")
        val defaultExtraBufferMax: Int? = null
    ) {
        @Serializable
        data class BufferedId(
            val id: String? = null,
            @SerialName("extrabuffer_min")
            val extrabufferMin: Int? = null,
            @SerialName("extra_buffer_max")
            val extraBufferMax: Int? = null,
        ) {
            fun mapToExtraBufferId(): ExtraBuffer.BufferedId {
                return ExtraBuffer.BufferedId(
                    id = this.id ?: "",
                    minimum = this.extrabufferMin ?: 0,
                    maximum = this.extraBufferMax ?: 0
                )
            }
        }

        /**
         * Maps each entry in list order and copies the result into a new ArrayList; an empty list
         * gives an empty one, and absent defaults become 0.
         */
        fun mapToExtraBuffer(): ExtraBuffer {
            return ExtraBuffer(
                bufferedIds = ArrayList(this.bufferedIds.map { it.mapToExtraBufferId() }),
                defaultMinimum = this.defaultExtraBufferMin ?: 0,
                defaultMaximum = this.defaultExtraBufferMax ?: 0
            )
        }
    }

    @Serializable
    data class LowLatency(
        var enabled: Boolean? = null,
        var enabledContent: Boolean? = null,
        var minBufferMs: Int? = null,
        var maxBufferMs: Int? = null,
        var minSpeed: Float? = null,
        var maxSpeed: Float? = null,
        var bufferForPlayback: Int? = null,
        var rebufferForPlayback: Int? = null,
        var targetOffsetMs: Long? = null,
        var minOffsetMs: Long? = null,
        var maxOffsetMs: Long? = null,
        var channelList: ArrayList<String> = arrayListOf()
    ) {
        /**
         * Reads only the general enabled flag and the buffer sizes; enabledContent plays no part
         * here.
         */
        fun mapToLowLatencyPlayerConfig(): LowLatencyPlayerConfig {
            return LowLatencyPlayerConfig(
                enabled = this.enabled ?: false,
                minBufferMs = this.minBufferMs ?: 0,
                maxBufferMs = this.maxBufferMs ?: 0,
                bufferForPlayback = this.bufferForPlayback ?: 0,
                rebufferForPlayback = this.rebufferForPlayback ?: 0
            )
        }

        /**
         * enabledContent wins when set, else enabled, else false: with enabledContent null and
         * enabled true the result is true, but enabledContent false with enabled true gives false.
         */
        fun mapToLowLatencyContentConfig(): LowLatencyContentConfig {
            return LowLatencyContentConfig(
                isEnabled = this.enabledContent ?: this.enabled ?: false,
                minSpeed = this.minSpeed ?: 0f,
                maxSpeed = this.maxSpeed ?: 0f,
                minOffsetMs = this.minOffsetMs ?: 0L,
                maxOffsetMs = this.maxOffsetMs ?: 0L,
                targetOffsetMs = this.targetOffsetMs ?: 0L
            )
        }
    }
}
