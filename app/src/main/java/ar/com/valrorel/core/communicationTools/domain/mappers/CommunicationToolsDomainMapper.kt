/*
 * Converts communication-tool domain models into presentation models for one device type. A tool
 * keeps only its id and title, plus its data pages in their original order; display rules such as
 * days, hours, periods and logicType are not carried over. Each page turns its image list into a
 * single URL with toImageUrl.
 */
package ar.com.valrorel.core.communicationTools.domain.mappers

import ar.com.valrorel.core.communicationTools.domain.models.CommunicationToolDataDomain
import ar.com.valrorel.core.communicationTools.domain.models.CommunicationToolDomain
import ar.com.valrorel.core.communicationTools.domain.models.toImageUrl
import ar.com.valrorel.core.communicationTools.presentation.models.CommunicationTool
import ar.com.valrorel.core.communicationTools.presentation.models.CommunicationToolPage

/**
 * deviceType is only forwarded to each page. An empty data list gives a tool with no pages.
 */
fun CommunicationToolDomain.toPresentation(deviceType: String): CommunicationTool {
    return CommunicationTool(
        id = id,
        title = title,
        pages = data.map { it.toPresentation(deviceType) }
    )
}

/**
 * Images collapse to one URL, which is empty when nothing matches deviceType.
 */
fun CommunicationToolDataDomain.toPresentation(deviceType: String): CommunicationToolPage {
    // Every field except images is copied one to one, so the button labels and flags stay exactly
    // as the domain holds them.
    return CommunicationToolPage(
        id = id,
        image = images.toImageUrl(deviceType),
        description = description,
        hasAction = hasAction,
        buttonAction = buttonAction,
        hasNextAction = hasNextAction,
        buttonNext = buttonNext,
        hasBackAction = hasBackAction,
        buttonBack = buttonBack,
        notShowAgain = notShowAgain,
    )
}
