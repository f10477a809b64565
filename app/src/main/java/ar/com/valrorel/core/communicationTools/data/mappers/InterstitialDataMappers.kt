package ar.com.valrorel.core.communicationTools.data.mappers

import ar.com.valrorel.core.communicationTools.data.models.Clients
import ar.com.valrorel.core.communicationTools.data.models.InterstitialData
import ar.com.valrorel.core.communicationTools.data.models.InterstitialsDataResponse
import ar.com.valrorel.core.communicationTools.data.models.PackLogics
import ar.com.valrorel.core.communicationTools.data.models.RedirectionLogics
import ar.com.valrorel.core.communicationTools.domain.models.InterstitialClients
import ar.com.valrorel.core.communicationTools.domain.models.InterstitialDomainData
import ar.com.valrorel.core.communicationTools.domain.models.InterstitialPackLogics
import ar.com.valrorel.core.communicationTools.domain.models.InterstitialRedirectionLogics
import ar.com.valrorel.core.communicationTools.domain.models.InterstitialsDTO

// Data → Domain

fun PackLogics.toDomain(): InterstitialPackLogics =
    InterstitialPackLogics(
        packIsNecessary,
        packNecessaryList,
        showIfHasPack,
        packToPromo,
    )

/**
 * These values are passed by position, so reordering the constructor parameters of
 * InterstitialRedirectionLogics would silently swap values of the same type.
 */
fun RedirectionLogics.toDomain(): InterstitialRedirectionLogics =
    InterstitialRedirectionLogics(
        redirectTypeId,
        redirectTypeName,
        redirectTo,
    )

/**
 * Images are mapped one by one in order. The text fields and the notShowAgain flag are copied
 * unchanged.
 */
fun InterstitialData.toDomain(): InterstitialDomainData =
    InterstitialDomainData(
        images = images.map { it.toDomain() },
        title = title,
        subtitle = subtitle,
        button = button,
        notShowAgain = notShowAgain,
    )

/**
 * deviceType is copied as given; Clients defaults it to an empty list when the serialized data
 * omits it.
 */
fun Clients.toDomain(): InterstitialClients =
    InterstitialClients(
        crm = crm,
        clientType = clientType,
        deviceType = deviceType,
        region = region,
        regionId = regionId
    )

/**
 * The result holds one element per logic model in the same order, and an empty model list gives an
 * empty result. interstitialId and interstitialPages are renamed to id and displayPages; all other
 * fields keep their names.
 */
fun InterstitialsDataResponse.toDomain(): List<InterstitialsDTO> =
    this.body.interstitialLogicModel.map { logic ->
        InterstitialsDTO(
            id = logic.interstitialId,
            displayPages = logic.interstitialPages,
            active = logic.active,
            logicType = logic.logicType,
            days = logic.days.toDomain(),
            hours  = logic.hours.toDomain(),
            periods = logic.periods.map { it.toDomain() },
            clients = logic.clients.toDomain(),
            data = logic.data.toDomain(),
            packLogics = logic.packLogics.toDomain(),
            redirectionLogics = logic.redirectionLogics.toDomain(),
        )
    }
