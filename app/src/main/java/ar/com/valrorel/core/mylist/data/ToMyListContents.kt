package ar.com.valrorel.core.mylist.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.data.remote.mappers.toContentModelLegacy
import ar.com.valrorel.core.mylist.data.remote.models.IFavoriteContentDataResponse
import ar.com.valrorel.core.mylist.domain.models.GetMyListResponse

/**
 * Extensión de [MyListRepositoryImpl] que convierte la respuesta de favoritos en
 * [GetMyListResponse.MyListContents], con los contenidos en orden inverso.
 *
 * @param response La respuesta con los contenidos favoritos.
 */
internal suspend fun MyListRepositoryImpl.toMyListContents(
    response: IFavoriteContentDataResponse,
): Either<GetMyListResponse.MyListContents, ErrorNetwork> {
    // Items are mapped, then reversed: a response holding A, B, C yields C, B, A.
    val myListContents =
        response.getterFavoriteContent().map { toContentModelLegacy(it, commonData.packs) }.reversed()
    // A missing flag is treated as no further page.
    val hasNextPage = response.getterHasNextPage() ?: false
    return Either.Success(
        GetMyListResponse.MyListContents(
            contents = myListContents,
            hasNextPage = hasNextPage,
        ),
    )
}
