/*
 * Holds one page of favorite content decoded by kotlinx.serialization and hands it to callers
 * through IFavoriteContentDataResponse's getters.
 */
package ar.com.valrorel.core.mylist.data.remote.models

import ar.com.valrorel.core.content.data.remote.models.ContentM11DataResponse
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import kotlinx.serialization.Serializable

@Serializable
data class FavoriteContentM11DataResponse(
    var favoriteContent: List<ContentM11DataResponse> = emptyList(),
    var hasNextPage: Boolean? = null
): IFavoriteContentDataResponse {
    /**
     * Returns the decoded list as IContentDataResponse items, and an empty list when the field was
     * absent.
     */
    override fun getterFavoriteContent(): List<IContentDataResponse> {
        return this.favoriteContent
    }

    override fun getterHasNextPage(): Boolean? {
        return this.hasNextPage
    }
}
