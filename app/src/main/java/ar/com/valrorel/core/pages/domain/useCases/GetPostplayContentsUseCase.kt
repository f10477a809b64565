/*
 * Builds the list of slots shown after playback of an item. invoke wraps a flow that emits one
 * value in a FlowWrapper whose scope uses a supervisor job on the IO dispatcher. The private
 * helper takes the first value from the binge-watching flow and, inside carryOn, asks the
 * recommendation use case for post-play items, then joins both into one list. If the
 * binge-watching flow yields no first value, the recommendation call is skipped and null is
 * emitted.
 */
package ar.com.valrorel.core.pages.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.content.domain.repository.EdgeRepository
import ar.com.valrorel.core.pages.domain.models.RecommendationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class GetPostplayContentsUseCase(
    private val edgeRepository: EdgeRepository,
    private val getVodRecommendationUseCase: GetVodRecommendationUseCase,
) {
    operator fun invoke(
        id: String,
        type: String,
        implementations: Implementations,
    ): FlowWrapper<Either<List<ISlot>, ErrorNetwork>?> =
        FlowWrapper(
            scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            flow {
                // Runs on each collection of this cold flow; the emitted value can be null as well
                // as a success or an error.
                val result = getPostPlayContents(type, id, implementations)
                emit(result)
            },
        )

    // The binge-watching slot goes first, followed by the post-play recommendations.
    private suspend fun getPostPlayContents(
        type: String,
        id: String,
        implementations: Implementations,
    ) = edgeRepository
        .getBingeWatching(type, id)
        .firstOrNull()
        ?.carryOn { bingeSlot ->
            getVodRecommendationUseCase(
                recommendationType = RecommendationType.POSTPLAY,
                itemId = NUMBER_OF_RECOMMENDATIONS,
                cache = false,
                enablePersonalization = false,
                implementations = implementations,
            ).subscribeAndroid().firstOrNull()?.carryOn { postPlayList ->
                arrayListOf<ISlot>().let {
                    // The binge slot goes at index 0, so two recommendations give a three-slot
                    // list.
                    it.add(bingeSlot)
                    it.addAll(postPlayList)
                    Either.success(it)
                }
            }
        }

    companion object {
        /**
         * Passed to the recommendation use case as its itemId argument.
         */
        private const val NUMBER_OF_RECOMMENDATIONS = 2
    }
}
