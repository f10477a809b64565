/*
 * Holds a content id and its content type as one immutable value.
 */
package ar.com.valrorel.core.content.domain.models.relatedContentRequest

data class ContentSimilarsRequest(
    val id: String,
    val contentType: String,
)
