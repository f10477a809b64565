/*
 * Holds one content row as an immutable data class, so equality, hashing and copy cover every
 * field.
 */
package ar.com.valrorel.core.database

/**
 * Only purchased, endCreditsDuration, episodeNumber, seasonNumber and price may be null; every
 * other field needs a value.
 */
data class Content(
    val id: String,
    val type: String,
    val title: String,
    val genre: String,
    val releasedYear: Long,
    val runtime: Long,
    val bookmarkPosition: Long,
    val purchased: Boolean?,
    val purchasedProof: String,
    val contentType: String,
    val resourceId: String,
    val endCreditsDuration: Long?,
    val seasonId: String,
    val seriesId: String,
    val episodeNumber: Long?,
    val seasonNumber: Long?,
    val episodeTitle: String,
    val reducedDescription: String,
    val description: String,
    val price: Double?
)
