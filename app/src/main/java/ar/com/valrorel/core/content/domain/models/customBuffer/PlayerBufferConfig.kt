/*
 * Bundles an enable flag, device and content id lists, and a PlayerBuffer; each default instance
 * builds its own empty lists and buffer.
 */
package ar.com.valrorel.core.content.domain.models.customBuffer

import java.util.ArrayList

data class PlayerBufferConfig(
    var enabled: Boolean = false,
    var device: ArrayList<String> = arrayListOf(),
    var contentId: ArrayList<String> = arrayListOf(),
    var buffer: PlayerBuffer = PlayerBuffer()
)
