package ar.com.valrorel.prm.domain.entity

/**
 * The outcome of a concurrency check: the playback session token the server granted (empty when
 * it sent none) and the playback event that was reported.
 */
data class ConcurrencyCheck(
    val playbackSessionToken: String,
    val status: ConcurrencyEvent
)
