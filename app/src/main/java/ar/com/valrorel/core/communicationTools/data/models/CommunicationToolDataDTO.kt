/*
 * Serializable record for one communication tool: description, images, and flag-plus-label pairs
 * for the action, next and back buttons.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

/**
 * Only images may be absent from the input, in which case it becomes an empty list.
 */
@Serializable
data class CommunicationToolDataDTO(
    val id: String,
    val images: List<CommToolImageDTO> = emptyList(),
    val description: String,
    val hasAction: Boolean,
    val buttonAction: String,
    val hasNextAction: Boolean,
    val buttonNext: String,
    val hasBackAction: Boolean,
    val buttonBack: String,
    val notShowAgain: Boolean,
)
