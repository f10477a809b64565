/*
 * Holds one season's recording detail as text fields (IDs, season number, URIs, title) plus its
 * list of Recordings.
 */
package ar.com.valrorel.core.recordings.domain.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional when
 * decoding.
 */
@Serializable
data class RecDetailSeasonModel(
    val contentId: String = "",
    val contentType: String = "",
    val recordings: List<Recordings> = emptyList(),
    val seasonId: String = "",
    val seasonNumber: String = "",
    val seasonUri: String = "",
    val seriesId: String = "",
    val seriesUri: String = "",
    val title: String = "",
    val uri: String = "",
)
