/*
 * Fetches one content item by id from the search repository and exposes it as a FlowWrapper whose
 * successes carry the item re-encoded as a JSON string. invoke pairs a new Main-dispatcher scope
 * with the flow from setupContent, which stores a request id in Settings and maps repository
 * results.
 */
package ar.com.valrorel.core.search.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.search.domain.ISearchRepository
import ar.com.valrorel.core.search.domain.models.legacy.ContentSearch
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import kotlinx.serialization.json.Json

class GetAmazonContentUseCase(private val iSearchRepository: ISearchRepository) {

    operator fun invoke(contentId: String): FlowWrapper<Either<String, ErrorNetwork>> = FlowWrapper(
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
        flow = setupContent(contentId)
    )

    private fun setupContent(contentId: String): Flow<Either<String, ErrorNetwork>> {
        val settings: Settings = Settings()
        // This runs when invoke is called, before the returned flow is collected, so the stored id
        // is replaced on each invocation even if the flow never runs.
        settings.putString(key = "x-request-id", value = buildXRequestID())
        // Success values are serialized with ContentSearch's serializer into a JSON string, and
        // failures pass through unchanged.
        return iSearchRepository.getAmazonContent(
            contentId = contentId
        ).transform { result ->
            when (result) {
                is Either.Success -> emit(Either.Success(Json.encodeToJsonElement(
                    ContentSearch.serializer(),
                    result.value
                ).toString()))
                is Either.Fail -> emit(result)
            }
        }
    }
}
