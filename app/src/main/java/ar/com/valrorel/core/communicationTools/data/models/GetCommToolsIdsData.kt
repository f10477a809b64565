/*
 * Serializable wrapper that decodes a required list of strings under the data key.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

@Serializable
data class GetCommToolsIdsData(
    val data: List<String>
)
