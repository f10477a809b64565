/*
 * One page's image, description, notShowAgain flag, and a flag plus label for each action, next
 * and back button.
 */
package ar.com.valrorel.core.communicationTools.presentation.models

data class CommunicationToolPage(
    val id: String,
    val image: String,
    val description: String,
    val hasAction: Boolean,
    val buttonAction: String,
    val hasNextAction: Boolean,
    val buttonNext: String,
    val hasBackAction: Boolean,
    val buttonBack: String,
    val notShowAgain: Boolean
)
