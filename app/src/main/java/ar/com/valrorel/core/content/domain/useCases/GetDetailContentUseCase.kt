/*
 * Builds one JSON detail payload for a content URI and wraps the result in a flow that emits once.
 * The content is fetched first. Items without children take the single path, which adds related
 * content, an exposure evaluation and, under some conditions, provider info. Items with children
 * take the series path, which walks from seasons to the suggested season, then to its episodes and
 * the suggested episode, then loads that episode's full content before adding related content and
 * providers. Both paths read the shared `commonData` packs and apply M11-specific image setup just
 * before serialization.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.content.data.remote.mappers.addProviderInfo
import ar.com.valrorel.core.content.data.remote.models.premiumPacks.ProvidersDataResponse
import ar.com.valrorel.core.content.domain.models.DetailSeries
import ar.com.valrorel.core.content.domain.models.DetailSingle
import ar.com.valrorel.core.content.domain.models.ProvidersGroupConfig
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.content.domain.models.contentLegacy.RelatedContentLegacy
import ar.com.valrorel.core.content.domain.models.relatedContentRequest.ContentSimilarsRequest
import ar.com.valrorel.core.content.domain.models.relatedContentRequest.PostPlaySimilarsRequest
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

class GetDetailContentUseCase(
    private val contentRepository: IContentRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase,
    private val commonData: ICommonDataRepository,
    private val getRelatedContentUseCase: GetRelatedContentUseCase,
    private val evaluateContentExposureUseCase: EvaluateContentExposureUseCase,
) {

    /**
     * Each call creates a new Main-dispatcher scope with a SupervisorJob. The flow is cold and
     * emits a single value: a serialized JSON string, a network error, or null.
     */
    operator fun invoke(
        uri: String,
        avoidStitches: Boolean = false,
        usePostPlayService: Boolean = false,
        providersGroupConfig: ProvidersGroupConfig? = null,
    ): FlowWrapper<Either<String, ErrorNetwork>?> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow {
                emit(
                    setupDetailContent(
                        uri,
                        avoidStitches,
                        usePostPlayService,
                        providersGroupConfig,
                    )
                )
            }
        )
    }

    private suspend fun setupDetailContent(
        uri: String,
        avoidStitches: Boolean = false,
        usePostPlayService: Boolean,
        providersGroupConfig: ProvidersGroupConfig? = null,
    ): Either<String, ErrorNetwork>? {
        // Runs before every repository call made for this detail.
        commonData.setXRequestId()
        // Only the first emission is used. If the flow completes empty, the null result falls
        // through to the `else` branch and the method returns null.
        return when (val content = contentRepository.getContent(uri, true).firstOrNull()) {
            is Either.Fail -> content
            is Either.Success -> {
                val result = when {
                    // A null or empty `children` value, for example "", selects the single path.
                    // Any non-empty value is treated as a series.
                    content.value.children.isNullOrEmpty() -> fetchDetailSingleContent(
                        content = content.value,
                        avoidStitches = avoidStitches,
                        usePostPlayService = usePostPlayService,
                        providersGroupConfig = providersGroupConfig,
                    )
                    else -> fetchDetailSeriesContent(
                        content = content.value,
                        avoidStitches = avoidStitches,
                        uri = uri,
                        usePostPlayService = usePostPlayService,
                        providersGroupConfig = providersGroupConfig,
                    )
                }
                result
            }
            else -> null
        }
    }

    private suspend fun fetchDetailSingleContent(
        content: ContentModelLegacy,
        avoidStitches: Boolean,
        usePostPlayService: Boolean,
        providersGroupConfig: ProvidersGroupConfig?,
    ): Either<String, ErrorNetwork> {
        // Stays null unless the stitch conditions below hold and the lookup succeeds.
        var providers: ProvidersDataResponse? = null

        val related = getRelatedContentUseCase(
            postPlayRequest = PostPlaySimilarsRequest(
                resourceId = content.resourceId,
                contentType = content.contentType,
            ),
            contentSimilarsRequest = ContentSimilarsRequest(
                id = content.id,
                contentType = content.contentType,
            ),
            usePostPlayService = usePostPlayService
        ).firstOrNull().let {
            // A failed or missing related result becomes an empty `RelatedContentLegacy`, so
            // problems with related content never fail the single detail.
            when (it) {
                is Either.Success -> it.value
                else -> RelatedContentLegacy()
            }
        }
        val behaviorResponse = evaluateContentExposureUseCase(content.tvnProvider, providersGroupConfig)
        // A parental level counted as adult skips the provider lookup below.
        val isAdultParentalLevel = content.parentalLevel.isAdultParentalLevel()
        // The series URI is used only when both `seriesId` and `seriesUri` are non-empty.
        // Otherwise the lookup falls back to the content's own URI.
        val uri = if (content.seriesId.isNotEmpty() && content.seriesUri.isNotEmpty()) content.seriesUri else null
        // The content type is compared case-insensitively, so "vod" or "Asset" also qualify.
        // Providers are fetched only for VOD or ASSET items, when stitches are not being avoided
        // and the item is not adult-rated.
        if ((content.contentType.equals("VOD", true) ||
                    content.contentType.equals("ASSET", true)) && !avoidStitches
            && !isAdultParentalLevel
        ) {
            providers = getProviders(uri ?: content.uri, resourceId = content.resourceId)
                ?.let {
                    // A `Fail` or null provider result leaves `providers` null, and the detail is
                    // still returned as a success.
                    if (it is Either.Success) it.value else null
                }
        }
        providers?.let { content.addProviderInfo(it) }
        // On M11 the main content and every related item have their images adjusted, and related
        // items also get their type adjusted, before serialization.
        if (getSDKPlatformUseCase() == SDKPlatform.M11) {
            content.setupDipImageM11()
            related.contents.forEach {
                it.setupDipImageM11()
                it.setupRelatedContentTypeM11()
            }
        }
        // The single path always returns `Success`; every failure along the way is absorbed by a
        // fallback.
        return Either.Success(Json.encodeToJsonElement(DetailSingle(content, related, behaviorResponse)).toString())
    }

    private suspend fun fetchDetailSeriesContent(
        content: ContentModelLegacy,
        avoidStitches: Boolean,
        uri: String,
        usePostPlayService: Boolean,
        providersGroupConfig: ProvidersGroupConfig?,
    ): Either<String, ErrorNetwork>? {
        // Null `children` is passed as "". If the seasons flow emits nothing, the whole method
        // returns null.
        return contentRepository.getSeasons(content.children ?: "").firstOrNull()?.carryOn { seasons ->
            val season = seasons.items.getOrNull(seasons.parent.suggIdx - 1)
            season?.let {
                contentRepository.getSingleSeasonWithEpisodes(it.children ?: "").firstOrNull()?.carryOn { episodes ->
                    seasons.parent.type = seasons.parent.contentType.lowercase(Locale.ROOT)
                    seasons.parent.pack = content.pack
                    seasons.parent.description = content.description
                    episodes.parent.seasonNumber = season.seasonNumber
                    // Uses the same one-based suggested-index lookup as the season. A miss
                    // produces "episode item not found".
                    val episode = episodes.items.getOrNull(episodes.parent.suggIdx - 1)
                    episode?.let {
                        // Loads the suggested episode's full content. Inside this lambda,
                        // `episode` refers to that loaded model, not to the list item.
                        contentRepository.getContent(episode.uri, true).firstOrNull()?.carryOn { episode ->
                            getRelatedContentUseCase(
                                postPlayRequest = PostPlaySimilarsRequest(
                                    resourceId = episode.resourceId,
                                    contentType = seasons.parent.contentType
                                ),
                                contentSimilarsRequest = ContentSimilarsRequest(
                                    id = episode.id,
                                    contentType = episode.contentType
                                ),
                                usePostPlayService = usePostPlayService
                            ).transform {
                                // A related failure is replaced by an empty related result so the
                                // series detail can continue. An empty related flow still makes
                                // this branch yield null.
                                when (it) {
                                    is Either.Fail -> emit(Either.Success(RelatedContentLegacy()))
                                    is Either.Success -> emit(it)
                                }
                            }.firstOrNull()?.carryOn { related ->
                                if (getSDKPlatformUseCase() == SDKPlatform.M11) {
                                    // M11 adjustment of related items happens here. The
                                    // `DetailSeries` objects below get their own M11 image setup
                                    // as well.
                                    related.contents.forEach {
                                        it.setupDipImageM11()
                                        it.setupRelatedContentTypeM11()
                                    }
                                }
                                val behaviorResponse =
                                    evaluateContentExposureUseCase(
                                        episode.tvnProvider,
                                        providersGroupConfig
                                    )
                                // When stitches are avoided, the provider lookup is skipped
                                // entirely and the detail is returned without provider info.
                                if (avoidStitches) {
                                    return@carryOn Either.Success(
                                        Json.encodeToJsonElement(
                                            DetailSeries(
                                                episode = episode,
                                                episodes = episodes,
                                                seasons = seasons,
                                                related = related,
                                                behavior = behaviorResponse
                                    ).apply { if (getSDKPlatformUseCase() == SDKPlatform.M11) setupDipImagesM11() }
                                        ).toString()
                                    )
                                }
                                // Applies the same rule as the single path: the series URI is used
                                // only when both series fields are non-empty, otherwise the `uri`
                                // passed into this method is used.
                                val seriesUri =
                                    if (episode.seriesId.isNotEmpty() && episode.seriesUri.isNotEmpty())
                                        episode.seriesUri
                                    else null
                                // Providers are looked up with the first episode's `resourceId`,
                                // not the suggested episode's. `items` cannot be empty here
                                // because the suggested episode was found in it. A null lookup
                                // result returns a `Fail` with an empty message.
                                val providers =
                                    getProviders(seriesUri ?: uri, episodes.items.first().resourceId)
                                        ?: return@carryOn Either.Fail(
                                            ErrorNetwork.create(
                                                "",
                                                Throwable()
                                            )
                                        )
                                // A `Fail` result is not an error here: the detail is still
                                // returned, just without provider info on the seasons parent or
                                // the episode.
                                if (providers is Either.Success) {
                                    seasons.parent.addProviderInfo(providers.value)
                                    episode.addProviderInfo(providers.value)
                                }
                                return@carryOn Either.Success(
                                    Json.encodeToJsonElement(
                                        DetailSeries(
                                            episode = episode,
                                            episodes = episodes,
                                            seasons = seasons,
                                            related = related,
                                            behavior = behaviorResponse
                                    ).apply { if (getSDKPlatformUseCase() == SDKPlatform.M11) setupDipImagesM11() }
                                    ).toString()
                                )
                            }
                        }
                    } ?: Either.Fail(ErrorNetwork.create("episode item not found", Throwable()))
                }
            } ?: Either.Fail(ErrorNetwork.create("season item not found", Throwable()))
        }
    }

    /**
     * Sends the current `commonData.packs` along with the request and returns the first emission,
     * or null if the flow emits nothing.
     */
    private suspend fun getProviders(
        uri: String,
        resourceId: String
    ): Either<ProvidersDataResponse, ErrorNetwork>? = contentRepository
        .getProviders(
            uri,
            commonData.packs,
            resourceId
        ).firstOrNull()
}
