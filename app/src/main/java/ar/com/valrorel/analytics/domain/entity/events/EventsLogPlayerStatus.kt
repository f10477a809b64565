/*
 * Fixed set of two player-status values for events-log entries: USER_COMMAND or END_OF_FILE.
 */
package ar.com.valrorel.analytics.domain.entity.events

enum class EventsLogPlayerStatus {
    USER_COMMAND,
    END_OF_FILE
}
