/*
 * Content of one communication tool: its images, its description, visibility flags and labels for
 * the action, next and back buttons, and a don't-show-again flag.
 */
package ar.com.valrorel.core.communicationTools.domain.models

data class CommunicationToolDataDomain(
    val id: String,
    val images: List<CommToolImageDomain>,
    val description: String,
    val hasAction: Boolean,
    val buttonAction: String,
    val hasNextAction: Boolean,
    val buttonNext: String,
    val hasBackAction: Boolean,
    val buttonBack: String,
    val notShowAgain: Boolean
)
