/*
 * Trick-play actions for events-log entries, with NONE when no action applies.
 */
package ar.com.valrorel.analytics.domain.entity.events

enum class EventsLogTrickplay {
    FAST_FORWARD,
    REWIND,
    SKIP,
    PAUSE,
    SEEK,
    NONE
}
