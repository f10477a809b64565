/*
 * Exposes the favorite content and a next-page flag from a response. Either one may be null.
 */
package ar.com.valrorel.core.mylist.data.remote.models

import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse

interface IFavoriteContentDataResponse {
    fun getterFavoriteContent (): List<IContentDataResponse>?
    fun getterHasNextPage  (): Boolean?
}
