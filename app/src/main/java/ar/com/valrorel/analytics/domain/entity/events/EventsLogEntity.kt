/*
 * Serializable record of one log event, in which only the event type and the log level must be
 * given and every other field has a default.
 */
package ar.com.valrorel.analytics.domain.entity.events

import kotlinx.datetime.Clock
import kotlinx.serialization.Serializable

/**
 * The default eventTime is read from the system clock, in epoch milliseconds, each time an
 * instance is built without one.
 */
@Serializable
internal data class EventsLogEntity(
    val eventTime: Long = Clock.System.now().toEpochMilliseconds(),
    val protocol: EventsLogProtocol = EventsLogProtocol.HLS,
    val eventType: EventsLogType,
    val logLevel: EventsLogLevel,
    val objectType: EventsLogObjectType = EventsLogObjectType.OTHER,
    val objectId: String = "",
    val assetId: String = "",
    val playerStatus: String = "",
    val duration: Int = 0,
    val trickPlay: EventsLogTrickplay = EventsLogTrickplay.NONE,
    val eventValue: String = ""
)
