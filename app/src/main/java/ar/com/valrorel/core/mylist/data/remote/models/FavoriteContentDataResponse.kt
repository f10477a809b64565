/*
 * A serializable favourites page. It exposes its fields through IFavoriteContentDataResponse, so
 * toSlotList reads every response kind through the same getters.
 */
package ar.com.valrorel.core.mylist.data.remote.models

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import kotlinx.serialization.Serializable

/** The M10 platform's answer to favorites.getFavoriteContent (the M11 one is FavoriteContentM11DataResponse). */
@Serializable
data class FavoriteContentDataResponse(
    var favoriteContent: List<ContentDataResponse> = emptyList(),
    var hasNextPage: Boolean? = null
) : IFavoriteContentDataResponse {
    /**
     * An absent favoriteContent field decodes to the empty default list.
     */
    override fun getterFavoriteContent(): List<IContentDataResponse> = favoriteContent

    override fun getterHasNextPage(): Boolean? = hasNextPage
}
