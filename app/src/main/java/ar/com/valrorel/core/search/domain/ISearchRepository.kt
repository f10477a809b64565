/*
 * Declares the search data source. Each call returns a Flow of Either, with the result on the left
 * and an ErrorNetwork on the right.
 */
package ar.com.valrorel.core.search.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.search.domain.models.Search
import ar.com.valrorel.core.search.domain.models.legacy.ContentSearch
import ar.com.valrorel.core.search.domain.models.legacy.SearchLegacy
import kotlinx.coroutines.flow.Flow

interface ISearchRepository {

    /**
     * Callers may omit packIds, which then defaults to an empty string.
     */
    fun searchAll(
        phrase: String,
        stripesIds: String,
        parentalLevel: Int,
        category: String,
        packIds: String = "",
    ): Flow<Either<Search, ErrorNetwork>>

    fun getAmazonContent(contentId: String): Flow<Either<ContentSearch, ErrorNetwork>>

    /**
     * Takes the same kind of parameters as searchAll but yields the SearchLegacy model.
     */
    fun searchAllLegacy(
        phrase: String,
        stripes: String,
        parentalLevel: Int,
        category: String,
        packIds: String = "",
    ): Flow<Either<SearchLegacy, ErrorNetwork>>
}
