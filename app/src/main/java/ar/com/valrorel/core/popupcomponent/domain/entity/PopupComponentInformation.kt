package ar.com.valrorel.core.popupcomponent.domain.entity

/**
 * What an event pop-up shows: its poster, the event's name, title and subtitle (the button's text),
 * the channel that carries it and the rating, captions and advertising notices; the schedule also
 * gives its description, its target (the channel number), whether it can be dismissed, whether its
 * buttons show and whether it leads to a channel.
 */
data class PopupComponentInformation(
    val image: String = "",
    val name: String = "",
    val title: String = "",
    val subtitle: String = "",
    val channelNumber: String = "",
    val ageRatingWarning: Boolean = false,
    val closedCaptionWarning: Boolean = false,
    val advertisementWarning: Boolean = false,
    val buttonTitle: String = "",
    val description: String = "",
    val url: String = "",
    val ignore: Boolean = false,
    val showButtonOptions: Boolean = false,
    val isChannel: Boolean = false
)
