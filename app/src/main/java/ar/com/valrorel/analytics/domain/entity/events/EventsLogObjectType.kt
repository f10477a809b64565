/*
 * Fixed set of object kinds an events-log entry can be tagged with.
 */
package ar.com.valrorel.analytics.domain.entity.events

enum class EventsLogObjectType {
    LIVE_CHANNEL,
    PPV_CHANNEL,
    REVERSE_EPG,
    CUTV,
    VOD,
    NDVR,
    RESTART_TV,
    TRAILER,
    VOD_BUNDLE,
    OTHER
}
