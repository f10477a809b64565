/*
 * Event kinds the events log records: tuning, playback, purchases, buffering, trick play,
 * recording and searches.
 */
package ar.com.valrorel.analytics.domain.entity.events

enum class EventsLogType {
    TUNE_IN,
    TUNE_OUT,
    START_PLAYING,
    STOP_PLAYING,
    PURCHASE_VOD,
    PURCHASE_VOD_BUNDLE,
    BUFFERING,
    ASSET_TRICK_PLAY,
    LIVE_TRICK_PLAY,
    START_RECORDING,
    STOP_RECORDING,
    SEARCH_ALL,
    SEARCH_VOD,
    SEARCH_EPG
}
