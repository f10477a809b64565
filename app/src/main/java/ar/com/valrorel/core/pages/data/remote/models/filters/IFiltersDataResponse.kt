/*
 * Gives callers the filtered VOD content of a filters response, whatever its concrete model.
 */
package ar.com.valrorel.core.pages.data.remote.models.filters

import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse

interface IFiltersDataResponse {

    fun getterFilteredVods(): List<IContentDataResponse>
}
