/*
 * Holds a communication tool's id, title and its ordered list of pages.
 */
package ar.com.valrorel.core.communicationTools.presentation.models

data class CommunicationTool(
    val id: String,
    val title: String,
    val pages: List<CommunicationToolPage>
)
