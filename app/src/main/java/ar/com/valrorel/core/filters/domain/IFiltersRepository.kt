/*
 * Declares how filters are fetched: each method returns a Flow of Either, carrying a Filters or
 * FiltersLegacy result or an ErrorNetwork.
 */
package ar.com.valrorel.core.filters.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.filters.domain.models.Filters
import ar.com.valrorel.core.filters.domain.models.FiltersLegacy
import kotlinx.coroutines.flow.Flow

interface IFiltersRepository {
    /**
     * Only this variant takes implementations; fetchSize defaults to 0 and pageSize to 50, as in
     * getFiltersLegacy.
     */
    fun getFilters(
        language: String,
        filters: List<Int>,
        fetchSize: Int = 0,
        pageSize: Int = 50,
        isAdultContent: Boolean,
        implementations: Implementations
    ): Flow<Either<Filters, ErrorNetwork>>

    fun getFiltersLegacy(
        language: String,
        filters: List<Int>,
        fetchSize: Int = 0,
        pageSize: Int = 50,
        isAdultContent: Boolean
    ): Flow<Either<FiltersLegacy, ErrorNetwork>>
}
