/*
 * Severity of a log event; because FATAL follows INFO, ordinals don't rank severity.
 */
package ar.com.valrorel.analytics.domain.entity.events

internal enum class EventsLogLevel {
    ERROR,
    WARNING,
    INFO,
    FATAL,
    DEBUG
}
