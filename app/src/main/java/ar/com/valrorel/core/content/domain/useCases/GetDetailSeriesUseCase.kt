/*
 * Builds a series detail payload as a JSON string by chaining repository lookups: the series
 * content, its seasons, the suggested season's episodes, the suggested episode's content and its
 * related content. Each repository call returns a flow, and only its first emission is used.
 * Results pass through carryOn, so each later lookup can use values from the earlier ones.
 * Provider info from a separate request is merged into the season parent and the episode before
 * serializing, unless the caller asks to skip it.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.content.data.remote.mappers.addProviderInfo
import ar.com.valrorel.core.content.data.remote.models.premiumPacks.ProvidersDataResponse
import ar.com.valrorel.core.content.domain.models.DetailSeries
import ar.com.valrorel.core.content.domain.models.contentLegacy.RelatedContentLegacy
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

/**
 * Holds no state of its own; every call reads the repository and Settings afresh.
 */
internal class GetDetailSeriesUseCase(
    private val contentRepository: IContentRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase,
) {
    /**
     * Returns a wrapper around a cold flow that emits exactly one value, the result of
     * setupDetailSeries, once it is collected.
     */
    operator fun invoke(
        uri: String,
        avoidStitches: Boolean = false
    ): FlowWrapper<Either<String, ErrorNetwork>?> {
        // Each invocation creates a fresh scope with its own SupervisorJob on the main dispatcher.
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow {
                emit(
                    setupDetailSeries(
                        uri = uri,
                        avoidStitches = avoidStitches,
                    ),
                )
            },
        )
    }

    /**
     * Returns null when the first series lookup emits nothing, because the outer safe call then
     * skips carryOn.
     */
    private suspend fun setupDetailSeries(
        uri: String,
        avoidStitches: Boolean = false,
    ): Either<String, ErrorNetwork>? {
        // A new request id is written under "x-request-id" before any repository call in this
        // chain.
        Settings().putString(
            key = "x-request-id",
            value = buildXRequestID()
        )
        // suggIdx is one-based: a suggIdx of 1 picks items[0], while 0 or a value past the list
        // end makes getOrNull return null. That null falls through to the Fail at the matching
        // elvis. A missing children uri is passed on as an empty string.
        return contentRepository.getContent(uri = uri, updateCurrentContent = true).firstOrNull()?.carryOn { series ->
            contentRepository.getSeasons(uri = series.children ?: "").firstOrNull()?.carryOn { seasons ->
                seasons.items.getOrNull(index = seasons.parent.suggIdx - 1)?.let { seasonPosition ->
                    contentRepository.getSingleSeasonWithEpisodes(uri = seasonPosition.children ?: "").firstOrNull()?.carryOn { episodes ->
                        seasons.parent.type = seasons.parent.contentType.lowercase()
                        seasons.parent.pack = seasons.parent.pack
                        // The season parent takes the series description and the episode parent
                        // records the chosen season's number, so both travel inside the serialized
                        // DetailSeries.
                        seasons.parent.description = series.description
                        episodes.parent.seasonNumber = seasonPosition.seasonNumber

                        // The suggested episode follows the same one-based rule, and its own
                        // content is then fetched with updateCurrentContent set to true.
                        episodes.items.getOrNull(index = episodes.parent.suggIdx - 1)?.let { episode ->
                            contentRepository.getContent(uri = episode.uri, updateCurrentContent = true).firstOrNull()?.carryOn { episodeContent ->
                                getRelatedContent(id = episodeContent.id, contentType = episodeContent.contentType)?.carryOn { relatedContentLegacy ->
                                    if (getSDKPlatformUseCase() == SDKPlatform.M11) {
                                        // On M11 every related item gets its dip image set up
                                        // here, while the DetailSeries itself gets
                                        // setupDipImagesM11 separately in each branch below.
                                        relatedContentLegacy.contents.forEach { content ->
                                            content.setupDipImageM11()
                                        }
                                    }
                                    // With avoidStitches the provider request is skipped entirely,
                                    // and the detail is serialized without provider info.
                                    if (avoidStitches) {
                                        val detailSeries = DetailSeries(episodeContent, episodes, seasons, relatedContentLegacy)
                                        if (getSDKPlatformUseCase() == SDKPlatform.M11) {
                                            detailSeries.setupDipImagesM11()
                                        }
                                        val contentAsString = Json.encodeToJsonElement(
                                            serializer = DetailSeries.serializer(),
                                            value = detailSeries
                                        ).toString()
                                        return@carryOn Either.Success(contentAsString)
                                    }
                                    // An item at suggIdx - 1 was found above, so the list is
                                    // non-empty here. The provider lookup uses the first episode's
                                    // resourceId, not the suggested episode's, together with the
                                    // series uri.
                                    val resourceIdSeriesPlayer = episodes.items.first().resourceId
                                    when (val stitches = getProviders(uri, resourceIdSeriesPlayer)) {
                                        // Without provider info the detail is still returned
                                        is Either.Fail -> {
                                            val detailSeries = DetailSeries(episodeContent, episodes, seasons, relatedContentLegacy)
                                            if (getSDKPlatformUseCase() == SDKPlatform.M11) {
                                                detailSeries.setupDipImagesM11()
                                            }
                                            val contentAsString = Json.encodeToJsonElement(
                                                serializer = DetailSeries.serializer(),
                                                value = detailSeries
                                            ).toString()
                                            Either.Success(contentAsString)
                                        }

                                        is Either.Success -> {
                                            // Provider data is added to both the season parent and
                                            // the episode content before DetailSeries is built, so
                                            // the JSON carries it.
                                            val parent = seasons.parent
                                            parent.addProviderInfo(stitches.value)
                                            episodeContent.addProviderInfo(stitches.value)

                                            val detailSeries = DetailSeries(episodeContent, episodes, seasons, relatedContentLegacy)
                                            if (getSDKPlatformUseCase() == SDKPlatform.M11) {
                                                detailSeries.setupDipImagesM11()
                                            }
                                            val contentAsString = Json.encodeToJsonElement(
                                                serializer = DetailSeries.serializer(),
                                                value = detailSeries
                                            ).toString()
                                            Either.Success(contentAsString)
                                        }

                                        // A provider flow that emits nothing fails the whole
                                        // result, unlike a provider Fail, which still returns the
                                        // detail.
                                        null -> Either.Fail(ErrorNetwork.create("", Throwable()))
                                    }
                                }
                            }
                        } ?: Either.Fail(ErrorNetwork.create("", Throwable()))
                    }
                } ?: Either.Fail(ErrorNetwork.create("", Throwable()))
            }
        }
    }

    /**
     * Takes the first emission of the related-content flow, or null when the flow is empty.
     */
    private suspend fun getRelatedContent(id: String, contentType: String): Either<RelatedContentLegacy, ErrorNetwork>? =
        contentRepository.getRelatedContent(id = id, contentType = contentType).firstOrNull()

    private suspend fun getProviders(uri: String, resourceId: String): Either<ProvidersDataResponse, ErrorNetwork>? {
        val settings = Settings()
        // The pack list stored under "PACKS" is passed unchanged to the repository, with the
        // default used when nothing is stored.
        val packs = settings.getString(key = "PACKS", defaultValue = "")
        return contentRepository.getProviders(uri = uri, packs = packs, resourceId = resourceId).firstOrNull()
    }
}
