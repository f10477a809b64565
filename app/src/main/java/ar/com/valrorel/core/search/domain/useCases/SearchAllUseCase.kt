/*
 * Runs a search through the repository and hands the result stream to callers wrapped in a
 * FlowWrapper. invoke builds the flow through getSearch, which first stores a new request id in
 * Settings and then passes the repository's results through unchanged.
 */
package ar.com.valrorel.core.search.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.search.domain.ISearchRepository
import ar.com.valrorel.core.search.domain.models.Search
import ar.com.valrorel.core.search.domain.models.SearchCategory
import ar.com.valrorel.core.search.domain.models.setCategory

import com.russhwolf.settings.Settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

class SearchAllUseCase(
    private val iSearchRepository: ISearchRepository
) {

    /**
     * Each call creates its own CoroutineScope on Dispatchers.Main with a SupervisorJob, so
     * wrappers from separate searches share no parent job.
     */
    operator fun invoke(
        phrase: String,
        stripesIds: String,
        parentalLevel: Int = 9,
        category: SearchCategory? = null
    ): FlowWrapper<Either<Search, ErrorNetwork>> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            getSearch(phrase, stripesIds, parentalLevel, category)
        )
    }

    /**
     * The request id is written when invoke calls getSearch, before any collection, so it is
     * stored even if the returned flow is never collected.
     */
    private fun getSearch(
        phrase: String,
        stripesIds: String,
        parentalLevel: Int,
        category: SearchCategory?
    ): Flow<Either<Search, ErrorNetwork>> {
        // Each search gets a fresh request id
        Settings().putString("x-request-id", buildXRequestID())

        // A null category becomes an empty string; otherwise setCategory converts it. transform
        // re-emits each result as is, so errors reach callers as Either values.
        return iSearchRepository.searchAll(
            phrase,
            stripesIds,
            parentalLevel,
            category?.let { setCategory(it) } ?: ""
        ).transform { result ->
            emit(result)
        }
    }

}
