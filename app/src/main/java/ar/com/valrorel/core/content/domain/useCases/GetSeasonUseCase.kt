/*
 * Fetches one season with its episodes for a URI and hands it out as a flow of JSON strings,
 * paired with a Main-dispatcher scope. The setup writes a new request id to settings, then relays
 * each repository result: failures pass through unchanged, while successes get M11 image setup
 * when that platform is active and are encoded as a Season.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.content.domain.models.Season
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

class GetSeasonUseCase(
    private val iContentRepository: IContentRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase
) {
    /**
     * Each call builds a new scope with its own SupervisorJob.
     */
    operator fun invoke(uri: String): FlowWrapper<Either<String, ErrorNetwork>> {
        return FlowWrapper(
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow = setupSeason(uri)
        )
    }

    /**
     * The request id is written when this runs, at invoke time, not when the returned flow is
     * collected.
     */
    private fun setupSeason(uri: String): Flow<Either<String, ErrorNetwork>> {
        // Store a fresh request id in the shared settings before the request
        Settings().putString("x-request-id", buildXRequestID())
        // run makes the repository flow the receiver, so the bare collect below reads the
        // repository flow, not the flow being built.
        return iContentRepository.getSingleSeasonWithEpisodes(uri).run {
            flow {
                collect {
                    when (it) {
                        is Either.Fail -> emit(it)
                        is Either.Success -> {
                            // The platform is checked again for every successful result.
                            if (getSDKPlatformUseCase() == SDKPlatform.M11) {
                                // The inner it is each item in value.items, shadowing the outer
                                // result.
                                it.value.items.forEach { it.setupEpisodesImagesM11() }
                            }
                            // The episode field is always an empty ContentModelLegacy.
                            val result = Json.encodeToJsonElement(
                                Season(
                                    episode = ContentModelLegacy(),
                                    episodes = it.value
                                )
                            ).toString()
                            // One string is emitted per repository result.
                            emit(Either.Success(result))
                        }
                    }
                }
            }
        }
    }
}
