/*
 * Serializable response wrapper whose required body field holds the decoded ids payload.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

@Serializable
data class GetCommToolsIdsResponse(
    val body: GetCommToolsIdsData
)
