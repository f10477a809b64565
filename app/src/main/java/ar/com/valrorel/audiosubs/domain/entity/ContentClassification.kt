/*
 * Pairs a ContentCategory with a ContentType, the form the repositories take.
 */
package ar.com.valrorel.audiosubs.domain.entity

data class ContentClassification(
    val category: ContentCategory,
    val type: ContentType
)
