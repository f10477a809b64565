/*
 * Deserializable group of content items tagged by a type string; an absent content list decodes as
 * empty.
 */
package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class SourcesM11Content(
    val type: String,
    val content: List<ContentM11DataResponse>? = emptyList(),
)
