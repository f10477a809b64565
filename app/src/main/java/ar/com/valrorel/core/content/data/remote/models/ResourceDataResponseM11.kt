/*
 * Serializable bookmark position and rent id; absent fields default to 0 and empty.
 */
package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class ResourceDataResponseM11(
    val bookmarkPosition: Int? = 0,
    val rentId: String? = ""
)
