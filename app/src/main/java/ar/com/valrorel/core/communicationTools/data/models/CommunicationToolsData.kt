/*
 * Serializable wrapper whose single required field holds a list of CommunicationToolDTO entries.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

@Serializable
data class CommunicationToolsData(
    val data: List<CommunicationToolDTO>
)
