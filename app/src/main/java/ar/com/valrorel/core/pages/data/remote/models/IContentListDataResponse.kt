/*
 * Gives callers the content items and a has-next-page flag, whatever the concrete response type.
 */
package ar.com.valrorel.core.pages.data.remote.models

import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse

interface IContentListDataResponse {
    fun getterContents(): List<IContentDataResponse>
    fun getterHasNextPage(): Boolean
}
