/*
 * Requests VOD recommendation slots for a recommendation type by building a query URL and passing
 * it to the repository under a fixed collection name. invoke turns the nullable flags into
 * booleans and wraps the resulting flow in a FlowWrapper on a main-dispatcher scope.
 */
package ar.com.valrorel.core.pages.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.pages.domain.IPagesRepository
import ar.com.valrorel.core.pages.domain.models.RecommendationType
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetVodRecommendationUseCase(
    private val iPagesRepository: IPagesRepository,
) {

    companion object {
        private const val BASE_URL = "/api/content/list/vod_recom_caller/1?"
        private const val COLLECTION = "vod_recommendation"
    }

    operator fun invoke(
        type: RecommendationType,
        size: Int,
        allowRestricted: Boolean?,
        showAdultContent: Boolean?,
        implementations: Implementations
    ): FlowWrapper<Either<List<ISlot>, ErrorNetwork>> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            getSlots(
                type,
                size,
                allowRestricted ?: false,
                showAdultContent ?: false,
                implementations
            )
        )
    }

    private fun getSlots(
        type: RecommendationType,
        size: Int,
        allowRestricted: Boolean,
        showAdultContent: Boolean,
        implementations: Implementations,
    ): Flow<Either<List<ISlot>, ErrorNetwork>> {
        // Runs as soon as invoke is called, not when the flow is collected, and stores a new
        // request id under the key x-request-id in the default Settings.
        Settings().putString("x-request-id", buildXRequestID())
        // With size 20 and both flags false, this gives BASE_URL followed by
        // callerName=<type.url>&page=0&size=20&restricted=false&showAdultContent=false; only page
        // 0 is requested.
        val url =
            "${BASE_URL}callerName=${type.url}&page=0&size=${size}&restricted=${allowRestricted}&showAdultContent=${showAdultContent}"
        val flow = iPagesRepository.getOnlySlots(url, COLLECTION, implementations, size)
        // Re-emits every item of the repository flow in a new cold flow; the repository flow is
        // collected only when this one is.
        return flow {
            flow.collect {
                emit(it)
            }
        }
    }
}
