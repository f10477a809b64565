/*
 * Deserializes a remote player-buffer payload and converts it to the domain PlayerBufferConfig,
 * with every field optional so partial payloads still parse.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.domain.models.customBuffer.PlayerBuffer
import ar.com.valrorel.core.content.domain.models.customBuffer.PlayerBufferConfig
import kotlinx.serialization.Serializable

@Serializable
data class ValsaFenBufferResponse(
    var enabled: Boolean? = null,
    var device: ArrayList<String>? = null,
    var targetBuffer: Float? = null,
    var targetOffset: Float? = null,
    var minimumOffset: Float? = null,
    var maximumOffset: Float? = null,
    var forceSeekOffset: Float? = null,
    var live: Live? = Live(),
) {
    /**
     * Each missing value falls back to a default: false for enabled, empty lists for device and
     * content ids, and 0f for each buffer and offset value.
     */
    fun mapToPlayerBuffer(): PlayerBufferConfig {
        return PlayerBufferConfig(
            enabled ?: false,
            device ?: arrayListOf(),
            live?.contentId ?: arrayListOf(),
            PlayerBuffer(
                false,
                targetBuffer ?: 0f,
                targetOffset ?: 0f,
                minimumOffset ?: 0f,
                maximumOffset ?: 0f,
                forceSeekOffset ?: 0f
            ),
        )
    }

    /**
     * A null live object, like a null contentId, maps to an empty content-id list.
     */
    @Serializable
    data class Live(var contentId: ArrayList<String>? = null)
}
