package ar.com.valrorel.core.mylist.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.mylist.domain.models.FavoriteLabel
import ar.com.valrorel.core.mylist.domain.models.MyListChangeRequest
import kotlinx.coroutines.flow.firstOrNull

/**
 * Extensión de [MyListRepositoryImpl] que agrega o elimina un elemento de una etiqueta de mi lista personalizada.
 *
 * La función recibe una [MyListChangeRequest] que indica la acción a realizar:
 * - [MyListChangeRequest.MyListChangeEvent.DEL]: antes de eliminar, verifica que el contenido exista en la etiqueta.
 * - [MyListChangeRequest.MyListChangeEvent.ADD]: agrega el contenido a la etiqueta, incluyendo su tipo.
 *
 * Utiliza [setFavoriteLabel] internamente.
 * Devuelve [Either.Success] con [Unit] si la operación es exitosa, o el [ErrorNetwork] si falla.
 * Devuelve null si [setFavoriteLabel] no emite ningún resultado.
 *
 * @param label La etiqueta de mi lista sobre la que se opera.
 * @param myListChangeRequest Indica la acción a realizar y los datos del contenido.
 */
internal suspend fun MyListRepositoryImpl.changeMyListStateForLabel(
    label: FavoriteLabel,
    myListChangeRequest: MyListChangeRequest,
): Either<Unit, ErrorNetwork>? {
    // For DEL, existence is checked first, so a missing item returns "item not found" without
    // calling deleteFavorite. A failed check is returned unchanged.
    if (myListChangeRequest.myListChangeEvent == MyListChangeRequest.MyListChangeEvent.DEL) {
        val checkResult = checkIfContentExists(label.id, myListChangeRequest.resourceId, label.type)
        when {
            checkResult is Either.Success -> {
                if (!checkResult.value) {
                    return Either.fail(ErrorNetwork("item not found"))
                }
            }

            checkResult is Either.Fail -> {
                return Either.fail(checkResult.value)
            }
        }
    }

    val paramsFromContentData =
        mutableMapOf(
            "contentId" to myListChangeRequest.resourceId,
            "labelId" to label.id,
        )

    // entityType is sent only when adding. deleteFavorite receives just contentId and labelId.
    if (myListChangeRequest.myListChangeEvent == MyListChangeRequest.MyListChangeEvent.ADD)
        paramsFromContentData["entityType"] = myListChangeRequest.contentType

    // This when is exhaustive over the event enum, so a new event value must get a method name
    // here.
    val methodName =
        when (myListChangeRequest.myListChangeEvent) {
            MyListChangeRequest.MyListChangeEvent.ADD -> "addFavorite"
            MyListChangeRequest.MyListChangeEvent.DEL -> "deleteFavorite"
        }

    // Only the first emission is used. Null is returned when setFavoriteLabel completes without
    // emitting.
    val response =
        setFavoriteLabel(
            methodName,
            paramsFromContentData,
        ).firstOrNull()
            ?: return null

    // Any success value from the response is replaced by Unit.
    return response.carryOn {
        Either.success(Unit)
    }
}
