package ar.com.valrorel.domain.entity

/**
 * What is playing: a live channel (LIVE_NOW at the live edge, LIVE once moved off it,
 * LIVE_RESTRICTED when parental control blocks it), a catch-up programme, a recording, a movie, an
 * episode of a series or a trailer.
 */
enum class ContentType {
    LIVE,
    LIVE_NOW,
    LIVE_RESTRICTED,
    CATCH_UP,
    RECORDING,
    MOVIE,
    SERIES,
    TRAILER
}
