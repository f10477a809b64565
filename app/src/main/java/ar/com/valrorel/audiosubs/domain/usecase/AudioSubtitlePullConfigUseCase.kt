/*
 * Pulls audio and subtitle configuration for a fixed set of content classifications. The use case
 * wraps a cold flow in a FlowWrapper together with a fresh IO scope. When that flow is collected,
 * it waits for each emission of the category load, reads the category labels, builds
 * classification pairs from them and fetches each pair's config in turn. It then emits one success
 * value per load emission. The categories are read only inside the load's collect, after it emits.
 */
package ar.com.valrorel.audiosubs.domain.usecase

import ar.com.valrorel.audiosubs.domain.IAudioSubtitleClassificationRepository
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleConfigRepository
import ar.com.valrorel.audiosubs.domain.entity.ContentCategory
import ar.com.valrorel.audiosubs.domain.entity.ContentClassification
import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flow

class AudioSubtitlePullConfigUseCase(
    private val iAudioSubtitleClassificationRepository: IAudioSubtitleClassificationRepository,
    private val iAudioSubtitleConfigRepository: IAudioSubtitleConfigRepository
) {
    /**
     * Each call builds a new scope with a SupervisorJob on Dispatchers.IO, so separate invocations
     * do not share a parent job.
     */
    operator fun invoke(): FlowWrapper<Either<Unit, ErrorNetwork>> {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        return FlowWrapper(
            scope,
            pullConfiguration()
        )
    }

    private fun pullConfiguration() = flow {
        iAudioSubtitleClassificationRepository.loadAudioSubtitleCategories().collect {
            val config =
                iAudioSubtitleClassificationRepository.getAudioSubtitleCategories()
            // Kids appears twice, once Live and once Vod; NonKids takes no label and covers only
            // Vod, so six fetches run per load emission.
            val classifications = mutableListOf(
                ContentClassification(
                    ContentCategory.Sports(config.sports.category),
                    ContentType.Live
                ),
                ContentClassification(
                    ContentCategory.Documentaries(config.documentaries.category),
                    ContentType.Live
                ),
                ContentClassification(
                    ContentCategory.Cinema(config.cinema.category),
                    ContentType.Live
                ),
                ContentClassification(
                    ContentCategory.Kids(config.kids.category),
                    ContentType.Live
                ),
                ContentClassification(
                    ContentCategory.Kids(config.kids.category),
                    ContentType.Vod
                ),
                ContentClassification(
                    ContentCategory.NonKids(),
                    ContentType.Vod
                ),
            )
            // Fetch the config of every classification; the individual results are ignored
            classifications.forEach {
                // collect suspends until each fetch flow completes, so the six fetches run one
                // after another in list order.
                iAudioSubtitleConfigRepository.fetchAudioSubtitleConfig(it).collect { }
            }
            emit(Either.success(Unit))
        }
    }
}
