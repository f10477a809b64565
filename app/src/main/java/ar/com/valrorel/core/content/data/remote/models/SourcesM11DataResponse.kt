/*
 * Deserializable top-level wrapper holding the required list of type-tagged content groups.
 */
package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class SourcesM11DataResponse(
    val source: List<SourcesM11Content>,
)
