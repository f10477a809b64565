/*
 * Low-latency settings that default to disabled, zero speed bounds and 3000 ms for every offset.
 */
package ar.com.valrorel.core.content.domain.models.customBuffer

data class LowLatencyContentConfig (
    val enabled: Boolean = false,
    val minSpeed: Float = 0.0f,
    val maxSpeed: Float = 0.0f,
    val minOffsetMs: Long = 3000,
    val maxOffsetMs: Long = 3000,
    val targetOffsetMs: Long = 3000
)
