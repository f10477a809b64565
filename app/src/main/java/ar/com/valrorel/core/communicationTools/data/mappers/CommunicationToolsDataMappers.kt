/*
 * Converts communication tool DTOs into their domain models by copying each field one to one. The
 * top-level mapper for CommunicationToolDTO calls the smaller mappers for days, hours, periods and
 * data entries. Each data entry in turn maps its own images, so one call converts the whole nested
 * tree. No field is filtered, renamed or given a default, and every list keeps its order and
 * length.
 */
package ar.com.valrorel.core.communicationTools.data.mappers

import ar.com.valrorel.core.communicationTools.data.models.CommToolImageDTO
import ar.com.valrorel.core.communicationTools.data.models.CommunicationToolDTO
import ar.com.valrorel.core.communicationTools.data.models.CommunicationToolDataDTO
import ar.com.valrorel.core.communicationTools.data.models.DaysDTO
import ar.com.valrorel.core.communicationTools.data.models.HoursDTO
import ar.com.valrorel.core.communicationTools.data.models.PeriodDTO
import ar.com.valrorel.core.communicationTools.domain.models.CommToolImageDomain
import ar.com.valrorel.core.communicationTools.domain.models.CommunicationToolDataDomain
import ar.com.valrorel.core.communicationTools.domain.models.CommunicationToolDomain
import ar.com.valrorel.core.communicationTools.domain.models.DaysDomain
import ar.com.valrorel.core.communicationTools.domain.models.HoursDomain
import ar.com.valrorel.core.communicationTools.domain.models.PeriodDomain

// Data to Domain
fun CommunicationToolDTO.toDomain(): CommunicationToolDomain {
    // Days and hours are single nested objects, so they are mapped directly. Periods and data are
    // lists mapped element by element, so an empty list in the DTO gives an empty list in the
    // domain model.
    return CommunicationToolDomain(
        id = id,
        title = title,
        displayPages = displayPages,
        active = active,
        days = days.toDomain(),
        hours = hours.toDomain(),
        periods = periods.map { it.toDomain() },
        logicType = logicType,
        data = data.map { it.toDomain() }
    )
}

/**
 * Both ends of the day range are copied as they are, with no reordering or range check here.
 */
fun DaysDTO.toDomain(): DaysDomain =
    DaysDomain(
        initialDay = initialDay,
        lastDay = lastDay
    )

fun HoursDTO.toDomain(): HoursDomain =
    HoursDomain(
        initialHour = initialHour,
        lastHour = lastHour
    )

/**
 * The promotion duration and timeBetween values pass through unchanged, with no unit conversion.
 */
fun PeriodDTO.toDomain(): PeriodDomain =
    PeriodDomain(
        promoDurationInDays = promoDurationInDays,
        timeBetween = timeBetween
    )

/**
 * Each flag and its button field are copied on their own. A button value is therefore kept even
 * when its matching has-flag is false, and any pairing between them is left to later code.
 */
fun CommunicationToolDataDTO.toDomain(): CommunicationToolDataDomain =
    CommunicationToolDataDomain(
        id = id,
        images = images.map { it.toDomain() },
        description = description,
        hasAction = hasAction,
        buttonAction = buttonAction,
        hasNextAction = hasNextAction,
        buttonNext = buttonNext,
        hasBackAction = hasBackAction,
        buttonBack = buttonBack,
        notShowAgain = notShowAgain,
    )

fun CommToolImageDTO.toDomain(): CommToolImageDomain =
    CommToolImageDomain(
        imagesURL = imagesURL,
        orientation = orientation,
        deviceType = deviceType
    )
