/*
 * Pairs a resource id with its content type in one immutable value.
 */
package ar.com.valrorel.core.content.domain.models.relatedContentRequest

data class PostPlaySimilarsRequest(
    val resourceId: String,
    val contentType: String,
)
