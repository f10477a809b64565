/*
 * Loads catalog content, related lists, seasons, episodes, programme info, provider data and
 * content URIs from a remote client, and sends purchases and likes, giving each result back as a
 * cold Flow of Either success or network error. Every public method builds its request parameters
 * and a timestamp when it is called. The request only runs when the flow is collected, with a 10
 * 000 ms timeout. The response is serialized to text and decoded into the M10 or the M11 model,
 * depending on the SDK platform, then mapped to a domain model. Each emission is paired with a
 * LogData record. The same LogData builder is handed to interceptSdkError, and the resulting pairs
 * go through sendLog to logCommand. currentContentCache and notPurchasedCache are shared state:
 * content and season lookups fill them, and purchaseContent reads notPurchasedCache before
 * purchase clears entries from it.
 */
package ar.com.valrorel.core.content.data

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.usecase.playerEvent.LogPurchaseCommand
import ar.com.valrorel.analytics.utils.sendLog
import ar.com.valrorel.cdp.encodeToHtml
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.content.data.local.CurrentContentCache
import ar.com.valrorel.core.content.data.local.NotPurchasedCache
import ar.com.valrorel.core.content.data.remote.mappers.convertToSlot
import ar.com.valrorel.core.content.data.remote.mappers.isPhoneScreen
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.ContentM11DataResponse
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.IRelatedContentListDataResponse
import ar.com.valrorel.core.content.data.remote.models.ISeasonDataResponse
import ar.com.valrorel.core.content.data.remote.models.ISeriesDataResponse
import ar.com.valrorel.core.content.data.remote.models.IdentifiersDataResponse
import ar.com.valrorel.core.content.data.remote.models.PurchaseContentResponseData
import ar.com.valrorel.core.content.data.remote.models.PurchaseContentResponseDataM11
import ar.com.valrorel.core.content.data.remote.models.RelatedContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.RelatedM11ContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.SeasonDataResponse
import ar.com.valrorel.core.content.data.remote.models.SeasonM11DataResponse
import ar.com.valrorel.core.content.data.remote.models.SeriesDataResponse
import ar.com.valrorel.core.content.data.remote.models.SeriesM11DataResponse
import ar.com.valrorel.core.content.data.remote.models.premiumPacks.ProvidersDataResponse
import ar.com.valrorel.core.content.domain.models.Episodes
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.PurchaseContent
import ar.com.valrorel.core.content.domain.models.Seasons
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.content.domain.models.contentLegacy.RelatedContentLegacy
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.interceptSdkError
import ar.com.valrorel.core.sdk.domain.isDefaultPlatformM10
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase

import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer
import com.russhwolf.settings.Settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromString

/**
 * Repository over the remote client. currentContentCache is the only public constructor property,
 * so callers can read the current content and purchase proof token it holds. The other
 * collaborators are private.
 */
class ContentRepositoryImpl(
    private val m11Client: IM11Client,
    val currentContentCache: CurrentContentCache,
    private val notPurchasedCache: NotPurchasedCache,
    private val sdkInterceptor: SdkInterceptor,
    private val sdkPlatformUseCase: GetSDKPlatformUseCase,
    private val logPurchaseCommand: LogPurchaseCommand,
    private val commonData: ICommonDataRepository,
    private val logCommand: ILogCommand
) : IContentRepository {
    /**
     * Fetches one item by URI and turns it into a slot with the fixed "Portrait" value. As a side
     * effect it always replaces the cached current content and updates the purchase caches.
     */
    override fun getISlot(
        uri: String,
        implementations: Implementations
    ): Flow<Either<ISlot, ErrorNetwork>> {
        // The parameters and date are fixed when getISlot is called, not when the flow is
        // collected, so the logged time is the call time even if collection happens later.
        val params = mapOf("url" to uri, "restricted" to false)
        val date = Clock.System.now()
        return flow<Pair<Either<ISlot, ErrorNetwork>, LogData?>> {
            // The x-request-id header comes from Settings under that key. buildXRequestID() is
            // evaluated on every call as the default, but its value is used only when no stored
            // value exists.
            val contentM11 = m11Client.request(
                host = "edge",
                method = "item",
                params = params,
                RequestOptions(headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())), timeout = 10_000)
            ).await()
            // The platform is read at collection time. M10 decodes into ContentDataResponse and
            // every other platform into ContentM11DataResponse; both are handled through
            // IContentDataResponse.
            val contentIContentData: IContentDataResponse = when (sdkPlatformUseCase()) {
                SDKPlatform.M10 -> json.decodeFromString<ContentDataResponse>(Serializer.serialize(contentM11))
                else -> json.decodeFromString<ContentM11DataResponse>(Serializer.serialize(contentM11))
            }
            // If getterPurchased() is null, neither cache is touched. If it is true, the proof
            // token is cached. If it is false, the item's URI, when present, is added to
            // notPurchasedCache.
            contentIContentData.getterPurchased()?.let {
                if (it) {
                    // A missing token becomes "", so the cache never holds null. The token is
                    // stored as returned, without the HTML encoding that getContent applies on
                    // non-M10 platforms.
                    currentContentCache.purchaseProofTokenCache = contentIContentData.getterPurchaseProofToken() ?: ""
                } else {
                    contentIContentData.getterUri()?.let { uri ->
                        notPurchasedCache.addAll(uri)
                    }
                }
            }
            // This always overwrites the current content, unlike getContent, which does so only
            // when asked.
            currentContentCache.currentContent.content = contentIContentData.toContentModelLegacy()
            // sdkPlatformUseCase() is called again here, so the slot conversion reads the platform
            // a second time. The device type from commonData decides isPhoneScreen.
            emit(Pair(Either.Success(
                convertToSlot(
                    contentIContentData,
                    "Portrait",
                    implementations,
                    sdkPlatform = sdkPlatformUseCase(),
                    isPhoneScreen = isPhoneScreen(commonData.sdkDevice)
                )
            ), iSlotLogData(params, date)))
        }.flowOn(Dispatchers.IO).interceptSdkError(sdkInterceptor, iSlotLogData(params, date))
            .sendLog(logCommand)
    }

    /**
     * Builds the log record for the edge item request. It carries the given parameters and the
     * epoch milliseconds of date, with fixed status codes and HIGH severity. Its fields are
     * identical to contentLogData.
     */
    private fun iSlotLogData(
        params: Map<String, Comparable<*>> = emptyMap(), date: Instant
    ): LogData {
        val time = date.toEpochMilliseconds()
        return LogData(
            resultStatus = "03",
            resultDetail = "02",
            host = "edge",
            method = "item",
            params = params,
            time = time,
            error = LogData.Error(
                resultDescription = "CONTENT",
                resultSeverity = "HIGH"
            )
        )
    }

    /**
     * Fetches one item by URI as a ContentModelLegacy. It stores it as the current content only
     * when updateCurrentContent is true. purchaseContent calls it with the URI alone, so the
     * parameter's default applies there.
     */
    override fun getContent(
        uri: String,
        updateCurrentContent: Boolean
    ): Flow<Either<ContentModelLegacy, ErrorNetwork>> {
        val params = mapOf("url" to uri, "restricted" to false)
        val date = Clock.System.now()
        // The request, decode and purchase-cache handling match getISlot. The difference is in how
        // the proof token is stored.
        return flow<Pair<Either<ContentModelLegacy, ErrorNetwork>, LogData?>> {
            val contentM11 = m11Client.request(
                host = "edge",
                method = "item",
                params = params,
                RequestOptions(headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())), timeout = 10_000)
            ).await()
            val contentIContentData: IContentDataResponse = when (sdkPlatformUseCase()) {
                SDKPlatform.M10 -> json.decodeFromString<ContentDataResponse>(Serializer.serialize(contentM11))
                else -> json.decodeFromString<ContentM11DataResponse>(Serializer.serialize(contentM11))
            }
            contentIContentData.getterPurchased()?.let {
                if (it) {
                    // On M10 the token is cached as returned. On any other platform it is passed
                    // through encodeToHtml first. A null token becomes "" in both cases.
                    currentContentCache.purchaseProofTokenCache =
                        if (sdkPlatformUseCase() == SDKPlatform.M10) {
                            contentIContentData.getterPurchaseProofToken()
                        } else {
                            contentIContentData.getterPurchaseProofToken()?.encodeToHtml()
                        } ?: ""
                } else {
                    contentIContentData.getterUri()?.let { uri ->
                        notPurchasedCache.addAll(uri)
                    }
                }
            }
            // The model is converted once and that same instance is both cached and emitted.
            val contentResponse = contentIContentData.toContentModelLegacy()
            if (updateCurrentContent) currentContentCache.currentContent.content = contentResponse
            emit(Pair(Either.Success(contentResponse), contentLogData(params, date)))
        }.flowOn(Dispatchers.IO).interceptSdkError(sdkInterceptor, contentLogData(params, date))
            .sendLog(logCommand)
    }

    /**
     * Builds the log record for getContent: edge item, HIGH severity, timestamped with the call
     * time in epoch milliseconds.
     */
    private fun contentLogData(
        params: Map<String, Comparable<*>> = emptyMap(), date: Instant
    ): LogData {
        val time = date.toEpochMilliseconds()
        return LogData(
            resultStatus = "03",
            resultDetail = "02",
            host = "edge",
            method = "item",
            params = params,
            time = time,
            error = LogData.Error(
                resultDescription = "CONTENT",
                resultSeverity = "HIGH"
            )
        )
    }

    /**
     * Requests provider data from the cnc stitchesContent method. Example: uri "/movie/1" with
     * resourceId "" gives params url "movie/1" and packs only. The uri must not be empty, because
     * removeRange(0, 1) throws on an empty string, and that happens at call time, before any flow
     * exists.
     */
    override fun getProviders(
        uri: String,
        packs: String,
        resourceId: String
    ): Flow<Either<ProvidersDataResponse, ErrorNetwork>> {
        // the first character of the uri is dropped; an empty resourceId is left out
        val params = listOfNotNull(
            "url" to uri.removeRange(0, 1).toString(),
            "packs" to packs,
            if (resourceId.isNotEmpty()) {
                "resourceId" to resourceId
            } else null
        ).toMap()
        // Captured at call time, like the parameters, and reused for both the success and the
        // error log record.
        val date = Clock.System.now()
        return flow<Pair<Either<ProvidersDataResponse, ErrorNetwork>, LogData?>> {
            // Unlike the content methods, the decoded type here does not depend on the SDK
            // platform.
            val contentM11 = m11Client.request(
                host = "cnc",
                method = "stitchesContent",
                params = params,
                RequestOptions(headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())), timeout = 10_000)
            ).await()
            // The decoded type comes from the declared ProvidersDataResponse variable.
            val providers: ProvidersDataResponse = json.decodeFromString(Serializer.serialize(contentM11))
            emit(Either.Success(providers) to providersLogData(params, date))
        }.flowOn(Dispatchers.IO).interceptSdkError(sdkInterceptor, providersLogData(params, date))
            .sendLog(logCommand)
    }

    /**
     * Log record for the cnc stitchesContent request, with MEDIUM severity.
     */
    private fun providersLogData(params: Map<String, Comparable<*>> = emptyMap(), date: Instant): LogData {
        val time = date.toEpochMilliseconds()
        return LogData(
            resultStatus = "15",
            resultDetail = "01",
            host = "cnc",
            method = "stitchesContent",
            time = time,
            params = params,
            error = LogData.Error(
                resultDescription = "CONTENT",
                resultSeverity = "MEDIUM"
            )
        )
    }

    /**
     * Fetches similar content for an item. The query is fixed to the first page of 18 results
     * grouped by series, with restricted and adult content off.
     */
    override fun getRelatedContent(
        id: String,
        contentType: String
    ): Flow<Either<RelatedContentLegacy, ErrorNetwork>> {
        val params = mapOf(
            "contentID" to id,
            "contentType" to contentType,
            "size" to 18,
            "groupBy" to "series",
            "restricted" to false,
            "showAdultContent" to false,
            "page" to 0
        )
        val date = Clock.System.now()
        return flow<Pair<Either<RelatedContentLegacy, ErrorNetwork>, LogData?>> {
            // This request takes x-request-id from commonData.xRequestId instead of Settings, like
            // the other related, rating and URI calls.
            val contents = m11Client.request(
                host = "edge",
                method = "similars",
                params = params,
                RequestOptions(headers = mapOf("x-request-id" to commonData.xRequestId), timeout = 10_000)
            ).await()
            // M10 decodes into RelatedContentDataResponse and every other platform into
            // RelatedM11ContentDataResponse. Both are mapped to RelatedContentLegacy.
            val relatedContentDataResponse: IRelatedContentListDataResponse = when (sdkPlatformUseCase()) {
                SDKPlatform.M10 -> json.decodeFromString<RelatedContentDataResponse>(
                    Serializer.serialize(contents)
                )
                else -> json.decodeFromString<RelatedM11ContentDataResponse>(
                    Serializer.serialize(contents)
                )
            }
            emit(Either.Success(relatedContentDataResponse.toRelatedContentLegacy()) to relatedContentLogData(params, date))
        }.flowOn(Dispatchers.IO).interceptSdkError(sdkInterceptor, relatedContentLogData(params, date))
            .sendLog(logCommand)
    }

    /**
     * Fetches up to 18 similar items from the postplay host by resource id. It decodes and maps
     * them the same way as getRelatedContent, but logs with its own record.
     */
    override fun getRelatedContentFromPostPlay(
        resourceId: String,
        contentType: String
    ): Flow<Either<RelatedContentLegacy, ErrorNetwork>> {
        val date = Clock.System.now()
        // The date here is taken before the parameters are built, but both are still fixed at call
        // time.
        val params = mapOf(
            "resourceId" to resourceId,
            "contentType" to contentType,
            "size" to 18
        )
        return flow<Pair<Either<RelatedContentLegacy, ErrorNetwork>, LogData?>> {
            val contents = m11Client.request(
                host = "postplay",
                method = "getSimilars",
                params = params,
                RequestOptions(headers = mapOf("x-request-id" to commonData.xRequestId), timeout = 10_000 )
            ).await()
            val relatedContentDataResponse: IRelatedContentListDataResponse = when (sdkPlatformUseCase()) {
                SDKPlatform.M10 -> json.decodeFromString<RelatedContentDataResponse>(
                    Serializer.serialize(contents)
                )
                else -> json.decodeFromString<RelatedM11ContentDataResponse>(
                    Serializer.serialize(contents)
                )
            }
            emit(Either.Success(relatedContentDataResponse.toRelatedContentLegacy()) to relatedContentPostplayLogData(params, date))
        }.flowOn(Dispatchers.IO).interceptSdkError(sdkInterceptor, relatedContentPostplayLogData(params, date))
            .sendLog(logCommand)
    }

    /**
     * Log record for the edge similars request, with MEDIUM severity.
     */
    private fun relatedContentLogData(
        params: Map<String, Comparable<*>> = emptyMap(), date: Instant
    ): LogData {
        val time = date.toEpochMilliseconds()
        return LogData(
            resultStatus = "03",
            resultDetail = "03",
            host = "edge",
            method = "similars",
            params = params,
            time = time,
            error = LogData.Error(
                resultDescription = "CONTENT",
                resultSeverity = "MEDIUM"
            )
        )
    }

    /**
     * Log record for the postplay getSimilars request, with its own status codes and MEDIUM
     * severity.
     */
    private fun relatedContentPostplayLogData(
        params: Map<String, Comparable<*>> = emptyMap(), date: Instant
    ): LogData {
        val time = date.toEpochMilliseconds()
        return LogData(
            resultStatus = "31",
            resultDetail = "01",
            host = "postplay",
            method = "getSimilars",
            params = params,
            time = time,
            error = LogData.Error(
                resultDescription = "CONTENT",
                resultSeverity = "MEDIUM"
            )
        )
    }

    /**
     * Buys content by URI and price. The outer flow has no flowOn of its own; each inner flow it
     * collects switches to IO itself.
     */
    override fun purchaseContent(
        content: String,
        contentPrice: String
    ): Flow<Either<PurchaseContent, ErrorNetwork>> {
        return flow {
            // content not yet known as unpurchased is looked up before buying it
            if (!notPurchasedCache.contains(content)) {
                // If getContent emits nothing, nothing is emitted here either. On success, the
                // item's URI is bought, or the given content when that URI is empty, and every
                // purchase emission is forwarded. On failure, the error is emitted. Example:
                // content "x" resolving to uri "/u" buys "/u".
                getContent(content).firstOrNull()?.suspendFold(
                    success = { contentModelLegacy ->
                        contentModelLegacy.uri.ifEmpty { content }.apply { purchase(this, contentPrice).collect { emit(it) } }
                    },
                    failure = { emit(Either.Failure(it)) }
                )
            } else purchase(content, contentPrice).firstOrNull()?.let { emit(it) }
        }
    }

    /**
     * Sends the purchase request, decodes the result per platform, clears the content from
     * notPurchasedCache and records a purchase event before emitting success.
     */
    private fun purchase(
        content: String,
        contentPrice: String
    ): Flow<Either<PurchaseContent, ErrorNetwork>> {
        val params = mapOf("content" to content, "price" to contentPrice)
        val date = Clock.System.now()
        return flow<Pair<Either<PurchaseContent, ErrorNetwork>, LogData?>> {
            val contents = m11Client.request(
                host = "content",
                method = "purchase",
                params = params,
                RequestOptions(headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())), timeout = 10_000 )
            ).await()
            val purchase = when (sdkPlatformUseCase()) {
                // Only the M10 response refreshes the current content, using the first returned
                // item if there is one. The M11 response is mapped without touching
                // currentContentCache.
                SDKPlatform.M10 -> json.decodeFromString<PurchaseContentResponseData>(Serializer.serialize(contents)).also {
                    it.purchaseResult?.items?.content?.firstOrNull()?.let { contentResponse ->
                        currentContentCache.currentContent.content = contentResponse.toContentModelLegacy()
                    }
                }.toPurchaseContentEntity()
                else -> json.decodeFromString<PurchaseContentResponseDataM11>(Serializer.serialize(contents)).toPurchaseContentEntity()
            }
            // This runs only after decoding succeeds. If the request or the decode throws, the
            // content stays in notPurchasedCache and no purchase event is logged.
            notPurchasedCache.removeAll(content)
            // A price that does not parse as a float is logged as 0. For example, "12.5" gives
            // 12.5f and "abc" gives 0f.
            logPurchaseCommand(content, contentPrice.toFloatOrNull()?: 0f)
            emit(Either.success(purchase) to purchaseLogData(params, date))
        }.flowOn(Dispatchers.IO).interceptSdkError(sdkInterceptor, purchaseLogData(params, date)).sendLog(logCommand)
    }

    /**
     * Log record for the content purchase request, with HIGH severity.
     */
    private fun purchaseLogData(
        params: Map<String, Comparable<*>> = emptyMap(), date: Instant
    ): LogData {
        val time = date.toEpochMilliseconds()
        return LogData(
            resultStatus = "20",
            resultDetail = "01",
            host = "content",
            method = "purchase",
            params = params,
            time = time,
            error = LogData.Error(
                resultDescription = "CONTENT",
                resultSeverity = "HIGH"
            )
        )
    }

    /**
     * Lists a series' seasons by URI, asking for up to 1000 entries. M10 decodes into
     * SeriesDataResponse and every other platform into SeriesM11DataResponse, then both map
     * through toSeason().
     */
    override fun getSeasons(uri: String): Flow<Either<Seasons, ErrorNetwork>> {

        val params = mapOf("url" to uri, "restricted" to false, "size" to 1000)
        val date = Clock.System.now()
        return flow<Pair<Either<Seasons, ErrorNetwork>, LogData?>> {
            val contentM11 = m11Client.request(
                host = "edge",
                method = "listByUrl",
                params = params,
                RequestOptions(headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())), timeout = 10_000 )
            ).await()
            val seriesIContentData: ISeriesDataResponse = when (sdkPlatformUseCase()) {
                SDKPlatform.M10 -> json.decodeFromString<SeriesDataResponse>(Serializer.serialize(contentM11))
                else -> json.decodeFromString<SeriesM11DataResponse>(Serializer.serialize(contentM11))
            }
            emit(Either.Success(seriesIContentData.toSeason()) to seasonsLogData(params, date))
        }.flowOn(Dispatchers.IO).interceptSdkError(sdkInterceptor, seasonsLogData(params, date))
            .sendLog(logCommand)
    }

    /**
     * Log record for the edge listByUrl request made by getSeasons, with MEDIUM severity.
     */
    private fun seasonsLogData(
        params: Map<String, Comparable<*>> = emptyMap(), date: Instant
    ): LogData {
        val time = date.toEpochMilliseconds()
        return LogData(
            resultStatus = "03",
            resultDetail = "04",
            host = "edge",
            method = "listByUrl",
            params = params,
            time = time,
            error = LogData.Error(
                resultDescription = "CONTENT",
                resultSeverity = "MEDIUM"
            )
        )
    }

    /**
     * Lists one season's episodes by URI, with contentType vod_season and up to 1000 entries.
     */
    override fun getSingleSeasonWithEpisodes(uri: String): Flow<Either<Episodes, ErrorNetwork>> {
        val params = mapOf(
            "url" to uri,
            "contentType" to "vod_season",
            "restricted" to false,
            "size" to 1000
        )
        val date = Clock.System.now()
        return flow<Pair<Either<Episodes, ErrorNetwork>, LogData?>> {
            val contentM11 = m11Client.request(
                host = "edge",
                method = "listByUrl",
                params = params,
                RequestOptions(headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())), timeout = 10_000 )
            ).await()

            // The response is serialized once and the text is reused by whichever decoder the
            // platform selects.
            val serializedResult = Serializer.serialize(contentM11)
            val seasons: ISeasonDataResponse = when (sdkPlatformUseCase()) {
                SDKPlatform.M10 -> json.decodeFromString<SeasonDataResponse>(serializedResult)
                else -> json.decodeFromString<SeasonM11DataResponse>(serializedResult)
            }
            val episodesList = seasons.toEpisodes()
            // Every episode whose purchased flag is false has its URI added to notPurchasedCache.
            // A later purchaseContent for that URI then skips the getContent lookup.
            notPurchasedCache.addAll(episodesList.items.filterNot { it.purchased }
                    .map { it.uri })
            emit(Either.Success(episodesList) to singleSeasonWithEpisodesLogData(params, date))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                sdkInterceptor,
                singleSeasonWithEpisodesLogData(params, date)
            ).sendLog(logCommand)
    }

    /**
     * Log record for getSingleSeasonWithEpisodes. It has the same codes, host and method as
     * seasonsLogData.
     */
    private fun singleSeasonWithEpisodesLogData(
        params: Map<String, Comparable<*>> = emptyMap(), date: Instant
    ): LogData {
        val time = date.toEpochMilliseconds()
        return LogData(
            resultStatus = "03",
            resultDetail = "04",
            host = "edge",
            method = "listByUrl",
            params = params,
            time = time,
            error = LogData.Error(
                resultDescription = "CONTENT",
                resultSeverity = "MEDIUM"
            )
        )
    }

    /**
     * Fetches EPG programme details by programme id and maps them to ContentModelLegacy. Unlike
     * getContent, it updates neither cache.
     */
    override fun getProgramInfo(programId: String): Flow<Either<ContentModelLegacy, ErrorNetwork>> {
        val params = mapOf("programId" to programId, "restricted" to false)
        val date = Clock.System.now()
        return flow<Pair<Either<ContentModelLegacy, ErrorNetwork>, LogData?>> {
            val contentM11 = m11Client.request(
                host = "epg",
                method = "programInfo",
                params = params,
                RequestOptions(headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())), timeout = 10_000 )
            ).await()
            val contentIContentData: IContentDataResponse = when (sdkPlatformUseCase()) {
                SDKPlatform.M10 -> json.decodeFromString<ContentDataResponse>(Serializer.serialize(contentM11))
                else -> json.decodeFromString<ContentM11DataResponse>(Serializer.serialize(contentM11))
            }
            emit(Either.Success(contentIContentData.toContentModelLegacy()) to programInfoLogData(params, date))
        }.flowOn(Dispatchers.IO).interceptSdkError(sdkInterceptor, programInfoLogData(params, date))
            .sendLog(logCommand)
    }

    /**
     * Log record for the epg programInfo request, with MEDIUM severity.
     */
    private fun programInfoLogData(
        params: Map<String, Comparable<*>> = emptyMap(), date: Instant
    ): LogData {
        val time = date.toEpochMilliseconds()
        return LogData(
            resultStatus = "09",
            resultDetail = "03",
            host = "epg",
            method = "programInfo",
            params = params,
            time = time,
            error = LogData.Error(
                resultDescription = "CONTENT",
                resultSeverity = "MEDIUM"
            )
        )
    }

    /**
     * Sends a like value for a resource. The ids are converted when setRating is called, not when
     * the flow is collected.
     */
    override fun setRating(
        likeState: String,
        resourceId: String,
        type: String
    ): Flow<Either<Unit, ErrorNetwork>> {
        // on M10 the ids are sent as numbers, otherwise as the given strings
        val (resourceIdAux, accountIdAux) = with(isDefaultPlatformM10(sdkPlatformUseCase())) {
            // On M10, an id that does not parse as an Int becomes 0. For example, "123" gives 123
            // and "abc" gives 0. On other platforms takeIf yields null and the original string is
            // kept.
            val resourceIdAux = this.takeIf { it }?.run {
                resourceId.toIntOrNull() ?: 0
            } ?: resourceId
            // The account id is read from commonData at call time and converted by the same rule
            // as the resource id.
            val accountIdAux = this.takeIf { it }?.run {
                commonData.accountId.toIntOrNull() ?: 0
            } ?: commonData.accountId
            resourceIdAux to accountIdAux
        }
        val params = mapOf(
            "value" to likeState,
            "type" to type,
            "resourceId" to resourceIdAux,
            "accountId" to accountIdAux
        )
        val date = Clock.System.now()
        return flow<Pair<Either<Unit, ErrorNetwork>, LogData?>> {

            // The request result carries no data back; a completed request is what counts as
            // success.
            val contents = m11Client.request(
                host = "iris",
                method = "like",
                params = params,
                RequestOptions(headers = mapOf("x-request-id" to commonData.xRequestId), timeout = 10_000 )
            ).await()
            Serializer.serialize(contents)
            // Emits Unit once the request has finished without throwing.
            emit(Either.Success(Unit) to ratingLogData(params, date))
        }.flowOn(Dispatchers.IO).interceptSdkError(sdkInterceptor, ratingLogData(params, date))
            .sendLog(logCommand)
    }

    /**
     * Log record for the iris like request, with MEDIUM severity.
     */
    private fun ratingLogData(
        params: Map<String, Comparable<*>> = emptyMap(), date: Instant
    ): LogData {
        val time = date.toEpochMilliseconds()
        return LogData(
            resultStatus = "18",
            resultDetail = "01",
            host = "iris",
            method = "like",
            params = params,
            time = time,
            error = LogData.Error(
                resultDescription = "CONTENT",
                resultSeverity = "MEDIUM"
            )
        )
    }

    /**
     * Resolves a content id to its URI through the cnc identifiers method.
     */
    override fun getUri(id: String): Flow<Either<String, ErrorNetwork>> {
        val params = mapOf("contentId" to id)
        val date = Clock.System.now()
        return flow<Pair<Either<String, ErrorNetwork>, LogData?>> {
            // The platform is read at collection time here, unlike setRating, which reads it at
            // call time.
            val isM10 = isDefaultPlatformM10(sdkPlatformUseCase())
            val contents = m11Client.request(
                host = "cnc",
                method = "identifiers",
                params = params,
                RequestOptions(headers = mapOf("x-request-id" to commonData.xRequestId), timeout = 10_000 )
            ).await()
            // A single IdentifiersDataResponse type holds both URI variants, so the decode does
            // not depend on the platform.
            val identifiers = json.decodeFromString<IdentifiersDataResponse>(Serializer.serialize(contents))
            emit(
                Either.Success(
                    (if (isM10) {
                        // M10 takes uriM10 and other platforms take uriM11. A null value becomes
                        // "", so success always carries a non-null string.
                        identifiers.uriM10
                    } else identifiers.uriM11) ?: "") to getUriLogData(params, date)
            )
        }.flowOn(Dispatchers.IO).interceptSdkError(sdkInterceptor, getUriLogData(params, date))
            .sendLog(logCommand)
    }

    /**
     * Log record for the cnc identifiers request, with MEDIUM severity.
     */
    private fun getUriLogData(
        params: Map<String, Comparable<*>> = emptyMap(), date: Instant
    ): LogData {
        val time = date.toEpochMilliseconds()
        return LogData(
            resultStatus = "15",
            resultDetail = "02",
            host = "cnc",
            method = "identifiers",
            time = time,
            params = params,
            error = LogData.Error(
                resultDescription = "CONTENT",
                resultSeverity = "MEDIUM"
            )
        )
    }
}
