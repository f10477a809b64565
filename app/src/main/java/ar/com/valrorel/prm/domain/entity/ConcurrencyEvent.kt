package ar.com.valrorel.prm.domain.entity

/**
 * The playback state reported to the concurrency check; value is the status sent (upper-cased on
 * the REST call). Pause and Stop carry the bookmark where the user left; ConcurrencyEvent.Stop
 * alone is a stop without one.
 */
sealed class ConcurrencyEvent(val value: String) {
    object Play : ConcurrencyEvent("play")
    data class Pause(val bookmark: Int) : ConcurrencyEvent("pause")
    data class Stop(val bookmark: Int) : ConcurrencyEvent("stop") {
        companion object : ConcurrencyEvent("stop")
    }
}
