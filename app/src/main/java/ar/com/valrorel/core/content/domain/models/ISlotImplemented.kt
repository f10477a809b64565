package ar.com.valrorel.core.content.domain.models

/**
 * Enumerates six slot kinds: movies, series, live TV, channels, view-more and radio.
 */
enum class ISlotImplemented {
    MOVIE, SERIES, LIVE_TV, CHANNEL, VIEW_MORE, RADIO
}
