/*
 * Holds mutable buffer settings whose defaults leave it disabled, detached and with every offset
 * at zero.
 */
package ar.com.valrorel.core.content.domain.models.customBuffer

data class PlayerBuffer(
    var enabled: Boolean = false,
    var targetBuffer: Float = 0f,
    var targetOffset: Float = 0f,
    var minimumOffset: Float = 0f,
    var maximumOffset: Float = 0f,
    var forceSeekOffset: Float = 0f,
    var isAttached: Boolean = false
)
