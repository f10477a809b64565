/*
 * Serializable wrapper that reads its whole CommunicationToolsData payload from the required body
 * key.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

@Serializable
data class CommunicationToolsResponse(
    val body: CommunicationToolsData
)
