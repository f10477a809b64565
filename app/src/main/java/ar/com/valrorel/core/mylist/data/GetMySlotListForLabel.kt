package ar.com.valrorel.core.mylist.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.data.remote.mappers.isPhoneScreen
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.mylist.data.mappers.toSlotList
import ar.com.valrorel.core.mylist.domain.models.FavoriteLabel
import ar.com.valrorel.core.mylist.domain.models.MySlotList
import kotlinx.coroutines.flow.firstOrNull

/**
 * Extensión de [MyListRepositoryImpl] que obtiene una página de contenidos de una etiqueta de mi lista
 * y la convierte en un [MySlotList] ordenado y filtrado.
 * Devuelve null si [getMyListContents] no emite ningún resultado.
 *
 * @param label La etiqueta de mi lista a consultar.
 * @param contentType Tipo de contenido; "CHANNEL" indica canales.
 */
internal suspend fun MyListRepositoryImpl.getMySlotListForLabel(
    label: FavoriteLabel,
    page: Int,
    size: Int,
    implementations: Implementations,
    contentType: String,
): Either<MySlotList, ErrorNetwork>? {
    // Only the first emission is used. Null is returned when the flow completes without emitting.
    val response =
        getMyListContents(label.id, page, size)
            .firstOrNull()
            ?: return null

    return response.carryOn {
        val list =
            toSlotList(
                it,
                implementations,
                contentType == "CHANNEL",
                getSDKPlatformUseCase(),
                isPhoneScreen(commonData.sdkDevice),
            )

        // Slots are ordered first and then filtered by validSlots. hasNextPage defaults to false
        // when the response omits it.
        Either.Success(
            MySlotList(
                validSlots(
                    getSlotsOrdered(list, getSDKPlatformUseCase(), contentType),
                ),
                it.getterHasNextPage() ?: false,
            ),
        )
    }
}
