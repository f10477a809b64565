/*
 * Serves page sections, stripe contents and single data-source items by calling the M11 client's
 * edge-cache, config-ui, edge, injector and sylar collections and decoding their JSON into
 * response models. Every remote call uses the same pattern. A flow on Dispatchers.IO sends the
 * request with an x-request-id header and a ten second timeout, serializes and decodes the reply,
 * and emits it paired with a LogData entry; interceptSdkError and sendLog then turn those pairs
 * into Either results. PagesCache holds the state the calls share: the current section, the
 * language, the injector list and stripe attributes with their expiry in epoch seconds, and the
 * continue-watching accumulation. getStripeSlots depends on that state, so the section cache is
 * set up and the accumulation reset before any stripe lookup or content fetch. Several decoders
 * choose between M10 and M11 models from the SDK platform the use case reports.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.utils.sendLog
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.OpenForMokkery
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.common.utils.jsonElementToMap
import ar.com.valrorel.core.common.utils.replaceFieldsInDataSource
import ar.com.valrorel.core.content.data.remote.mappers.convertToSlot
import ar.com.valrorel.core.content.data.remote.mappers.isPhoneScreen
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.DataSourceContentResponse
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import ar.com.valrorel.core.content.domain.models.ISlotImplemented
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.pages.data.local.PagesCache
import ar.com.valrorel.core.pages.data.mappers.getBannersTargetUri
import ar.com.valrorel.core.pages.data.mappers.getFavoritesTag
import ar.com.valrorel.core.pages.data.mappers.getInjectorList
import ar.com.valrorel.core.pages.data.remote.models.FavoritesTag
import ar.com.valrorel.core.pages.data.remote.models.AppDataResponse
import ar.com.valrorel.core.pages.data.remote.models.DataSourceDataResponse
import ar.com.valrorel.core.pages.domain.models.toSectionSlots
import ar.com.valrorel.core.pages.data.remote.models.ContentListDataResponse
import ar.com.valrorel.core.pages.data.remote.models.ContentListM11DataResponse
import ar.com.valrorel.core.pages.data.remote.models.IContentListDataResponse
import ar.com.valrorel.core.pages.data.remote.models.IInjectorContentList
import ar.com.valrorel.core.pages.data.remote.models.InjectorContentDataResponse
import ar.com.valrorel.core.pages.data.remote.models.InjectorContentM11DataResponse
import ar.com.valrorel.core.pages.data.remote.models.InjectorDataResponse
import ar.com.valrorel.core.pages.data.remote.models.SlotSectionDataResponse
import ar.com.valrorel.core.pages.data.remote.models.SlotStripesDataResponse
import ar.com.valrorel.core.pages.data.remote.models.StripeSectionAttributesDataResponse
import ar.com.valrorel.core.pages.data.remote.models.filters.FiltersDataResponse
import ar.com.valrorel.core.pages.data.remote.models.filters.FiltersM11DataResponse
import ar.com.valrorel.core.pages.data.remote.models.filters.IFiltersDataResponse
import ar.com.valrorel.core.pages.data.remote.models.toDomain
import ar.com.valrorel.core.pages.domain.IPagesRepository
import ar.com.valrorel.core.pages.domain.models.AppData
import ar.com.valrorel.core.pages.domain.models.DefaultStyle
import ar.com.valrorel.core.pages.domain.models.GetGOPResponse
import ar.com.valrorel.core.pages.domain.models.GetSectionResponse
import ar.com.valrorel.core.pages.domain.models.GetStripeSlotsResponse
import ar.com.valrorel.core.pages.domain.models.SectionSlot
import ar.com.valrorel.core.pages.domain.models.toParamMap
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.interceptSdkError
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlin.time.Duration.Companion.seconds

/**
 * The M11 client carries every request. commonData supplies the request id header and the device
 * used for the phone-screen check. The platform use case is invoked on each call rather than
 * stored, so every decode and build sees the platform reported at that moment.
 */
@OpenForMokkery
class PagesRepositoryImpl(
    private val m11Client: IM11Client,
    private val sdkInterceptor: SdkInterceptor,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase,
    private val cache: PagesCache,
    private val commonData: ICommonDataRepository,
    private val logCommand: ILogCommand,
) : IPagesRepository {

    /**
     * Builds a cold flow for the edge-cache getPage call. Nothing is requested until the flow is
     * collected, but the params and the log timestamp are fixed when this function runs. type is
     * written into the log entry as the error type, so callers pass PAGES, GOP or SEARCH.
     */
    private fun edgeCacheGetPageCollection(
        sectionId: String,
        isTv: Boolean,
        type: String,
    ): Flow<Either<SlotSectionDataResponse, ErrorNetwork>> {
        // For a non-TV call the only argument is the id; for example, sectionId "home" gives
        // {id=home}.
        var params = mapOf<String, Any>(Pair("id", sectionId))
        val timeStamp = Clock.System.now().toEpochMilliseconds()
        // TV calls replace the map so that it also carries deviceType=stationary, for example
        // {id=home, deviceType=stationary}.
        if (isTv) {
            params = mapOf(
                Pair("id", sectionId),
                Pair("deviceType", "stationary"),
            )
        }
        // The lambda runs once per collection, so each collector triggers its own network request.
        val resultFlow = flow {
            val response = m11Client.request(
                namespace = "edge-cache",
                collection = "getPage",
                args = params.nonNullArgs(),
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    (10.seconds).inWholeMilliseconds,
                ),
            )
            // The M11 reply is turned back into a JSON string so that kotlinx.serialization can
            // decode it into the app's own response model.
            val serializer = Serializer.serialize(response.await())
            val section = json.decodeFromString<SlotSectionDataResponse>(serializer)
            emit(
                Pair(
                    Either.success(section),
                    cacheGetPageLogData(params, timeStamp, type),
                ),
            )
        }.flowOn(Dispatchers.IO)
        // The same LogData is built for the success pair and for interceptSdkError, so success and
        // failure are logged under the same namespace, method and category.
        return resultFlow.interceptSdkError(sdkInterceptor, cacheGetPageLogData(params, timeStamp, type), false).sendLog(logCommand)
    }

    /**
     * Log entry for getPage calls: namespace edge-cache, severity HIGH. The caller's type becomes
     * the error type.
     */
    private fun cacheGetPageLogData(request: Map<String, Any>, timeStamp: Long, errorType: String) = LogData(
        date = timeStamp,
        diap = "edge-cache",
        method = "getPage",
        methodArguments = request,
        category = "07",
        subCategory = "02",
        sdkError = LogData.Error(
            severity = "HIGH",
            type = errorType,
        ),
    )

    /**
     * Maps each getPage result to the section's slot list and passes failures through unchanged.
     */
    override fun getSectionSlots(
        sectionId: String,
        isTv: Boolean,
    ): Flow<Either<List<SectionSlot>, ErrorNetwork>> {
        // No cache is consulted, so every collection fetches the page again.
        val remote = edgeCacheGetPageCollection(sectionId, isTv, "PAGES")
        return flow {
            remote.collect {
                it.suspendFold(
                    {
                        emit(Either.success(it.toSectionSlots()))
                    },
                    {
                        emit(Either.fail(it))
                    },
                )
            }
        }
    }

    /**
     * Fetches the page, fills banner contents, then builds the section response for the requested
     * language.
     */
    override suspend fun getSection(
        filteredStripeIds: List<String>,
        sectionId: String,
        language: String,
        isTv: Boolean,
        hasSubscriptions: Boolean,
        adultStripes: List<String>,
        implementations: Implementations,
    ): Flow<Either<GetSectionResponse, ErrorNetwork>> {
        val remote = edgeCacheGetPageCollection(sectionId, isTv, "PAGES")
        return flow {
            var sectionResponse: GetSectionResponse
            // The language is stored before the request so that later stripe calls
            // (getStripeSlots, getSlotContent, getOnlySlots) build slots in the same language.
            cache.language = language
            remote.collect {
                it.suspendFold(
                    {
                        // Must run before sectionBuilder. It writes bannerContent into the stripes
                        // of this same section object, and sectionBuilder reads those stripes
                        // afterwards.
                        bannerContentBuilder(it)
                        sectionResponse = sectionBuilder(
                            filteredStripeIds,
                            language,
                            it.slotStripes ?: emptyList(),
                            hasSubscriptions,
                            sectionId,
                            adultStripes,
                            implementations,
                            getSDKPlatformUseCase(),
                            it.nameDataResponse?.getName(language).orEmpty(),
                        )
                        emit(Either.success(sectionResponse))
                    },
                    {
                        emit(Either.fail(it))
                    },
                )
            }
        }
    }

    /**
     * Refreshes cache.injectorList when it is missing or expired. It returns nothing; callers read
     * the cache afterwards. firstOrNull collects one result, and a failed call leaves the previous
     * cache untouched.
     */
    private suspend fun getInjector() {
        val params = emptyMap<String, Any>()
        val timeStamp = Clock.System.now().toEpochMilliseconds()
        val resultFlow = flow {
            val time = Clock.System.now().epochSeconds
            // The cache is valid while the current epoch second is at or before the stored expiry.
            // A null cache falls back to an expiry of 0 and also fails the explicit null check, so
            // it is always refetched.
            val isCacheStillValid = (time <= (cache.injectorList?.second ?: 0)) && (cache.injectorList != null)
            if (!isCacheStillValid) {
                val response = m11Client.request(
                    namespace = "injector",
                    collection = "injected",
                    args = params.nonNullArgs(),
                    requestOptions = RequestOptions(
                        mapOf("x-request-id" to commonData.xRequestId),
                        (10.seconds).inWholeMilliseconds,
                    ),
                )
                val serializer = Serializer.serialize(response.await())
                val injectorList = json.decodeFromString<InjectorDataResponse>(serializer)
                val newList = getInjectorList(injectorList)
                // The cached list stays valid for two hours
                cache.injectorList = Pair(newList, time + 7200)
            }
            // A success is emitted even when the cache was still valid and no request was made.
            emit(Pair(Either.success(Unit), injectorLogData(params, timeStamp)))
        }.flowOn(Dispatchers.IO)
        // Collecting with firstOrNull is what actually runs the flow, so this line performs the
        // request and the cache write.
        resultFlow.interceptSdkError(sdkInterceptor, injectorLogData(params, timeStamp), true).sendLog(logCommand).firstOrNull()
    }

    /**
     * Log entry for injector/injected, severity MEDIUM.
     */
    private fun injectorLogData(request: Map<String, Any>, timeStamp: Long) = LogData(
        date = timeStamp,
        diap = "injector",
        method = "injected",
        methodArguments = request,
        category = "14",
        subCategory = "01",
        sdkError = LogData.Error(
            severity = "MEDIUM",
            type = "PAGES",
        ),
    )

    /**
     * Same expiry scheme as getInjector, applied to the sylar stripe extensions stored in
     * cache.stripesAttributes.
     */
    private suspend fun getStripesAttributes() {
        val params = emptyMap<String, Any>()
        val timeStamp = Clock.System.now().toEpochMilliseconds()
        val resultFlow = flow {
            val time = Clock.System.now().epochSeconds
            val isCacheStillValid = (time <= (cache.stripesAttributes?.second ?: 0)) && (cache.stripesAttributes != null)
            if (!isCacheStillValid) {
                val response = m11Client.request(
                    namespace = "sylar",
                    collection = "getStripeExtensions",
                    args = params.nonNullArgs(),
                    requestOptions = RequestOptions(
                        mapOf("x-request-id" to commonData.xRequestId),
                        (10.seconds).inWholeMilliseconds,
                    ),
                )
                val serializer = Serializer.serialize(response.await())
                val stripesAttributesDataResponse = json.decodeFromString<StripeSectionAttributesDataResponse>(serializer)
                // A reply without a body caches an empty list. That list counts as a valid cache
                // for its full lifetime, so no new request is made until it expires.
                val newList = stripesAttributesDataResponse.body?.stripesAttributes ?: listOf()
                cache.stripesAttributes = Pair(newList, time + 7200)
            }
            emit(Pair(Either.success(Unit), stripeAttributesLogData(params, timeStamp)))
        }.flowOn(Dispatchers.IO)
        resultFlow.interceptSdkError(sdkInterceptor, stripeAttributesLogData(params, timeStamp), true).sendLog(logCommand).firstOrNull()
    }

    /**
     * Log entry for sylar/getStripeExtensions, severity MEDIUM.
     */
    private fun stripeAttributesLogData(request: Map<String, Any>, timeStamp: Long) = LogData(
        date = timeStamp,
        diap = "sylar",
        method = "getStripeExtensions",
        methodArguments = request,
        category = "16",
        subCategory = "01",
        sdkError = LogData.Error(
            severity = "MEDIUM",
            type = "PAGES",
        ),
    )

    /**
     * Resolves the items of one stripe from the cached section. An injected stripe wins over the
     * section's own definition. Otherwise static items are built directly, and a data-source
     * stripe is fetched from config-ui.
     */
    override fun getStripeSlots(
        stripeId: String,
        refresh: Boolean,
        sectionId: String,
        adultStripes: List<String>,
        implementations: Implementations,
    ): Flow<Either<GetStripeSlotsResponse, ErrorNetwork>> {
        return flow {
            // Loads the section first when sectionId names a different section. Without this step
            // the stripe lookup below could search the wrong section or find nothing.
            setupSectionCache(sectionId)

            // Clears the continue-watching accumulation left over from the previous stripe.
            // getContents appends to it across pages.
            cache.resetAccumulatedContents()

            val stripe = cache.currentSectionInMemory?.slotStripes?.firstOrNull { it.id == stripeId }
            // The injected list is matched by the same stripe id, so an id present in both lists
            // is served by the injector.
            val injectedStripe = cache.injectorList?.first?.firstOrNull { it.id == stripeId }
            // The section style's max items decides the page size used for the fetches and the
            // slot building below.
            val limit = DefaultStyle.getMaxItems(stripe?.style?.maxItems)

            // Three outcomes. A stripe that is neither valid nor injected ends the flow with one
            // failure. A stripe with static items uses those items. Any other stripe fetches its
            // contents by data-source type.
            val slotsResult: GetStripeSlotsResponse =
                if (!isValidStripe(stripe) && injectedStripe == null) {
                    // Only this failure is emitted; return@flow skips the success emission at the
                    // end.
                    emit(
                        Either.fail(
                            ErrorNetwork(
                                message = "not valid stripe",
                            ),
                        ),
                    )
                    return@flow
                } else if (injectedStripe == null) {
                    // Static items are used only when the stripe exists and its list is non-empty;
                    // an empty list falls through to the data-source fetch.
                    val stripeSlots = stripe?.slotsStripeItems
                    if (stripe != null && !stripeSlots.isNullOrEmpty()) {
                        stripeItemsBuilder(
                            stripe,
                            cache.language,
                            stripe.style?.orientation,
                            implementations.stripeItemTargets,
                            getSDKPlatformUseCase(),
                        )
                    } else {
                        // The favorites flag changes the request arguments in getContentFrom and
                        // the ordering in getContents.
                        val isFavorite = stripe?.dataSourceType == "favorites"
                        getSlotContent(
                            stripe,
                            limit,
                            isFavorite = isFavorite,
                            adultStripes = adultStripes,
                            implementations = implementations,
                        )
                    }
                } else {
                    // The injected entry supplies the id and type sent to injector/contentList;
                    // the section stripe, if any, still supplies the style used for slot building.
                    getInjectedSlotContent(stripe, injectedStripe.id, injectedStripe.type, adultStripes, implementations, limit)
                }
            emit(Either.success(slotsResult))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * A stripe is valid when it has static items or a non-blank data-source type. A null stripe
     * has neither, so it is invalid; for example, no items and dataSourceType "favorites" gives
     * true.
     */
    private fun isValidStripe(stripe: SlotStripesDataResponse?): Boolean {
        return (stripe?.slotsStripeItems == null || stripe.slotsStripeItems.isNullOrEmpty())
            .let { noContentInjected ->
                noContentInjected && getConfigUiCollection(stripe).isBlank()
            }
            .not()
    }

    /**
     * The data-source type doubles as the config-ui collection name. It is empty when the stripe
     * or its type is null.
     */
    private fun getConfigUiCollection(stripe: SlotStripesDataResponse?) = stripe?.dataSourceType.orEmpty()

    /**
     * Updates cache.currentSectionInMemory only for a non-blank id that differs from the cached
     * section's id. A blank id keeps whatever section is already cached.
     */
    private suspend fun setupSectionCache(sectionId: String) {
        // Because the section is fetched without the TV flag, the cached stripes are the non-TV
        // variant.
        if (sectionId.isNotBlank() && sectionId != cache.currentSectionInMemory?.id) {
            edgeCacheGetPageCollection(
                sectionId = sectionId,
                isTv = false,
                type = "PAGES",
            ).firstOrNull {
                // The predicate returns true on success, so firstOrNull stops after the first
                // section. A failure returns false and leaves the cache as it was.
                it.suspendFold(
                    { section ->
                        cache.currentSectionInMemory = section
                        // The injector list and stripe attributes are checked again only when the
                        // section changes; each keeps its own expiry.
                        getInjector()
                        getStripesAttributes()
                        true
                    },
                    {
                        false
                    },
                )
            }
        }
    }

    override fun clearSections() = flow {
        emit(Unit)
    }

    /**
     * True when the stripe's id is in the given adult list. A null stripe compares against a null
     * id, which matches no string, so it gives false.
     */
    private fun isAdultStripe(stripe: SlotStripesDataResponse?, adultStripes: List<String>): Boolean {
        return adultStripes.any { it == stripe?.id }
    }

    /**
     * Maps a config-ui collection to the log sub-category: its position in the list plus one,
     * zero-padded. For example, "filters" gives "01", "vod_search_results" gives "07", and any
     * unlisted name gives "09". The single leading zero works because the list holds eight names.
     */
    private fun getErrorCodeWithDataSourceCollection(collection: String): String {
        val errorCodes = listOf(
            "filters",
            "fixed_live_tv",
            "fixed_vod",
            "vod_recommendation",
            "continue_watching",
            "live_tv_search_results",
            "vod_search_results",
            "recordings_scheduled",
        )
        return if (errorCodes.contains(collection)) {
            "0${errorCodes.indexOf(collection) + 1}"
        } else {
            "09"
        }
    }

    /**
     * Fetches and decodes the stripe's contents, then builds slots using the stripe's tags,
     * orientation and cached language. The response always carries a refresh time of 0.
     */
    private suspend fun getSlotContent(
        stripe: SlotStripesDataResponse?,
        size: Int,
        page: Int = 0,
        isFavorite: Boolean = false,
        adultStripes: List<String>,
        implementations: Implementations,
    ): GetStripeSlotsResponse {
        val contents = getContents(stripe, size, page, isFavorite, adultStripes)
        val mTags = stripe?.style?.mtags
        val oTags = stripe?.style?.otags
        val orientation = stripe?.style?.orientation
        val stripeSlots = slotBuilder(
            contents,
            mTags,
            oTags,
            orientation,
            stripe,
            cache.language,
            size,
            implementations,
            getSDKPlatformUseCase = getSDKPlatformUseCase(),
            isPhone = commonData.sdkDevice.isPhoneScreen(),
        )
        // Fetch failures reach this point as an empty content list, so an error still yields a
        // successful response built from no contents.
        return GetStripeSlotsResponse(0L, stripeSlots)
    }

    /**
     * Fetches one config-ui item for a data source and converts its first content into a portrait
     * slot. A null platform is treated as M10.
     */
    override fun getContentFromDataSource(
        dataSource: SectionSlot.DataSource,
        dataSourceType: String,
        implementations: Implementations,
    ): Flow<Either<ISlot, ErrorNetwork>> {
        val timeStamp = Clock.System.now().toEpochMilliseconds()
        val params = dataSource.toParamMap()
        val resultFlow = flow {
            val response = m11Client.request(
                namespace = "config-ui",
                collection = dataSourceType,
                args = params.nonNullArgs(),
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    (10.seconds).inWholeMilliseconds,
                ),
            )
            val serializer = Serializer.serialize(response.await())
            // Only the first decoded content is converted; any others are ignored.
            val content = json.decodeFromString<DataSourceContentResponse>(serializer).content.firstOrNull()?.let {
                convertToSlot(
                    content = it,
                    orientation = "Portrait",
                    implementations = implementations,
                    sdkPlatform = getSDKPlatformUseCase() ?: SDKPlatform.M10,
                )
            }
            // An empty contents list becomes a failure whose ErrorNetwork carries an empty
            // message.
            emit(
                Pair(
                    content?.let { Either.success(it) } ?: Either.fail(ErrorNetwork("")),
                    configUiLogData(dataSourceType, params, timeStamp),
                ),
            )
        }.flowOn(Dispatchers.IO)
        return resultFlow.interceptSdkError(sdkInterceptor, configUiLogData(dataSourceType, params, timeStamp), false).sendLog(logCommand)
    }

    /**
     * Fetches a config-ui collection and maps the decoded AppDataResponse to the domain model.
     * Unlike getContentFromDataSource, there is no empty-result failure here.
     */
    override fun getFromDataSource(
        dataSource: SectionSlot.DataSource,
        dataSourceType: String,
    ): Flow<Either<AppData, ErrorNetwork>> {
        val timeStamp = Clock.System.now().toEpochMilliseconds()
        val params = dataSource.toParamMap()
        val resultFlow = flow {
            val response = m11Client.request(
                namespace = "config-ui",
                collection = dataSourceType,
                args = params.nonNullArgs(),
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    (10.seconds).inWholeMilliseconds,
                ),
            )
            val serializer = Serializer.serialize(response.await())
            // The AppDataResponse model is used whatever the platform.
            val data = json.decodeFromString<AppDataResponse>(serializer)

            emit(
                Pair(
                    Either.success(data.toDomain()),
                    configUiLogData(dataSourceType, params, timeStamp),
                ),
            )
        }.flowOn(Dispatchers.IO)
        return resultFlow.interceptSdkError(sdkInterceptor, configUiLogData(dataSourceType, params, timeStamp), false).sendLog(logCommand)
    }

    /**
     * Shared config-ui log entry: category 08, with the sub-category derived from the collection
     * name. extraData and the message are optional.
     */
    private fun configUiLogData(
        collection: String,
        params: Map<String, Any?>,
        timeStamp: Long,
        extraData: Map<String, String>? = null,
        e: String? = null,
    ): LogData {
        return LogData(
            date = timeStamp,
            diap = "config-ui",
            method = collection,
            methodArguments = params,
            category = "08",
            subCategory = getErrorCodeWithDataSourceCollection(collection),
            message = e,
            sdkError = LogData.Error(
                severity = "HIGH",
                type = "PAGES",
            ),
            extraData = extraData,
        )
    }

    /**
     * Fetches a stripe's raw JSON and decodes it according to the data-source type. An empty
     * string means the call failed, and it gives an empty list. Continue watching can call itself
     * on following pages until enough items are gathered.
     */
    private suspend fun getContents(
        stripe: SlotStripesDataResponse?,
        size: Int,
        page: Int = 0,
        isFavorite: Boolean = false,
        adultStripes: List<String>,
        cwSeries: Boolean = false,
    ): List<IContentDataResponse> {
        val resultCall =
            getContentFrom(stripe, cwSeries, page, adultStripes, isFavorite, size)

        // Any failed request lands here, so decoding never sees an empty string.
        if (resultCall.isBlank()) return emptyList()
        // A null type decodes exactly like an unlisted type; only favorites, filters and
        // continue_watching are treated differently.
        return when (stripe?.dataSourceType) {
            null ->
                resultCall.convertJsonToContentList().getterContents()

            "favorites" ->
                resultCall.convertJsonToContentList().getterContents()
                    .getContentOrdered(
                        getSDKPlatformUseCase() ?: SDKPlatform.M10,
                        stripe.style?.otags.getFavoritesTag() == FavoritesTag.Channel,
                    )

            "filters" ->
                resultCall.convertFiltersJsonToFiltersData().getterFilteredVods()

            "continue_watching" -> {
                // Continue watching: unless cwSeries is set, drop zero bookmark positions and, on
                // non-M11 platforms, keep one item per series and fix the series images. Then add
                // the page to cache.accumulatedContents.
                val content = resultCall.convertJsonToContentList()
                val rawList = content.getterContents()
                val hasNextPage = content.getterHasNextPage()
                // The series-image lookup asks for series-grouped contents and needs them
                // unfiltered. Returning early keeps that lookup out of the accumulation and the
                // paging.
                if (cwSeries) return rawList
                // Items whose bookmark position is 0 are dropped.
                val filteredList = rawList.filter { it.getterBookmarkPosition() != 0 }

                // Only M11 takes the filtered list as it is. Every other platform, including a
                // null one, groups by series and resolves series images.
                val list = when (getSDKPlatformUseCase()) {
                    SDKPlatform.M11 -> {
                        filteredList.take(size)
                    }

                    else -> {
                        filteredList.groupEpisodesFromSameSeries()
                            .take(size)
                            .setupSeriesImageForEpisodesBookmarks(stripe, size, isFavorite, adultStripes)
                    }
                }
                // The accumulation lives in the cache, so pages fetched by the recursive calls
                // below add to the same list.
                cache.accumulatedContents += list
                // Stops once enough items are gathered or the reply reports no next page. For
                // example, with size 10, a first page giving 6 items and a next page flagged, page
                // 1 is fetched; if that adds 6 more, 12 are held and the first 10 are returned.
                if (cache.accumulatedContents.size >= size || hasNextPage.not()) {
                    cache.accumulatedContents.take(size)
                } else {
                    // Moves the shared page counter forward before recursing, so the next request
                    // asks for the following page.
                    cache.accumulatedPage += 1
                    return getContents(stripe, size, cache.accumulatedPage, isFavorite, adultStripes, cwSeries)
                        .ifEmpty { cache.accumulatedContents.take(size) }
                }
            }

            else ->
                resultCall.convertJsonToContentList().getterContents()
        }
    }

    /**
     * Reverses the list for M10 non-channel favorites and for M11 channel favorites. Both other
     * combinations keep the server order.
     */
    private fun List<IContentDataResponse>.getContentOrdered(
        getSDKPlatformUseCase: SDKPlatform,
        isChannelSlot: Boolean,
    ): List<IContentDataResponse> {
        return when {
            getSDKPlatformUseCase == SDKPlatform.M10 && !isChannelSlot -> reversed()
            getSDKPlatformUseCase == SDKPlatform.M11 && isChannelSlot -> reversed()
            else -> this
        }
    }

    /**
     * Builds the config-ui arguments for a stripe and returns the serialized reply. A failure, or
     * a flow that emits nothing, gives an empty string.
     */
    private suspend fun getContentFrom(
        stripe: SlotStripesDataResponse?,
        cwSeries: Boolean,
        page: Int,
        adultStripes: List<String>,
        isFavorite: Boolean,
        size: Int,
    ): String {
        val timeStamp = Clock.System.now().toEpochMilliseconds()
        val collection = getConfigUiCollection(stripe)
        val isContinueWatching = stripe?.dataSourceType == "continue_watching"

        // Defaults are put first so that the data-source fields merged below can overwrite any key
        // with the same name.
        val request = mutableMapOf<String, Any?>().apply {
            // Continue watching asks for ungrouped items unless the series lookup is running;
            // every other request groups by series.
            put("groupBy", if (isContinueWatching && !cwSeries) "none" else "series")
            put("page", page)
            put("restricted", false)
            put("showAdultContent", isAdultStripe(stripe, adultStripes))
            put("lists", false)
            // The data-source model is encoded to JSON and flattened into the map, so its fields
            // become request arguments directly.
            stripe?.dataSourceDataResponse?.let { putAll(jsonElementToMap(json.encodeToJsonElement(DataSourceDataResponse.serializer(), it))) }
            // For favorites, the first otag is sent as contentType; an empty or null otag list
            // sends none.
            if (isFavorite) {
                stripe?.style?.otags?.takeIf { it.isNotEmpty() }?.firstOrNull()?.let {
                    put("contentType", it)
                }
            }
            // Size is sent for every non-favorite stripe and, on M10, for favorites too. getSize
            // chooses the value.
            if (!isFavorite || getSDKPlatformUseCase() == SDKPlatform.M10) put("size", getSize(size, isContinueWatching, isFavorite))
        }

        // The request map is mutable, but it is fully built before the flow runs.
        val resultFlow = flow {
            val response = m11Client.request(
                namespace = "config-ui",
                collection = collection,
                args = request.nonNullArgs(),
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    (10.seconds).inWholeMilliseconds,
                ),
            )
            val serialized = Serializer.serialize(response.await())
            emit(Pair(Either.success(serialized), configUiLogData(collection, request, timeStamp)))
        }.flowOn(Dispatchers.IO)
        // The failure log entry adds the stripe id as extraData, which the success entry does not
        // carry.
        return resultFlow.interceptSdkError(sdkInterceptor, configUiLogData(collection, request, timeStamp, mapOf("stripeId" to (stripe?.id ?: ""))), true).sendLog(logCommand).firstOrNull()
            ?.fold(
                {
                    it
                },
                {
                    ""
                },
            ).orEmpty()
    }

    /**
     * M10 replies decode into the M10 list model; any other platform value, including null, uses
     * the M11 model.
     */
    private fun String.convertJsonToContentList(): IContentListDataResponse =
        if (getSDKPlatformUseCase() == SDKPlatform.M10) {
            json.decodeFromString<ContentListDataResponse>(this)
        } else {
            json.decodeFromString<ContentListM11DataResponse>(this)
        }

    /**
     * Filters replies follow the same platform split as the content lists.
     */
    private fun String.convertFiltersJsonToFiltersData(): IFiltersDataResponse =
        if (getSDKPlatformUseCase() == SDKPlatform.M10) {
            json.decodeFromString<FiltersDataResponse>(this)
        } else {
            json.decodeFromString<FiltersM11DataResponse>(this)
        }

    /**
     * Injector replies follow the same platform split as the content lists.
     */
    private fun String.convertInjectorJsonToContentList(): IInjectorContentList =
        if (getSDKPlatformUseCase() == SDKPlatform.M10) {
            json.decodeFromString<InjectorContentDataResponse>(this)
        } else {
            json.decodeFromString<InjectorContentM11DataResponse>(this)
        }

    /**
     * Gives each episode with a series URI the artwork of its series. Images are changed in place
     * on the same objects, and the list is returned.
     */
    private suspend fun List<IContentDataResponse>.setupSeriesImageForEpisodesBookmarks(
        stripe: SlotStripesDataResponse?,
        size: Int,
        isFavorite: Boolean = false,
        adultStripes: List<String>,
    ): List<IContentDataResponse> {
        // A series-grouped request for the current accumulated page supplies candidate series
        // contents. It runs once for the whole list, not once per episode.
        val seriesContents =
            getContents(stripe, size, cache.accumulatedPage, isFavorite, adultStripes, true)
        this.forEach { content ->
            val seriesUri = content.getterSeriesUri()
            // Items without a series URI keep their own images.
            if (seriesUri.isNullOrEmpty().not()) {
                val seriesContent = seriesContents.firstOrNull {
                    content.getterSeriesId() == it.getterContentId()
                }

                // The artwork comes from the matching series content if there is one. Otherwise
                // the edge item for the series URI is fetched, and if that gives nothing the
                // episode's own images are kept. The network call happens only when no match was
                // found.
                content.setterImages(seriesContent?.getterImages() ?: content.getSeriesImage() ?: content.getterImages())
            }
        }
        return this
    }

    /**
     * Keeps the first item of each series. Items without a series id are always kept.
     */
    private fun List<IContentDataResponse>.groupEpisodesFromSameSeries(): List<IContentDataResponse> =
        mutableListOf<IContentDataResponse>().apply {
            this@groupEpisodesFromSameSeries.forEach {
                val seriesId = it.getterSeriesId() ?: ""

                // cache.seriesAlreadyFiltered outlives this call, so a series seen on an earlier
                // page is skipped on later pages. For example, [A(s1), B(s1), C(no series), D(s2)]
                // gives [A, C, D] and records s1 and s2.
                if (seriesId.isNotBlank() && cache.seriesAlreadyFiltered.contains(seriesId)) return@forEach
                if (seriesId.isEmpty()) {
                    add(it)
                } else {
                    add(it)
                    cache.seriesAlreadyFiltered.add(seriesId)
                }
            }
        }

    /**
     * Fetches the edge item at this content's series URI and returns its images. A failed call, or
     * one that emits nothing, falls back to this content's own images.
     */
    private suspend fun IContentDataResponse.getSeriesImage(): ContentDataResponse.ImagesDataResponse? {
        val timeStamp = Clock.System.now().toEpochMilliseconds()
        // A null series URI is dropped by nonNullArgs, so the request then carries only
        // restricted=false.
        val params = mapOf(Pair("url", getterSeriesUri()), Pair("restricted", false))
        val resultFlow = flow {
            m11Client.request(
                namespace = "edge",
                collection = "item",
                args = params.nonNullArgs(),
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    (10.seconds).inWholeMilliseconds,
                ),
            ).await().let {
                val serializer = Serializer.serialize(it)
                val data = json.decodeFromString<ContentDataResponse>(serializer)
                emit(Pair(Either.success(data.getterImages()!!), seriesImageLogData(params, timeStamp)))
            }
        }.flowOn(Dispatchers.IO)
        // The fallback images may themselves be null.
        return resultFlow.interceptSdkError(sdkInterceptor, seriesImageLogData(params, timeStamp), true).sendLog(logCommand).firstOrNull()
            ?.fold(
                {
                    it
                },
                {
                    getterImages()
                },
            ) ?: this.getterImages()
    }

    /**
     * Log entry for edge/item, severity MEDIUM.
     */
    private fun seriesImageLogData(params: Map<String, Any?>, timeStamp: Long) = LogData(
        date = timeStamp,
        diap = "edge",
        method = "item",
        methodArguments = params,
        category = "03",
        subCategory = "02",
        sdkError = LogData.Error(
            severity = "MEDIUM",
            type = "PAGES",
        ),
    )

    /**
     * Fetches an injected stripe's contents from injector/contentList and builds its slots,
     * keeping the refresh time the reply reports. Any failure gives an empty response with a
     * refresh time of 0.
     */
    private suspend fun getInjectedSlotContent(stripe: SlotStripesDataResponse?, id: String, type: String, adultStripes: List<String>, implementations: Implementations, size: Int): GetStripeSlotsResponse {
        val timeStamp = Clock.System.now().toEpochMilliseconds()

        // The injected id is sent as stripeId and the injected type as contentType. The section
        // stripe only decides showAdultContent, and a null stripe always sends false.
        val params = mapOf(
            Pair("contentType", type),
            Pair("stripeId", id),
            Pair("size", size),
            Pair("showAdultContent", isAdultStripe(stripe, adultStripes)),
            Pair("groupBy", "series"),
            Pair("restricted", false),
        )
        val resultFlow = flow {
            m11Client.request(
                namespace = "injector",
                collection = "contentList",
                args = params.nonNullArgs(),
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    (10.seconds).inWholeMilliseconds,
                ),
            ).await().let {
                val serializer = Serializer.serialize(it)
                val data = serializer.convertInjectorJsonToContentList()
                // The refresh time from the reply is passed to the caller inside the response; the
                // repository does not read it.
                val refreshAt = data.getterRefreshAt()
                emit(
                    Pair(
                        Either.success(
                            GetStripeSlotsResponse(
                                refreshAt,
                                slotBuilder(
                                    data.getterContents().orEmpty().filterNotNull(),
                                    stripe?.style?.mtags,
                                    stripe?.style?.otags,
                                    stripe?.style?.orientation,
                                    stripe,
                                    cache.language,
                                    size,
                                    implementations,
                                    getSDKPlatformUseCase(),
                                    commonData.sdkDevice.isPhoneScreen(),
                                ),
                            ),
                        ),
                        injectedSlotContentLogData(params, timeStamp, stripe = stripe, contentType = id),
                    ),
                )
            }
        }.flowOn(Dispatchers.IO)

        // Failure and no-emission both collapse to the same empty response.
        return resultFlow.interceptSdkError(sdkInterceptor, injectedSlotContentLogData(params, timeStamp, stripe = stripe, contentType = id), true)
            .sendLog(logCommand).firstOrNull()
            ?.fold(
                {
                    it
                },
                {
                    GetStripeSlotsResponse(0, listOf())
                },
            ) ?: GetStripeSlotsResponse(0, listOf())
    }

    /**
     * Log entry for injector/contentList. extraData records the section stripe id, empty when
     * there is no stripe, together with the id passed as contentType.
     */
    private fun injectedSlotContentLogData(
        params: Map<String, Any?>,
        timeStamp: Long,
        throwable: Throwable? = null,
        stripe: SlotStripesDataResponse?,
        contentType: String,
    ): LogData {
        return LogData(
            date = timeStamp,
            diap = "injector",
            method = "contentList",
            methodArguments = params,
            category = "14",
            subCategory = "02",
            message = throwable?.toString(),
            sdkError = LogData.Error(
                severity = "MEDIUM",
                type = "PAGES",
            ),
            extraData = mapOf(
                Pair("stripeId", stripe?.id ?: ""),
                Pair("injectedStripeId", contentType),
            ),
        )
    }

    /**
     * For each ad stripe whose page mentions playback or content, fetches fixed_live_tv by the
     * page's target URI and stores the first returned item as that stripe's bannerContent. The
     * requests run one after another.
     */
    private suspend fun bannerContentBuilder(section: SlotSectionDataResponse) {
        section.slotStripes?.forEach { stripe ->
            val type: String = stripe.type.orEmpty()
            val page: String = stripe.fieldsDataResponse?.page.orEmpty()

            // Both checks are substring matches, so any type containing page-ad qualifies.
            if (type.contains("page-ad")) {
                if (page.contains("playback") || page.contains("content")) {
                    val timeStamp = Clock.System.now().toEpochMilliseconds()
                    // The target URI is derived from the page string by getBannersTargetUri.
                    val params = mapOf(Pair("url", page.getBannersTargetUri()))
                    val resultFlow = flow {
                        m11Client.request(
                            namespace = "config-ui",
                            collection = "fixed_live_tv",
                            args = params.nonNullArgs(),
                            requestOptions = RequestOptions(
                                mapOf("x-request-id" to commonData.xRequestId),
                                (10.seconds).inWholeMilliseconds,
                            ),
                        ).await().let {
                            val serializer = Serializer.serialize(it)
                            // The reply always decodes into the M10 list model, whatever the
                            // platform.
                            val data = json.decodeFromString<ContentListDataResponse>(serializer)
                            // The first returned content becomes the banner of the stripe
                            if (data.contents.isNotEmpty()) {
                                stripe.bannerContent = data.contents.first()
                            }
                            emit(Pair(Either.success(Unit), bannerContentBuilderLogData(params, timeStamp)))
                        }
                    }.flowOn(Dispatchers.IO)
                    // The result is only collected to run the request. A failure leaves
                    // bannerContent as it was and does not stop the other stripes.
                    resultFlow.interceptSdkError(sdkInterceptor, bannerContentBuilderLogData(params, timeStamp), true).sendLog(logCommand).firstOrNull()
                }
            }
        }
    }

    /**
     * Banner log entry under config-ui/fixed_live_tv, with a fixed sub-category 02 and severity
     * LOW.
     */
    private fun bannerContentBuilderLogData(params: Map<String, Any?>, timeStamp: Long) = LogData(
        date = timeStamp,
        diap = "config-ui",
        method = "fixed_live_tv",
        methodArguments = params,
        category = "08",
        subCategory = "02",
        sdkError = LogData.Error(
            severity = "LOW",
            type = "PAGES",
        ),
    )

    /**
     * Expands one stripe into several. It lists the contents at the stripe's data-source URL and
     * makes one derived stripe per content, pointing at that content's children. Any failure gives
     * an empty list.
     */
    private suspend fun contentWiseBuilder(stripe: SlotStripesDataResponse): List<SlotStripesDataResponse> {
        val timeStamp = Clock.System.now().toEpochMilliseconds()

        val url = stripe.dataSourceDataResponse?.url
        // A null URL is dropped by nonNullArgs, so the request then carries no url argument.
        val params = mapOf(
            Pair("url", url),
            Pair("size", DefaultStyle.getMaxItems(stripe.style?.maxItems)),
            Pair("page", 0),
            Pair("restricted", false),
        )

        val resultFlow = flow {
            m11Client.request(
                namespace = "edge",
                collection = "listByUrl",
                args = params.nonNullArgs(),
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    (10.seconds).inWholeMilliseconds,
                ),
            ).await().let {
                val serializer = Serializer.serialize(it)
                val data = json.decodeFromString<ContentListDataResponse>(serializer)

                // Every returned content becomes a stripe of its own, built from the original one
                val listOfStripes = mutableListOf<SlotStripesDataResponse>()
                // The index keeps the derived ids distinct within one expansion.
                data.contents.forEachIndexed { index, content ->
                    val slotStripe = SlotStripesDataResponse()
                    // If the source stripe has no data source, the derived stripe's data source
                    // stays null.
                    val updatedData = stripe.dataSourceDataResponse?.copy(
                        url = content.children,
                        contentType = stripe.dataSourceType.orEmpty(),
                    )

                    slotStripe.dataSourceDataResponse = updatedData
                    slotStripe.dataSourceType = stripe.dataSourceType

                    // These copies use safe calls, so they take effect only when the new stripe's
                    // fieldsDataResponse is non-null.
                    slotStripe.fieldsDataResponse?.nameDataResponse = stripe.fieldsDataResponse?.nameDataResponse
                    slotStripe.fieldsDataResponse?.showAllTarget = stripe.fieldsDataResponse?.showAllTarget
                    slotStripe.fieldsDataResponse?.showAllTextDataResponse = stripe.fieldsDataResponse?.showAllTextDataResponse
                    // The id joins the source id, a fixed digit string and the index. For example,
                    // source "s1" with index 2 gives "s11110002".
                    slotStripe.id = "${stripe.id}111000$index"
                    slotStripe.style = stripe.style
                    slotStripe.type = stripe.type
                    listOfStripes.add(slotStripe)
                }
                emit(Pair(Either.success(listOfStripes), contentWiseBuilderLogData(params, timeStamp)))
            }
        }.flowOn(Dispatchers.IO)

        return resultFlow.interceptSdkError(sdkInterceptor, contentWiseBuilderLogData(params, timeStamp), true).sendLog(logCommand).firstOrNull()
            ?.fold(
                {
                    it
                },
                {
                    listOf()
                },
            ) ?: listOf()
    }

    /**
     * Log entry for edge/listByUrl, severity MEDIUM.
     */
    private fun contentWiseBuilderLogData(params: Map<String, Any?>, timeStamp: Long) = LogData(
        date = timeStamp,
        diap = "edge",
        method = "listByUrl",
        methodArguments = params,
        category = "03",
        subCategory = "04",
        sdkError = LogData.Error(
            severity = "MEDIUM",
            type = "PAGES",
        ),
    )

    /**
     * Fetches the page with the GOP error type and builds the requested page of posters for one
     * stripe.
     */
    override fun getGridOfPosters(
        isTv: Boolean,
        sectionId: String,
        stripeId: String,
        page: Int,
        pageSize: Int,
        adultStripes: List<String>,
        implementations: Implementations,
    ): Flow<Either<GetGOPResponse, ErrorNetwork>> {
        // The TV flag is passed through here, unlike setupSectionCache, which always fetches the
        // non-TV page.
        val remote = edgeCacheGetPageCollection(sectionId, isTv, "GOP")
        return flow {
            var gopResponse: GetGOPResponse

            remote.collect {
                it.suspendFold(
                    {
                        // A stripe id missing from the section passes null to the builder. The
                        // repository passes itself so the builder can make its own calls through
                        // it.
                        gopResponse = gridOfPostersBuilder(
                            it.slotStripes?.firstOrNull { it.id == stripeId },
                            this@PagesRepositoryImpl,
                            page,
                            pageSize,
                            sectionId,
                            adultStripes,
                            implementations,
                        )
                        emit(Either.success(gopResponse))
                    },
                    {
                        emit(Either.fail(it))
                    },
                )
            }
        }
    }

    /**
     * Removes slots whose ids are already recorded for the section in cache.gopSlotsIdsLoaded. A
     * section with no record keeps every slot.
     */
    private fun filterAlreadyLoadedSlots(sectionId: String, slots: List<ISlot>): List<ISlot> {
        return slots.filter { slot ->
            val loadedIds = cache.gopSlotsIdsLoaded[sectionId] ?: emptyList()
            !loadedIds.contains(slot.slotId)
        }
    }

    /**
     * When useCache is true the id comes from a fresh getPage call. Otherwise the stripe
     * attributes are refreshed if expired, and the id of the first attribute of type "search" is
     * used. Either way an id that is not found becomes an empty string.
     */
    override fun getSearchStripesId(
        sectionId: String,
        useCache: Boolean,
    ): Flow<Either<String, ErrorNetwork>> {
        return flow {
            // Both branches emit exactly one success; failures are turned into empty strings
            // before they get here.
            if (useCache) {
                emit(Either.success(getSearchStripesIdRemote(sectionId)))
            } else {
                getStripesAttributes()
                cache.stripesAttributes?.first?.let { stripesAttributes ->
                    emit(Either.success(stripesAttributes.firstOrNull { it.type == "search" }?.stripeId.orEmpty()))
                } ?: emit(Either.success(""))
            }
        }
    }

    /** Drops the stripe attributes the search stripe ids are read from, so the next read fetches them. */
    override fun clearSearchStripesIdsCache() {
        // Setting this to null fails the validity check in getStripesAttributes, so the next read
        // fetches the attributes again.
        cache.stripesAttributes = null
    }

    /**
     * Reads the search stripe id from a SEARCH-typed getPage call: the first non-empty item id of
     * the first stripe that has one.
     */
    private suspend fun getSearchStripesIdRemote(
        sectionId: String,
    ): String {
        val remote = edgeCacheGetPageCollection(sectionId, false, "SEARCH")
        val searchStripeIdFlow: Flow<Either<String, ErrorNetwork>> = flow {
            remote.collect {
                it.suspendFold(
                    {
                        // Each stripe maps to the first non-empty id among its slot items, or
                        // null. For example, stripes with items [null, "m1"] and ["x"] give ["m1",
                        // "x"], so "m1" is chosen.
                        val stripesIds = it.slotStripes?.map { it.slotsStripeItems?.map { it.id }?.firstOrNull { it.isNullOrEmpty().not() } }
                        val moviesStripeId = stripesIds?.firstOrNull { it.isNullOrEmpty().not() }.orEmpty()

                        emit(Either.success(moviesStripeId))
                    },
                    {
                        emit(Either.fail(it))
                    },
                )
            }
        }

        // A failure, or a flow that emits nothing, gives an empty string.
        return searchStripeIdFlow.firstOrNull()
            ?.fold(
                {
                    it
                },
                {
                    ""
                },
            ) ?: ""
    }

    /**
     * Fetches a config-ui collection by URL and builds slots of at most the given size without the
     * view-more slot.
     */
    override fun getOnlySlots(
        url: String,
        collection: String,
        implementations: Implementations,
        size: Int,
    ): Flow<Either<List<ISlot>, ErrorNetwork>> {
        val timeStamp = Clock.System.now().toEpochMilliseconds()
        val params = mapOf("url" to url)

        val resultFlow = flow {
            val response = m11Client.request(
                namespace = "config-ui",
                collection = collection,
                args = params.nonNullArgs(),
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    (10.seconds).inWholeMilliseconds,
                ),
            )
            val serializer = Serializer.serialize(response.await())
            val content = json.decodeFromString<ContentListDataResponse>(serializer).contents
            // VIEW_MORE is removed from the implementations before building, so no view-more slot
            // can be produced here.
            val slots = slotBuilder(
                content,
                language = cache.language,
                size = size,
                implementations = implementations.copy(
                    slots = implementations.slots.filterNot { it == ISlotImplemented.VIEW_MORE },
                ),
                getSDKPlatformUseCase = getSDKPlatformUseCase(),
                isPhone = commonData.sdkDevice.isPhoneScreen(),
            )
            emit(Pair(Either.success(slots), onlySlotsLogData(params, timeStamp, collection)))
        }.flowOn(Dispatchers.IO)
        return resultFlow.interceptSdkError(sdkInterceptor, onlySlotsLogData(params, timeStamp, collection), false).sendLog(logCommand)
    }

    /**
     * Log entry for getOnlySlots: category 08, with the sub-category taken from the collection
     * name. It differs from configUiLogData only in having no optional fields.
     */
    private fun onlySlotsLogData(params: Map<String, Any?>, timeStamp: Long, collection: String) = LogData(
        date = timeStamp,
        diap = "config-ui",
        method = collection,
        methodArguments = params,
        category = "08",
        subCategory = getErrorCodeWithDataSourceCollection(collection),
        sdkError = LogData.Error(
            severity = "HIGH",
            type = "PAGES",
        ),
    )

    /**
     * Request sizes used by getSize, and the separator for interstitial keys.
     */
    companion object {
        private const val CW_SIZE = 50
        private const val FAVORITES_SIZE = 0
        private const val INTERSTITIAL_SHOW_AGAIN_SEPARATOR = "-INTERSTITIAL_SHOW_AGAIN_SEPARATOR-"
    }

    /**
     * Builds the interstitial id, the separator and the profile id into one key; for example, ids
     * i1 and p1 give "i1-INTERSTITIAL_SHOW_AGAIN_SEPARATOR-p1".
     */
    private fun getShowAgainInterstitialKey(profileId: String, interstitialId: String) = "$interstitialId$INTERSTITIAL_SHOW_AGAIN_SEPARATOR$profileId"

    /**
     * Continue watching always asks for CW_SIZE items, favorites for FAVORITES_SIZE, and any other
     * stripe for the size given. For example, size 20 on a continue-watching stripe sends 50,
     * while getContents still trims to 20.
     */
    private fun getSize(size: Int, isContinueWatching: Boolean, isFavorite: Boolean): Int {
        return when {
            isContinueWatching -> CW_SIZE
            isFavorite -> FAVORITES_SIZE
            else -> size
        }
    }
}

/** M11 request arguments: the given ones that have a value. */
private fun Map<String, Any?>.nonNullArgs(): Map<String, Any> =
    entries.mapNotNull { (k, v) -> v?.let { k to it } }.toMap()
