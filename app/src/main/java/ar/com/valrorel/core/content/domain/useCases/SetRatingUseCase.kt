/*
 * Sends a user's rating of a resource to the repository and returns a flow of either a JSON string
 * or a network error. Before the request, a fresh request id is built and saved under the
 * "x-request-id" key in Settings. The rating state is passed as its lowercased toString text.
 * Successful values are re-encoded to a JSON string, and failures pass through unchanged.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.content.domain.models.UserRating
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

class SetRatingUseCase(private val iContentRepository: IContentRepository) {
    operator fun invoke(
        likeState: UserRating,
        resourceId: String,
        type:String
    ): FlowWrapper<Either<String, ErrorNetwork>> {
        // Unlike the purchase use case, this scope runs on Dispatchers.Main, again with a new
        // SupervisorJob on every call.
        return FlowWrapper(
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow = setRating(
                likeState = likeState.toString(),
                resourceId = resourceId,
                type = type
            )
        )
    }

    private fun setRating(
        likeState: String,
        resourceId: String,
        type: String
    ): Flow<Either<String, ErrorNetwork>> = run {
        // These steps run when setRating is called, not when the flow is collected, so the request
        // id is stored as soon as invoke is made.
        val settings: Settings = Settings()
        val xRequestId: String = buildXRequestID()
        settings.putString("x-request-id", xRequestId)
        iContentRepository
            .setRating(likeState = likeState.lowercase(), resourceId = resourceId, type = type)
            .transform { value ->
                when (value) {
                    is Either.Fail -> emit(value)
                    is Either.Success -> {
                        // Convert Unit to JSON string
                        val jsonString = Json.encodeToJsonElement(value.value).toString()

                        emit(Either.Success(jsonString))
                    }
                }
            }
    }
}
