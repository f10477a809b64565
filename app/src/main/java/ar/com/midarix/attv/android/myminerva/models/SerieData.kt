package ar.com.midarix.attv.android.myminerva.models

import java.io.Serializable

// Series of a downloaded episode, kept with the download to list it by season.
data class SerieData(
    val seriesId: String = "",
    val serieTitle: String = "",
    val seasonNumber: Int = 0,
    val episodeNumber: Int = 0,
    val coverUrl: String = ""
) : Serializable
