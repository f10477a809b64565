/*
 * Fetches catalogue content, related items, seasons, episodes, providers, program info and ratings
 * through the M11 client, and handles content purchase. Each method returns a cold Flow:
 * collecting it sends one request, awaits it, serializes the result to a string and decodes it
 * with json, using the M10 or M11 response schema as the stored "defaultPlatform" setting says.
 * The flow then emits one Either mapped to a domain model, and
 * catchSDKErrorAndSendLogWithInterceptor wraps it with the service name, query name, body and
 * method codes used for error logging. Two caches are shared state: getContent, getISlot,
 * getSingleSeasonWithEpisodes and purchase write the current content, the proof token and the set
 * of unpurchased URIs, and purchaseContent reads them to decide whether a purchase request is
 * needed. getEpisodes chains getContent into getSeasons, and getSeasonEpisodes wraps
 * getSingleSeasonWithEpisodes.
 */
package ar.com.valrorel.core.content.data

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.content.data.local.CurrentContentCache
import ar.com.valrorel.core.content.data.local.NotPurchasedCache
import ar.com.valrorel.core.content.data.remote.mappers.convertToSlot
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.ContentM11DataResponse
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.IRelatedContentListDataResponse
import ar.com.valrorel.core.content.data.remote.models.IdentifiersDataResponse
import ar.com.valrorel.core.content.data.remote.models.ISeasonDataResponse
import ar.com.valrorel.core.content.data.remote.models.ISeriesDataResponse
import ar.com.valrorel.core.content.data.remote.models.PurchaseContentResponseData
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
import ar.com.valrorel.core.content.domain.models.DetailSeries
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.domain.ContentRepository
import kotlinx.coroutines.flow.map
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.catchSDKErrorAndSendLogWithInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase

import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer
import com.russhwolf.settings.Settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock

/**
 * Implements both IContentRepository and ContentRepository with one set of methods, so either
 * interface reads and writes the same two caches held here.
 */
class IContentRepositoryImp(
    private val m11Client: M11Client,
    private val currentContentCache: CurrentContentCache,
    private val notPurchasedCache: NotPurchasedCache,
    private val logger: LoggerInterface,
    private val sdkInterceptor: SdkInterceptor,
    private val sdkPlatformUseCase: GetSDKPlatformUseCase
) : IContentRepository, ContentRepository {
    /**
     * Get Save Content
     */
    override fun getContent(uri: String, updateCurrentContent: Boolean): Flow<Either<ContentModelLegacy, ErrorNetwork>> {
        // Nothing is requested until the flow is collected, and collecting it again sends a new
        // request and repeats the cache writes below.
        return flow {
            // The x-request-id header reuses the value stored under "x-request-id" and calls
            // buildXRequestID() only when no value is stored, so requests share one id while it is
            // set.
            val controllable = m11Client.request(
                namespace = "edge",
                collection = "item",
                args = mapOf(
                    "url" to uri,
                    "restricted" to false,
                ),
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())),
                    timeout = 10000
                )
            )
            // Suspends the collector until the client resolves the request; a failure raised here
            // goes to the catch operator below rather than to the caller.
            val result = controllable.await()
            // The client result is turned into a string first because json.decodeFromString works
            // on text, not on the client's result object.
            val resultSerialized = Serializer.serialize(result)
            // When the setting is unset the default "M10" picks ContentDataResponse; every other
            // value, such as "M11", falls into the else branch and picks ContentM11DataResponse.
            // Both types expose the same IContentDataResponse getters used below.
            val data: IContentDataResponse = when (Settings().getString("defaultPlatform", "M10")) {
                "M10" -> json.decodeFromString(ContentDataResponse.serializer(), resultSerialized)
                else -> json.decodeFromString(ContentM11DataResponse.serializer(), resultSerialized)
            }
            //Verify if content was purchased if not save to cache
            data.getterPurchased()?.let { getPurchased ->
                if (getPurchased) {
                    // On a purchased item the cached proof token is replaced, and a null token
                    // becomes "", so an earlier token is cleared rather than kept.
                    currentContentCache.purchaseProofTokenCache =
                        data.getterPurchaseProofToken() ?: ""
                } else {
                    // An unpurchased item's URI is recorded so purchaseContent can skip its
                    // lookup; when the purchased flag is null, neither cache is touched.
                    data.getterUri()?.let {
                        notPurchasedCache.addAll(it)
                    }
                }
            }

            // Mapping runs after the cache writes, so those writes happen even when the flow is
            // later collected only in part.
            val parsedData = data.toContentModelLegacy()

            // purchaseContent and getEpisodes pass false so that looking an item up does not
            // replace the current content, though the proof token and the unpurchased set above
            // are still updated.
            if (updateCurrentContent) {
                currentContentCache.currentContent.content = parsedData
            }

            // One success per collection; any failure from the request or decoding is turned by
            // the catch operator into the emitted result instead.
            emit(Either.Success(parsedData))
        }.catchSDKErrorAndSendLogWithInterceptor(
            interceptor = sdkInterceptor,
            logger = logger,
            serviceName = "edge",
            queryName = "item",
            body = mapOf(
                "url" to uri,
                "restricted" to false,
            ),
            dateStarted = Clock.System.now(),
            logLevel = "HIGH",
            subdomain = "CONTENT",
            methodPrefix = "03",
            methodSuffix = "02",
        )
    }

    /**
     * Sends the same edge/item request as getContent, but always replaces the current content and
     * emits the item converted to a slot.
     */
    override fun getISlot(
        uri: String,
        implementations: Implementations
    ): Flow<Either<ISlot, ErrorNetwork>> {
        return flow {
            val controllable = m11Client.request(
                namespace = "edge",
                collection = "item",
                args = mapOf(
                    "url" to uri,
                    "restricted" to false,
                ),
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())),
                    timeout = 10000
                )
            )
            val result = controllable.await()
            val resultSerialized = Serializer.serialize(result)
            val data: IContentDataResponse = when (Settings().getString("defaultPlatform", "M10")) {
                "M10" -> json.decodeFromString(ContentDataResponse.serializer(), resultSerialized)
                else -> json.decodeFromString(ContentM11DataResponse.serializer(), resultSerialized)
            }
            //Verify if content was purchased if not save to cache
            data.getterPurchased()?.let { getPurchased ->
                if (getPurchased) {
                    currentContentCache.purchaseProofTokenCache =
                        data.getterPurchaseProofToken() ?: ""
                } else {
                    data.getterUri()?.let {
                        notPurchasedCache.addAll(it)
                    }
                }
            }

            // Unlike getContent there is no flag here: each successful call makes this item the
            // current content.
            currentContentCache.currentContent.content = data.toContentModelLegacy()

            //Result
            val slot = convertToSlot(
                data,
                "Portrait",
                implementations,
                sdkPlatform = sdkPlatformUseCase.invoke()
            )

            // convertToSlot gets the fixed "Portrait" value and the platform from
            // sdkPlatformUseCase, read on each collection.
            emit(Either.Success(slot!!))

        }.catchSDKErrorAndSendLogWithInterceptor(
            interceptor = sdkInterceptor,
            logger = logger,
            serviceName = "edge",
            queryName = "item",
            body = mapOf(
                "url" to uri,
                "restricted" to false,
            ),
            dateStarted = Clock.System.now(),
            logLevel = "HIGH",
            subdomain = "CONTENT",
            methodPrefix = "03",
            methodSuffix = "02",
        )
    }

    /**
     * Get providers
     */

    override fun getProviders(
        uri: String,
        packs: String,
        resourceId: String
    ): Flow<Either<ProvidersDataResponse, ErrorNetwork>> {

        // Built when the method is called, not when the flow is collected, so uri must not be
        // empty: removeRange(0, 1) on "" throws at call time. For "/movie/1" the url sent is
        // "movie/1", and an empty resourceId leaves the pair out, giving only url and packs.
        val mapBody = listOfNotNull(
            "url" to uri.removeRange(0, 1).toString(),
            "packs" to packs,
            if (resourceId.isNotEmpty()) "resourceId" to resourceId else null
        ).toMap()

        // The request uses the cnc/stitchesContent query with the body built above.
        val flowProviders = flow {
            val controllable = m11Client.request(
                namespace = "cnc",
                collection = "stitchesContent",
                args = mapBody,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())),
                    timeout = 10000
                )
            )

            val result = controllable.await()
            val resultSerialized = Serializer.serialize(result)

            // This response has one schema, so the platform setting is not consulted here.
            val data = json.decodeFromString(ProvidersDataResponse.serializer(), resultSerialized)

            emit(Either.Success(data))
        }

        // The same mapBody value is passed as the logged body, so the log always matches what was
        // sent.
        return flowProviders.catchSDKErrorAndSendLogWithInterceptor(
            interceptor = sdkInterceptor,
            logger = logger,
            serviceName = "cnc",
            queryName = "stitchesContent",
            body = mapBody,
            dateStarted = Clock.System.now(),
            logLevel = "MEDIUM",
            subdomain = "CONTENT",
            methodPrefix = "15",
            methodSuffix = "01",
        )

    }

    /**
     * Get Related Content
     */

    override fun getRelatedContent(
        id: String,
        contentType: String
    ): Flow<Either<RelatedContentLegacy, ErrorNetwork>> {
        // Asks for 18 similar items, grouped by series, page 0 only, without adult or restricted
        // content.
        val flowRelatedM11Content = flow {
            val controllable = m11Client.request(
                namespace = "edge",
                collection = "similars",
                args = mapOf(
                    "contentID" to id,
                    "contentType" to contentType,
                    "size" to 18,
                    "groupBy" to "series",
                    "restricted" to false,
                    "showAdultContent" to false,
                    "page" to 0
                ),
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())),
                    timeout = 10000
                )
            )
            // Suspends until the similars query resolves.
            val result = controllable.await()
            val resultSerialized = Serializer.serialize(result)
            // The same platform choice as in getContent, between the two related-list schemas that
            // share IRelatedContentListDataResponse.
            val data: IRelatedContentListDataResponse = when (Settings().getString("defaultPlatform", "M10")) {
                "M10" -> json.decodeFromString(
                    RelatedContentDataResponse.serializer(),
                    resultSerialized
                )

                else -> json.decodeFromString(
                    RelatedM11ContentDataResponse.serializer(),
                    resultSerialized
                )
            }
            // Both schemas are mapped to the same RelatedContentLegacy, so callers do not depend
            // on the platform.
            emit(Either.Success(data.toRelatedContentLegacy()))
        }

        // The logged body is a separate literal, so it has to be edited together with the request
        // arguments above to stay in step with them.
        return flowRelatedM11Content.catchSDKErrorAndSendLogWithInterceptor(
            interceptor = sdkInterceptor,
            logger = logger,
            serviceName = "edge",
            queryName = "similars",
            body = mapOf(
                "contentID" to id,
                "contentType" to contentType,
                "size" to 18,
                "groupBy" to "series",
                "restricted" to false,
                "showAdultContent" to false,
                "page" to 0
            ),
            dateStarted = Clock.System.now(),
            logLevel = "MEDIUM",
            subdomain = "CONTENT",
            methodPrefix = "03",
            methodSuffix = "03",
        )

    }

    /**
     * Get Uri: the address of a content by its id (the identifiers of the content catalogue), for
     * the platform in use.
     */
    override fun getUri(id: String): Flow<Either<String, ErrorNetwork>> {
        // Looks up the identifiers of one content id and returns the address for the active
        // platform.
        return flow {
            val controllable = m11Client.request(
                namespace = "cnc",
                collection = "identifiers",
                args = mapOf("contentId" to id),
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())),
                    timeout = 10000
                )
            )
            // The awaited result is serialized and decoded in one expression, unlike the other
            // methods that keep the intermediate values.
            val identifiers = json.decodeFromString(
                IdentifiersDataResponse.serializer(),
                Serializer.serialize(controllable.await())
            )
            // Picks uriM10 only for "M10" or an unset setting; any other stored value picks
            // uriM11.
            val uri = when (Settings().getString("defaultPlatform", "M10")) {
                "M10" -> identifiers.uriM10
                else -> identifiers.uriM11
            }
            // A missing address is emitted as a success holding "", so callers must treat an empty
            // string as not found rather than wait for a fail.
            emit(Either.Success(uri ?: ""))
        }.catchSDKErrorAndSendLogWithInterceptor(
            interceptor = sdkInterceptor,
            logger = logger,
            serviceName = "cnc",
            queryName = "identifiers",
            body = mapOf("contentId" to id),
            dateStarted = Clock.System.now(),
            logLevel = "MEDIUM",
            subdomain = "CONTENT",
            methodPrefix = "15",
            methodSuffix = "02",
        )
    }

    /**
     * Get Related Content From Post Play: the contents the post-play service suggests after one.
     */
    override fun getRelatedContentFromPostPlay(
        resourceId: String,
        contentType: String
    ): Flow<Either<RelatedContentLegacy, ErrorNetwork>> {
        // Uses the postplay/getSimilars query with a fixed size of 18; unlike getRelatedContent,
        // it sends no page, grouping or adult-content flags.
        return flow {
            val controllable = m11Client.request(
                namespace = "postplay",
                collection = "getSimilars",
                args = mapOf(
                    "resourceId" to resourceId,
                    "contentType" to contentType,
                    "size" to 18
                ),
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())),
                    timeout = 10000
                )
            )
            // Serializes the awaited result directly for the schema choice below.
            val resultSerialized = Serializer.serialize(controllable.await())
            // Picks the same two related-list schemas as getRelatedContent by the platform
            // setting.
            val data: IRelatedContentListDataResponse = when (Settings().getString("defaultPlatform", "M10")) {
                "M10" -> json.decodeFromString(RelatedContentDataResponse.serializer(), resultSerialized)
                else -> json.decodeFromString(RelatedM11ContentDataResponse.serializer(), resultSerialized)
            }
            // Emits the mapped list once; errors are handled by the catch operator below.
            emit(Either.Success(data.toRelatedContentLegacy()))
        }.catchSDKErrorAndSendLogWithInterceptor(
            interceptor = sdkInterceptor,
            logger = logger,
            serviceName = "postplay",
            queryName = "getSimilars",
            body = mapOf(
                "resourceId" to resourceId,
                "contentType" to contentType,
                "size" to 18
            ),
            dateStarted = Clock.System.now(),
            logLevel = "MEDIUM",
            subdomain = "CONTENT",
            methodPrefix = "31",
            methodSuffix = "01",
        )
    }

    /**
     * Purchase Content
     */

    override fun purchaseContent(
        content: String,
        contentPrice: String
    ): Flow<Either<PurchaseContent, ErrorNetwork>> {
        // This flow has no catch operator of its own: lookup failures arrive as a fail from
        // getContent, and request failures are handled inside purchase.
        return flow {
            // A URI already known to be unpurchased skips the lookup and goes straight to the
            // purchase request.
            if (!notPurchasedCache.contains(content)) {
                // Only the first emission of the lookup is used; if it emits nothing, this flow
                // completes without emitting.
                getContent(content, false).firstOrNull()?.suspendFold(
                    success = {
                        if (it.purchased) {
                            // For an item that is already purchased, no request is sent: a 201
                            // result is built from the cache. The URI and price come from the
                            // current content, which getContent does not replace with a false
                            // flag, while the proof token was just refreshed by the lookup.
                            emit(
                                Either.success(
                                    PurchaseContent(
                                        content = currentContentCache.currentContent.content.uri,
                                        price = currentContentCache.currentContent.content.price.toInt(),
                                        statusCode = 201,
                                        statusText = "",
                                        purchaseProof = currentContentCache.purchaseProofTokenCache
                                    )
                                )
                            )
                        } else {
                            // Only the first result of the purchase flow is forwarded.
                            val purchaseFlow = purchase(content, contentPrice)
                            purchaseFlow.firstOrNull()?.let { emit(it) }
                        }
                    },
                    fail = {
                        emit(
                            Either.fail(it)
                        )
                    }
                )
            } else {
                // Same purchase path as the unpurchased branch, without the lookup.
                val purchaseFlow = purchase(content, contentPrice)
                purchaseFlow.firstOrNull()?.let { emit(it) }
            }
        }
    }

    /**
     * Sends the purchase request and updates the content caches
     */

    private suspend fun purchase(
        content: String,
        contentPrice: String
    ): Flow<Either<PurchaseContent, ErrorNetwork>> {
        // Sends the purchase, then updates both caches from the response before emitting.
        return flow {
            // Unlike the other requests, the header always gets a fresh buildXRequestID() instead
            // of the stored id.
            val controllable = m11Client.request(
                namespace = "content",
                collection = "purchase",
                args = mapOf(
                    "content" to content,
                    "price" to contentPrice
                ),
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to buildXRequestID()),
                    timeout = 10000
                )
            )
            // Suspends until the purchase query resolves.
            val result = controllable.await()
            val resultSerialized = Serializer.serialize(result)
            // Decodes with PurchaseContentResponseData whatever the platform setting says.
            val purchaseResponse = json.decodeFromString(
                PurchaseContentResponseData.serializer(),
                resultSerialized
            )
            // Only the first returned item is used: it becomes the current content and supplies
            // the proof token. If it has no token, the earlier token is kept, unlike getContent,
            // which writes "".
            purchaseResponse.purchaseResult?.items?.content?.firstOrNull()?.let {
                currentContentCache.currentContent.content = it.toContentModelLegacy()
                it.purchaseProofToken?.let { token ->
                    currentContentCache.purchaseProofTokenCache = token
                }
            }
            // Runs once decoding succeeds, even when the response holds no item, so the next
            // purchaseContent call for this URI does the lookup again.
            notPurchasedCache.removeAll(content)
            // The whole response, not just the first item, is mapped to the emitted
            // PurchaseContent.
            emit(Either.success(purchaseResponse.toPurchaseContentEntity()))
        }.flowOn(Dispatchers.IO)
            .catchSDKErrorAndSendLogWithInterceptor(
                interceptor = sdkInterceptor,
                logger = logger,
                serviceName = "content",
                queryName = "purchase",
                body = mapOf(
                    "content" to content,
                    "price" to contentPrice
                ),
                dateStarted = Clock.System.now(),
                logLevel = "HIGH",
                subdomain = "CONTENT",
                methodPrefix = "20",
                methodSuffix = "01",
            )

    }

    /**
     * Get Season Model
     */
    override fun getSeasons(uri: String): Flow<Either<Seasons, ErrorNetwork>> {
        // Lists up to 1000 entries under the series address in one page.
        return flow {
            val controllable = m11Client.request(
                namespace = "edge",
                collection = "listByUrl",
                args = mapOf(
                    "url" to uri,
                    "restricted" to false,
                    "size" to 1000
                ),
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())),
                    timeout = 10000
                )
            )

            // Suspends until the listByUrl query resolves.
            val result = controllable.await()
            val resultSerialized = Serializer.serialize(result)

            // The series schema is chosen by the same platform setting.
            val data: ISeriesDataResponse = when (Settings().getString("defaultPlatform", "M10")) {
                "M10" -> json.decodeFromString(SeriesDataResponse.serializer(), resultSerialized)
                else -> json.decodeFromString(SeriesM11DataResponse.serializer(), resultSerialized)
            }

            // Both series schemas are reduced to Seasons by toSeason.
            emit(Either.Success(data.toSeason()))
        }.catchSDKErrorAndSendLogWithInterceptor(
            interceptor = sdkInterceptor,
            logger = logger,
            serviceName = "edge",
            queryName = "listByUrl",
            body = mapOf(
                "url" to uri,
                "restricted" to false,
                "size" to 1000
            ),
            dateStarted = Clock.System.now(),
            logLevel = "MEDIUM",
            subdomain = "CONTENT",
            methodPrefix = "03",
            methodSuffix = "04",
        )

    }

    /**
     * Get Single Season With Episodes
     */
    override fun getSingleSeasonWithEpisodes(uri: String): Flow<Either<Episodes, ErrorNetwork>> {
        // Same listByUrl query as getSeasons, narrowed to "vod_season" and also capped at 1000
        // entries; both methods log with codes 03 and 04.
        return flow {
            val controllable = m11Client.request(
                namespace = "edge",
                collection = "listByUrl",
                args = mapOf(
                    "url" to uri,
                    "contentType" to "vod_season",
                    "restricted" to false,
                    "size" to 1000
                ),
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())),
                    timeout = 10000
                )
            )

            // Suspends until the season listing resolves.
            val result = controllable.await()
            val resultSerialized = Serializer.serialize(result)

            // The season schema is chosen by the platform setting.
            val data: ISeasonDataResponse = when (Settings().getString("defaultPlatform", "M10")) {
                "M10" -> json.decodeFromString(SeasonDataResponse.serializer(), resultSerialized)
                else -> json.decodeFromString(SeasonM11DataResponse.serializer(), resultSerialized)
            }

            // Mapping comes first because the purchased flags below are read from the mapped
            // episodes.
            val dataMapped = data.toEpisodes()
            // Every unpurchased episode URI is recorded, so a later purchaseContent on one of them
            // skips its lookup. For three episodes with only the second purchased, two URIs are
            // added.
            notPurchasedCache.addAll(
                dataMapped.items.filter { !it.purchased }.map { it.uri }
            )
            // The mapped episodes are emitted whole, purchased or not.
            emit(Either.Success(dataMapped))
        }.catchSDKErrorAndSendLogWithInterceptor(
            interceptor = sdkInterceptor,
            logger = logger,
            serviceName = "edge",
            queryName = "listByUrl",
            body = mapOf(
                "url" to uri,
                "contentType" to "vod_season",
                "restricted" to false,
                "size" to 1000
            ),
            dateStarted = Clock.System.now(),
            logLevel = "MEDIUM",
            subdomain = "CONTENT",
            methodPrefix = "03",
            methodSuffix = "04",
        )
    }

    /**
     * Get program info
     */
    override fun getProgramInfo(programId: String):
            Flow<Either<ContentModelLegacy, ErrorNetwork>> {
        // Reads an EPG program and decodes it with the content schemas.
        return flow {
            val controllable = m11Client.request(
                namespace = "epg",
                collection = "programInfo",
                args = mapOf(
                    "programId" to programId,
                    "restricted" to false,
                ),
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())),
                    timeout = 10000
                )
            )
            // Suspends until the programInfo query resolves.
            val result = controllable.await()
            val resultSerialized = Serializer.serialize(result)
            // Same platform choice as getContent, between the two content schemas.
            val data: IContentDataResponse = when (Settings().getString("defaultPlatform", "M10")) {
                "M10" -> json.decodeFromString(ContentDataResponse.serializer(), resultSerialized)
                else -> json.decodeFromString(ContentM11DataResponse.serializer(), resultSerialized)
            }
            // Unlike getContent, this path writes neither cache.
            emit(Either.Success(data.toContentModelLegacy()))
        }.catchSDKErrorAndSendLogWithInterceptor(
            interceptor = sdkInterceptor,
            logger = logger,
            serviceName = "epg",
            queryName = "programInfo",
            body = mapOf(
                "programId" to programId,
                "restricted" to false,
            ),
            dateStarted = Clock.System.now(),
            logLevel = "MEDIUM",
            subdomain = "CONTENT",
            methodPrefix = "09",
            methodSuffix = "03",
        )
    }

    /**
     * SetRating
     */
    override fun setRating(
        likeState: String,
        resourceId: String,
        type: String
    ): Flow<Either<Unit, ErrorNetwork>> {

        // Built at call time: the account id is read from settings then, not at collection. Ids
        // that are not numbers become 0, so resourceId "abc" or an unset accountId sends 0.
        val mapSetRating = mapOf(
            "value" to likeState,
            "type" to type,
            "resourceId" to (resourceId.toIntOrNull() ?: 0),
            "accountId" to (Settings().getString("accountId", "").toIntOrNull() ?: 0)
        )

        // The element type is spelled out because the only emission is Unit.
        val flowSetRating = flow<Either<Unit, ErrorNetwork>> {
            // Sends the rating to the iris/like query with the map built above.
            val controllableRequest = m11Client.request(
                namespace = "iris",
                collection = "like",
                args = mapSetRating,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())),
                    timeout = 10000
                )
            )

            // Suspends until the like query resolves.
            val resolveRequest = controllableRequest.await()
            // The serialized response is not kept; reaching this line is what counts as success.
            Serializer.serialize(resolveRequest)

            // Success carries no data; a failed request is handled by the catch operator below.
            emit(Either.Success(Unit))
        }

        // The logged body is the same mapSetRating value that was sent.
        return flowSetRating.catchSDKErrorAndSendLogWithInterceptor(
            interceptor = sdkInterceptor,
            logger = logger,
            serviceName = "iris",
            queryName = "like",
            body = mapSetRating,
            dateStarted = Clock.System.now(),
            logLevel = "MEDIUM",
            subdomain = "CONTENT",
            methodPrefix = "18",
            methodSuffix = "01",
        )

    }


    /** The series at its address with its seasons (the episodes repository's listing of a series). */
    override fun getEpisodes(id: String, uri: String): Flow<Either<DetailSeries, ErrorNetwork>> = flow {
        // Looks the series up without replacing the current content, then lists its seasons at its
        // children address, and each carryOn gets the success value of the step before it. If the
        // chain yields null, a fail with an empty message is emitted, so the flow still emits
        // exactly one value.
        emit(
            getContent(uri, false).firstOrNull()?.carryOn { series ->
                getSeasons(series.children).firstOrNull()?.carryOn { seasons -> Either.success(DetailSeries(seasons = seasons)) }
            } ?: Either.fail(ErrorNetwork.create("", Throwable()))
        )
    }

    /** The season with its episodes, listed at children. */
    override fun getSeasonEpisodes(seasonId: String, children: String, reload: Boolean): Flow<Either<DetailSeries, ErrorNetwork>> =
        getSingleSeasonWithEpisodes(children).map { it.fold({ episodes -> Either.success(DetailSeries(episodes = episodes)) }, { error -> Either.fail(error) }) }
}
