/*
 * Low-latency buffer settings, disabled by default, with zero buffer bounds and 2000 for both
 * playback thresholds.
 */
package ar.com.valrorel.core.content.domain.models.customBuffer

data class LowLatencyPlayerConfig (
    val enabled: Boolean = false,
    val minBufferMs: Int = 0,
    val maxBufferMs: Int = 0,
    val bufferForPlayback: Int = 2000,
    val rebufferForPlayback: Int = 2000
)
