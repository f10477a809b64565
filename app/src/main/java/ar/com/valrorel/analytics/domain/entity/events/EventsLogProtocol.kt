/*
 * Streaming protocol values an events-log entry can carry: HLS or RTSP.
 */
package ar.com.valrorel.analytics.domain.entity.events

enum class EventsLogProtocol {
    HLS,
    RTSP
}
