/*
 * Fetches the seasons for a URI from the content repository and re-emits each result, turning a
 * successful Seasons model into a JSON string and passing failures through unchanged. Before the
 * flow is built, a freshly built request id is stored under "x-request-id" in Settings. The
 * returned FlowWrapper pairs that flow with a scope running on the main dispatcher.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.content.domain.models.Seasons
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

class GetSeasonsUseCase (
    private val iContentRepository: IContentRepository
)   {
    operator fun invoke(uri: String): FlowWrapper<Either<String, ErrorNetwork>> {
        return FlowWrapper(
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow = setupSeasons(uri)
        )
    }

    private fun setupSeasons(uri: String): Flow<Either<String, ErrorNetwork>> {
        // This write and the getSeasons call below both happen as soon as invoke runs, not when
        // the returned flow is first collected.
        Settings().putString(
            "x-request-id",
            buildXRequestID()
        )

        val seasonsFlow = iContentRepository.getSeasons(uri)

        return flow {
            seasonsFlow.collect { seasonsResult ->
                when (seasonsResult) {
                    is Either.Success -> {
                        // Success values are encoded with the Seasons serializer, so callers
                        // receive a JSON string rather than the model.
                        val seasonsJson = Json.encodeToJsonElement(
                            Seasons.serializer(),
                            seasonsResult.value
                        ).toString()
                        emit(Either.Success(seasonsJson))
                    }

                    is Either.Fail -> {
                        emit(seasonsResult)
                    }
                }
            }
        }
    }

}
