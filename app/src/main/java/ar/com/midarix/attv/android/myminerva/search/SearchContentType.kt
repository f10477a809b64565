package ar.com.midarix.attv.android.myminerva.search

/** The kinds of result the search screen shows, one stripe holder each (StripesHandler). */
enum class SearchContentType {
    CHANNELS,
    TV_SCHEDULE,
    VOD,
    REC,
    PRIME_VIDEO,
    CNC_HBO,
    CNC_UNIVERSAL,
    CNC_START,
    CNC_DISNEY,
    CNC_PARAMOUNT
}
