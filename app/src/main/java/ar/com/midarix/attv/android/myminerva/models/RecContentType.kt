package ar.com.midarix.attv.android.myminerva.models

// Whether a recording is a single programme or a whole season.
enum class RecContentType { SINGLE_RECORDING, SEASON_RECORDING }
