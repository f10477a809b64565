/*
 * Contract for a season response that holds episode contents with paging info and converts into
 * Episodes.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.domain.models.Episodes
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy

sealed interface ISeasonDataResponse {

    /**
     * The season content and next-page flag are both nullable, unlike the contents list.
     */
    fun getterSeasonContent(): ContentModelLegacy?
    fun getterHasNextPage(): Boolean?
    fun getterContents(): List<IContentDataResponse>

    fun toEpisodes(): Episodes
}
