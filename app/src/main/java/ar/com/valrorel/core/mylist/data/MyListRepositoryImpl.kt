/*
 * Manages the user's favorites lists ("my list") through the remote "favorites" service. Reads of
 * labels and list contents, label creation and add/remove calls each run as a cold flow on the IO
 * dispatcher. Each flow pairs its result with a LogData record, then passes through
 * interceptSdkError and sendLog before callers see a plain Either. changeMyListState chains these
 * calls: it finds or creates the label for a content type, checks whether the resource is already
 * listed, then toggles it. The raw labels payload is cached in commonData.favouriteLabels, and
 * creating a label clears that cache.
 */
package ar.com.valrorel.core.mylist.data

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.utils.sendLog
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.getJson
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import ar.com.valrorel.core.mylist.data.mappers.toFavoriteLabel
import ar.com.valrorel.core.mylist.data.remote.models.FavoriteContentDataResponse
import ar.com.valrorel.core.mylist.data.remote.models.FavoriteContentM11DataResponse
import ar.com.valrorel.core.mylist.data.remote.models.FavoritesDataResponse
import ar.com.valrorel.core.mylist.data.remote.models.IFavoriteContentDataResponse
import ar.com.valrorel.core.mylist.domain.IMyListRepository
import ar.com.valrorel.core.mylist.domain.models.CreateLabelResponse
import ar.com.valrorel.core.mylist.domain.models.FavoriteLabel
import ar.com.valrorel.core.mylist.domain.models.GetMyListResponse
import ar.com.valrorel.core.mylist.domain.models.MyListChangeRequest
import ar.com.valrorel.core.mylist.domain.models.MySlotList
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
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import kotlinx.serialization.decodeFromString

/**
 * Every remote call goes through m11Client with the shared x-request-id from commonData and a
 * 10000 timeout argument. The platform use case decides how list contents are decoded, and
 * contentRepository supplies season, episode and slot data.
 */
class MyListRepositoryImpl(
    private val m11Client: IM11Client,
    private val sdkInterceptor: SdkInterceptor,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase,
    private val contentRepository: IContentRepository,
    private val commonData: ICommonDataRepository,
    private val logCommand: ILogCommand
) : IMyListRepository {

    /**
     * Hands out one mutex per resourceId, so concurrent toggles of the same content run one at a
     * time while different contents proceed independently.
     */
    private val contentLockManager = ContentLockManager()

    /**
     * Decodes the labels payload and returns the first favorite whose type equals contentType and
     * whose common flag is exactly false, so a null flag also excludes it. Returns null when
     * nothing matches; a malformed payload throws from the decoder.
     */
    private fun getLabelFromResponse(labelsResponse: String, contentType: String): FavoriteLabel? =
        getJson().decodeFromString<FavoritesDataResponse>(labelsResponse)
            .favorites.firstOrNull { it.type == contentType && it.common == false }?.toFavoriteLabel()

    /**
     * The timestamp is taken once per call and reused as initialTimestamp for both the success and
     * the error log data. Work starts only when the returned flow is collected.
     */
    override suspend fun getFavoritesLabels(contentType: String): Flow<Either<FavoriteLabel, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        // Asks the service for all labels, both common and per-user; the common ones are filtered
        // out afterwards in getLabelFromResponse.
        val params = mapOf("common" to "all")
        val getFavoritesLabelsStream = flow {
            // Cached labels take precedence; only a fresh response is written back to the cache
            val labels =
                commonData.favouriteLabels.takeIf { it.isNotEmpty() } ?: Serializer.serialize(
                    m11Client.request(
                        service = "favorites",
                        method = "labels",
                        params = params,
                        requestOptions = RequestOptions(
                            mapOf("x-request-id" to commonData.xRequestId),
                            10000
                        )
                    ).await()
                ).also { labelsResponse ->
                    setFavoritesLabelsCache(labelsResponse)
                }
            val label = getLabelFromResponse(labels, contentType = contentType)
            if (label != null) {
                emit(Either.Success(label) to getFavoritesLabelsLogData(params, date))
                return@flow
            }
            // Status "204" is the not-found signal; getOrCreateFavoritesLabel checks for exactly
            // this code before it creates a new label.
            emit(Either.fail(ErrorNetwork(statusCode = "204", message = LABEL_NOT_FOUND)) to getFavoritesLabelsLogData(params, date))
        }.flowOn(Dispatchers.IO)
        return getFavoritesLabelsStream.interceptSdkError(
            sdkInterceptor = sdkInterceptor,
            logData = getFavoritesLabelsLogData(params = params, date = date)
        ).sendLog(logCommand)
    }

    /**
     * Log record for the labels lookup, step "01" of module "13".
     */
    private fun getFavoritesLabelsLogData(params: Map<String, Comparable<*>>, date: Long) =
        LogData(
            method = "labels",
            service = "favorites",
            params = params,
            module = "13",
            step = "01",
            initialTimestamp = date,
            error = LogData.Error(severity = "HIGH", category = "FAVORITES")
        )

    /**
     * The collection argument is the service method name ("addContent" or "removeContent"). The
     * response body is ignored, and success is emitted only if the awaited request returns without
     * throwing.
     */
    private fun setFavoriteLabel(collection: String, params: Map<String, Any>): Flow<Either<Unit, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val setFavoriteLabelStream = flow {
            m11Client.request(
                service = "favorites",
                method = collection,
                params = params,
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    10000
                )
            ).await()
            emit(Either.success(Unit) to setFavoriteLabelLogData(params = params, date = date, collection = collection))
        }.flowOn(Dispatchers.IO)
        return setFavoriteLabelStream.interceptSdkError(
            sdkInterceptor = sdkInterceptor,
            logData = setFavoriteLabelLogData(params = params, date = date, collection = collection)
        ).sendLog(logCommand)
    }

    /**
     * Log record for add/remove calls, step "02", with the collection recorded as the method.
     */
    private fun setFavoriteLabelLogData(params: Map<String, Any>, date: Long, collection: String) =
        LogData(
            method = collection,
            service = "favorites",
            params = params,
            module = "13",
            step = "02",
            initialTimestamp = date,
            error = LogData.Error(severity = "HIGH", category = "FAVORITES")
        )

    /**
     * The returned flow emits exactly one Either, and nothing runs until it is collected.
     */
    override suspend fun changeMyListState(myListChangeRequest: MyListChangeRequest): Flow<Either<Unit, ErrorNetwork>> {
        return flow {
            // Changes to the same content are serialized; the result is emitted after the lock is released
            val mutex = contentLockManager.getMutexForContent(myListChangeRequest.resourceId)
            val result = mutex.withLock {
                // Runs label → existence check → toggle, with each step starting only if the
                // previous one succeeded. If the resource is already in the list it is removed,
                // otherwise it is added. If the chain yields null, for example because the
                // add/remove stream ends without emitting, the result becomes an ITEM_NOT_FOUND
                // failure.
                getOrCreateFavoritesLabel(myListChangeRequest).carryOn { favoritesLabel ->
                    checkIfContentExists(
                        labelId = favoritesLabel.favoriteLabelId,
                        resourceId = myListChangeRequest.resourceId,
                        contentType = myListChangeRequest.contentType
                    ).carryOn { contentExists ->
                        setFavoriteLabel(
                            collection = if (contentExists) "removeContent" else "addContent",
                            params = mapOf(
                                "labelId" to favoritesLabel.favoriteLabelId,
                                "resourceId" to myListChangeRequest.resourceId
                            )
                        ).firstOrNull()
                    }
                } ?: Either.fail(ErrorNetwork(ITEM_NOT_FOUND))
            }
            emit(result)
        }
    }

    /**
     * Only the first page of list contents (page 0, up to 100 items) is inspected. A failed or
     * empty contents stream becomes a failure rather than false.
     */
    private suspend fun checkIfContentExists(
        labelId: String,
        resourceId: String,
        contentType: String
    ): Either<Boolean, ErrorNetwork> {
        return getMyListContents(labelId = labelId).firstOrNull()?.let { result ->
            when (result) {
                is Either.Success -> {
                    result.value.getterFavoriteContent().let { favoriteContent ->
                        val isContentExists = favoriteContent.any { resource ->
                            val resourceToCompare = if (contentType == CHANNEL)
                                resource.getterContentId()
                            else
                                resource.toContentModelLegacy().resourceId
                            resourceToCompare == resourceId
                        }
                        // A resourceId not found directly may belong to an episode of a listed
                        // series, so those series are checked next.
                        if(isContentExists) Either.Success(true) else
                            checkIfEpisodeExistsInList(favoriteContent, resourceId)
                    }

                }
                is Either.Fail -> Either.Fail(result.value)

            }
        } ?: Either.fail(ErrorNetwork(ITEM_NOT_FOUND))
    }

    /**
     * Goes through the list in order and looks only at VOD_SERIES items, resolving one episode
     * resourceId for each. It returns true on the first match. The first failed or null resolution
     * aborts the whole check with a Fail, carrying null in the null case. It returns false if no
     * series matches.
     */
    private suspend fun checkIfEpisodeExistsInList(
        favoriteContent: List<IContentDataResponse>,
        resourceId: String
    ): Either<Boolean, ErrorNetwork> {
        favoriteContent.forEach { resource ->
            val contentModelLegacy = resource.toContentModelLegacy()
            if (contentModelLegacy.contentType == VOD_SERIES) {
                when (val episodeResult = getEpisodeResourceId(contentModelLegacy)) {
                    is Either.Success -> {
                        if (episodeResult.value == resourceId) {
                            return Either.Success(true)
                        }
                    }
                    is Either.Fail, null -> {
                        return Either.Fail(episodeResult?.value)
                    }
                }
            }
        }
        return Either.Success(false)
    }

    /**
     * Resolves a single episode resourceId for a series: seasons come from the series' children id
     * (empty string when absent). The suggested season is picked, then its episodes, and the first
     * failure or missing piece is returned as the matching error.
     */
    suspend fun getEpisodeResourceId(content: ContentModelLegacy): Either<String, ErrorNetwork>? {
        val seasons =
            contentRepository.getSeasons(parent = content.children ?: "").firstOrNull()
                ?: return Either.Fail(ErrorNetwork(SEASONS_NOT_FOUND))
        return seasons.carryOn { season ->
            // The suggested season index is 1-based
            val seasonToQuery =
                season.items.getOrNull(season.parent.suggIdx.minus(1))
                    ?: return@carryOn Either.Fail(ErrorNetwork(SEASON_NOT_FOUND))
            val episodes = contentRepository.getSingleSeasonWithEpisodes(parent = seasonToQuery.children ?: "")
                .firstOrNull() ?: return@carryOn Either.Fail(ErrorNetwork(EPISODES_NOT_FOUND))
            episodes.carryOn { episode ->
                val episodeModelLegacy = episode.toContentModelLegacy()
                // A null or empty resourceId counts as not found, so only a non-empty id is ever
                // returned as success.
                episodeModelLegacy.resourceId?.takeIf { it.isNotEmpty() }?.let { Either.Success(value = it) }
                    ?: Either.Fail(ErrorNetwork(EPISODES_NOT_FOUND))
            }
        }
    }

    /**
     * Only the "204" label-not-found failure triggers creation. Any other failure, or a labels
     * stream that emits nothing, becomes a generic "Couldn't create … list" error.
     */
    private suspend fun getOrCreateFavoritesLabel(request: MyListChangeRequest): Either<FavoriteLabel, ErrorNetwork> {
        val result = getFavoritesLabels(request.contentType).firstOrNull() ?: return Either.fail(ErrorNetwork("Couldn't create ${request.contentType} list"))
        return when (result) {
            is Either.Success -> result
            is Either.Fail -> when (result.value.statusCode) {
                "204" -> {
                    createFavoritesLabel(request)
                }

                else -> Either.fail(ErrorNetwork("Couldn't create ${request.contentType} list"))
            }
        }
    }

    /**
     * Creates a label named after the content type, for example "VOD" gives name "VODname" and
     * type "VOD". Only the first emission is used; its Either is rebuilt through fold, and an
     * empty stream becomes MESSAGE_ERROR.
     */
    private suspend fun createFavoritesLabel(myListChangeRequest: MyListChangeRequest): Either<FavoriteLabel, ErrorNetwork> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = mapOf("name" to myListChangeRequest.contentType + "name", "type" to myListChangeRequest.contentType)
        val createFavoritesLabelStream = flow {
            val response = m11Client.request(
                service = "favorites",
                method = "createLabel",
                params = params,
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    10000
                )
            ).await()
            // The returned label is built locally from the response id and the requested content
            // type. The labels cache is cleared so the next lookup fetches the new label.
            val label = getJson().decodeFromString<CreateLabelResponse>(Serializer.serialize(response))
            clearFavoritesLabelsCache()
            emit(
                Either.Success(FavoriteLabel(label.body.id.value, myListChangeRequest.contentType)) to
                    createFavoriteLabelLogData(params, date)
            )

        }.flowOn(Dispatchers.IO)
        // Only the error log data carries MESSAGE_ERROR as its message; the success path logs
        // without one.
        return createFavoritesLabelStream.interceptSdkError(
            sdkInterceptor = sdkInterceptor,
            logData = createFavoriteLabelLogData(
                params = params,
                date = date,
                message = MESSAGE_ERROR
            )
        ).sendLog(logCommand).firstOrNull()?.fold(
            { Either.success(it) },
            { Either.fail(it) }
        ) ?: Either.fail(ErrorNetwork(MESSAGE_ERROR))
    }

    /**
     * Log record for label creation, step "03". The message is optional and defaults to none.
     */
    private fun createFavoriteLabelLogData(
        params: Map<String, Any>,
        date: Long,
        message: String? = null
    ) = LogData(
        method = "createLabel",
        service = "favorites",
        params = params,
        module = "13",
        step = "03",
        initialTimestamp = date,
        error = LogData.Error(message = message, severity = "HIGH", category = "FAVORITES")
    )

    /**
     * Delegates straight to the shared list loader; no filtering by channel type happens at this
     * level.
     */
    override suspend fun getMyListChannels(labelId: String): Flow<Either<GetMyListResponse.MyListContents, ErrorNetwork>?> =
        getMyListForContentType(labelId)

    /**
     * Emits one value: the first contents response mapped to MyListContents, using the M10 mapper
     * for FavoriteContentDataResponse and the other mapper for the M11 model. It emits null when
     * the contents stream produces nothing.
     */
    private fun getMyListForContentType(labelId: String): Flow<Either<GetMyListResponse.MyListContents, ErrorNetwork>?> {
        return flow {
            emit(
                getMyListContents(labelId).firstOrNull()?.carryOn { favoritesData ->
                    when (favoritesData) {
                        is FavoriteContentDataResponse -> {
                            Either.Success(
                                GetMyListResponse.MyListContents(
                                    contents = favoritesData.toMyListContentsM10()
                                )
                            )}
                        is FavoriteContentM11DataResponse -> Either.Success(
                            GetMyListResponse.MyListContents(
                                contents = favoritesData.toMyListContents()
                            )
                        )
                    }
                }
            )
        }
    }

    /**
     * Defaults fetch page 0 with 100 items, and restricted content is always excluded by the fixed
     * "restricted" false parameter.
     */
    private fun getMyListContents(
        labelId: String,
        page: Int = 0,
        size: Int = 100
    ): Flow<Either<IFavoriteContentDataResponse, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = mapOf("labelId" to labelId, "restricted" to false, "page" to page, "size" to size)
        val getMyListContentsStream = flow {
            emit(
                m11Client.request(
                    service = "favorites",
                    method = "getFavoriteContent",
                    params = params,
                    requestOptions = RequestOptions(
                        mapOf("x-request-id" to commonData.xRequestId),
                        10000
                    )
                ).await().let {
                    // The platform is read on each request, so the decoded model follows whatever
                    // platform is active when the flow runs: M10 selects the M10 model, and any
                    // other value selects the M11 model.
                    val favoritesData : IFavoriteContentDataResponse = if(getSDKPlatformUseCase() == SDKPlatform.M10) {
                        getJson().decodeFromString<FavoriteContentDataResponse>(Serializer.serialize(it))
                    } else {
                        getJson().decodeFromString<FavoriteContentM11DataResponse>(Serializer.serialize(it))
                    }
                    Either.Success(favoritesData) to myListLogData(params, date)
                }
            )
        }.flowOn(Dispatchers.IO)
        return getMyListContentsStream.interceptSdkError(
            sdkInterceptor = sdkInterceptor,
            logData = myListLogData(params, date)
        ).sendLog(logCommand)
    }

    /**
     * Log record for list contents, step "04".
     */
    private fun myListLogData(params: Map<String, Any>, date: Long) = LogData(
        method = "getFavoriteContent",
        service = "favorites",
        params = params,
        module = "13",
        step = "04",
        initialTimestamp = date,
        error = LogData.Error(severity = "HIGH", category = "FAVORITES")
    )

    /**
     * Does not create a missing label, so a "204" failure is passed through as a Fail. When the
     * label exists but its contents stream emits nothing, the result is still success, with myList
     * set to null. An empty labels stream makes the emitted value null.
     */
    override suspend fun getMySlotList(
        contentType: String,
        page: Int,
        size: Int,
        implementations: Implementations
    ): Flow<Either<MySlotList, ErrorNetwork>?> {
        return flow {
            emit(
                getFavoritesLabels(contentType).firstOrNull()?.carryOn { favoritesLabel ->
                    getMyListContents(favoritesLabel.favoriteLabelId, page = page, size = size).firstOrNull()?.carryOn { favoritesContent ->
                        contentRepository.normalizeSlot(implementations = implementations,
                            contents = favoritesContent.getterFavoriteContent().mapToSlotsResponse()
                                .getterSlots()
                        ).carryOn { slots ->
                            Either.Success(MySlotList(favoritesLabel, slots))
                        }
                    } ?: Either.Success(
                        MySlotList(
                            favoritesLabel = favoritesLabel,
                            myList = null
                        )
                    )
                }
            )
        }
    }

    /**
     * Reverses the order only for M10 with "VOD" and for M11 with CHANNEL; for example [a, b, c]
     * becomes [c, b, a]. Every other combination is returned unchanged.
     */
    private fun getSlotsOrdered(slots: List<ISlot>, platform: SDKPlatform, contentType: String): List<ISlot> {
        var slotsOrdered = slots
        when {
            platform == SDKPlatform.M10 && contentType == "VOD" -> {
                slotsOrdered = slotsOrdered.reversed()
            }
            platform == SDKPlatform.M11 && contentType == CHANNEL -> {
                slotsOrdered = slotsOrdered.reversed()
            }
        }
        return slotsOrdered
    }

    override fun setFavoritesLabelsCache(labelsResponse: String) {
        // An empty payload is never stored, which keeps the cache consistent with
        // getFavoritesLabels treating an empty value as no cache.
        if(labelsResponse.isEmpty()) return
        commonData.favouriteLabels = labelsResponse
    }

    /**
     * After this the next labels lookup goes to the service and stores the fresh response.
     */
    override fun clearFavoritesLabelsCache() {
        commonData.clearFavouriteLabels()
    }

    /**
     * Keeps only slots that implement IValidateSlot and report themselves valid; any other slot
     * type is dropped.
     */
    private fun validSlots(slots: List<ISlot>): List<ISlot> =
        slots.filter { it is IValidateSlot && it.isValid() }

    companion object {
        /**
         * CHANNEL and VOD_SERIES are compared against request and legacy model content types; the
         * remaining constants are messages placed in ErrorNetwork failures.
         */
        private const val CHANNEL = "CHANNEL"
        private const val LABEL_NOT_FOUND = "Label not found"
        private const val ITEM_NOT_FOUND = "item not found"
        private const val MESSAGE_ERROR = "Error trying to parse createFavoritesLabel"
        private const val SEASONS_NOT_FOUND = "Seasons not found"
        private const val VOD_SERIES = "VOD_SERIES"
        private const val SEASON_NOT_FOUND = "Season not found"
        private const val EPISODES_NOT_FOUND = "Episodes not found"
        private const val EPISODE_NOT_FOUND = "Episode not found"
    }
}
