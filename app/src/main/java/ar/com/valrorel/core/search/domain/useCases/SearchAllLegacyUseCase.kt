/*
 * Runs a legacy search by phrase, with optional stripe and category filters and a parental level,
 * and exposes the result as a FlowWrapper of JSON strings or network errors. invoke creates a new
 * Main-dispatcher scope on each call and delegates to getSearch. getSearch first stores a fresh
 * request id in Settings, then calls the repository and re-encodes each success with
 * SearchLegacy's serializer.
 */
package ar.com.valrorel.core.search.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.search.domain.ISearchRepository
import ar.com.valrorel.core.search.domain.models.SearchCategory
import ar.com.valrorel.core.search.domain.models.SearchStripes
import ar.com.valrorel.core.search.domain.models.legacy.SearchLegacy
import ar.com.valrorel.core.search.domain.models.setCategory
import ar.com.valrorel.core.search.domain.models.setStripeSearch
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import kotlinx.serialization.json.Json

class SearchAllLegacyUseCase(private val iSearchRepository: ISearchRepository) {

    /**
     * With these defaults, a call that passes only a phrase searches with parental level 9 and
     * with no stripe or category filter.
     */
    operator fun invoke(
        phrase: String,
        stripes: List<SearchStripes>? = null,
        parentalLevel: Int = 9,
        category: SearchCategory? = null
    ): FlowWrapper<Either<String, ErrorNetwork>> = FlowWrapper(
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
        flow = getSearch(phrase, stripes, parentalLevel, category)
    )

    private fun getSearch(
        phrase: String,
        stripes: List<SearchStripes>?,
        parentalLevel: Int,
        category: SearchCategory?
    ): Flow<Either<String, ErrorNetwork>> {
        val settings: Settings = Settings()
        settings.putString(key = "x-request-id", value = buildXRequestID())
        // Null filters are sent as empty strings rather than left out, so stripes = null and
        // category = null both reach the repository as "". Non-null filters are converted by
        // setStripeSearch and setCategory, and failures are emitted unchanged.
        return iSearchRepository.searchAllLegacy(
            phrase = phrase,
            stripes = if (stripes == null) "" else setStripeSearch(stripes ),
            parentalLevel = parentalLevel,
            category = if (category != null) setCategory(category) else ""
        ).transform { result ->
            when (result) {
                is Either.Success -> emit(Either.Success(Json.encodeToJsonElement(
                    SearchLegacy.serializer(),
                    result.value
                ).toString()))
                is Either.Fail -> emit(result)
            }
        }
    }
}
