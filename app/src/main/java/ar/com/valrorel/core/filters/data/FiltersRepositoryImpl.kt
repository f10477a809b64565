/*
 * Fetches filtered VOD results from the "edge" module's "filters" command and pages through them
 * on the client. The modern path turns the response into slots and the legacy path works on the
 * raw content list. Both paths keep the page position in the shared filtersCache.lastGopId, which
 * holds the id of the last item returned. Each call builds a cold Flow that does the request,
 * decoding and cache updates on Dispatchers.IO. Each emission pairs the result with LogData, and
 * the chain then runs through interceptSdkError and sendLog with that same log data.
 */
package ar.com.valrorel.core.filters.data

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.utils.sendLog
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.content.data.remote.mappers.isPhoneScreen
import ar.com.valrorel.core.content.data.remote.mappers.toContentModelLegacy
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.filters.domain.IFiltersRepository
import ar.com.valrorel.core.filters.domain.models.Filters
import ar.com.valrorel.core.filters.domain.models.FiltersLegacy
import ar.com.valrorel.core.pages.data.slotBuilder
import ar.com.valrorel.core.pages.data.remote.models.filters.FiltersDataResponse
import ar.com.valrorel.core.sdk.domain.interceptSdkError
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer
import com.russhwolf.settings.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock

/**
 * Holds no page state itself; both methods read and write the same filtersCache.lastGopId, so
 * mixing slot and legacy calls moves one shared marker.
 */
internal class FiltersRepositoryImpl(
    private val m11Client: IM11Client,
    private val sdkInterceptor: SdkInterceptor,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase,
    private val filtersCache: FiltersCache,
    private val commonData: ICommonDataRepository,
    private val logCommand: ILogCommand
) : IFiltersRepository {
    /**
     * Builds slots from the whole fetched response, then cuts from them a page of at most pageSize
     * slots that follows the slot remembered from the previous call.
     */
    override fun getFilters(
        language: String,
        filters: List<Int>?,
        fetchSize: Int,
        pageSize: Int,
        isAdultContent: Boolean,
        implementations: Implementations
    ): Flow<Either<Filters, ErrorNetwork>> {
        // Taken when getFilters is called, not when the flow is collected, so the logged start
        // time comes before the request itself.
        val startDate = Clock.System.now().toEpochMilliseconds()
        // Only "es" is rewritten (to "spa"); other codes pass unchanged; null filters leaves the
        // "filters" value null, and listOf(3, 7) is sent as "3, 7".
        val params = mapOf(
            "lang" to if (language == "es") "spa" else language,
            "restricted" to false,
            "filters" to filters?.joinToString(),
            "size" to fetchSize,
            "groupBy" to "series",
            "showAdultContent" to isAdultContent
        )
        return flow {
            // The x-request-id header reuses the id stored in Settings and falls back to a newly
            // built one when none is stored.
            val apiResponse = m11Client.request(
                moduleName = "edge",
                command = "filters",
                params = params,
                options = RequestOptions(
                    headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())), timeout = 10000
                )
            )
            val response = apiResponse.await()
            // The SDK result is serialized to JSON text and decoded into FiltersDataResponse; a
            // decode failure throws inside the flow.
            val responseJson = Serializer.serialize(response)
            val filtersDataResponse = json.decodeFromString(FiltersDataResponse.serializer(), responseJson)
            val filterSlots =
                slotBuilder(
                    filtersDataModel = filtersDataResponse.filteredVods,
                    platform = getSDKPlatformUseCase(),
                    isPhone = commonData.sdkDevice.isPhoneScreen(),
                    language = language,
                    imageType = "Portrait",
                    implementations = implementations,
                    fetchSize = fetchSize
                )
            // A request whose pageSize equals fetchSize is treated as a first page, so the marker
            // is cleared and the full slot list is used below.
            if (pageSize == fetchSize) filtersCache.lastGopId = ""
            // Page forward from the last slot seen; an unchanged last slot means there is nothing new
            if (filtersCache.lastGopId.isEmpty() || filtersCache.lastGopId != filterSlots.lastOrNull()?.slotId) {
                // Example: fetchSize 40, pageSize 20, marker at index 19; list holds indices
                // 19..39 (21 slots), is smaller than 40, and takeLast(20) returns 20..39. With no
                // match firstOrNull gives null, indexOf gives -1, and list stays empty.
                val startIndex =
                    filterSlots.indexOf(filterSlots.firstOrNull { it.slotId == filtersCache.lastGopId })
                val list =
                    if (startIndex > 0) filterSlots.toMutableList().subList(
                        startIndex, filterSlots.size
                    ) else mutableListOf<ISlot>()
                // Stored before the page is built; a response with no slots stores an empty marker.
                filtersCache.lastGopId = filterSlots.lastOrNull()?.slotId.orEmpty()
                // An empty list, from no match or a match at index 0, falls back to every slot.
                val slots =
                    if (list.isNotEmpty() && list.size < filterSlots.size) list else filterSlots
                // takeLast(pageSize) keeps the newest slots and returns fewer when fewer exist.
                emit(
                    Pair(
                        Either.success(filtersDataResponse.toFiltersModel(slots.takeLast(pageSize))),
                        filtersLogData(params, startDate)
                    )
                )
            } else {
                // Reached only when the marker is non-empty and equals the last slot id: nothing
                // new arrived, so the marker is reset and an empty page is emitted.
                filtersCache.lastGopId = ""
                emit(
                    Pair(
                        Either.success(filtersDataResponse.toFiltersModel(emptyList())),
                        filtersLogData(params, startDate)
                    )
                )
            }
        }.flowOn(Dispatchers.IO).interceptSdkError(
            sdkInterceptor, filtersLogData(params, startDate)
        ).sendLog(logCommand)
    }

    /**
     * Log data takes the request params and start time; severity, type and the response codes are
     * fixed.
     */
    private fun filtersLogData(params: Map<String, Comparable<*>?>, date: Long) = LogData(
        source = "edge",
        method = "filters",
        params = params,
        error = LogData.Error(
            severity = "MEDIUM",
            type = "FILTERS"
        ),
        startDate = date,
        responseCode = "03",
        responseResult = "06"
    )

    /**
     * Applies the same marker paging to the raw content list, keyed by contentId, and returns the
     * legacy model instead of slots.
     */
    override fun getFiltersLegacy(
        language: String,
        filters: List<Int>?,
        fetchSize: Int,
        pageSize: Int,
        isAdultContent: Boolean
    ): Flow<Either<FiltersLegacy, ErrorNetwork>> {
        val startDate = Clock.System.now().toEpochMilliseconds()
        val params = mapOf(
            "lang" to if (language == "es") "spa" else language,
            "restricted" to false,
            "filters" to filters?.joinToString(),
            "size" to fetchSize,
            "groupBy" to "series",
            "showAdultContent" to isAdultContent
        )
        return flow {
            val apiResponse = m11Client.request(
                moduleName = "edge",
                command = "filters",
                params = params,
                options = RequestOptions(
                    headers = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())), timeout = 10000
                )
            )
            val response = apiResponse.await()
            val responseJson = Serializer.serialize(response)
            val filtersDataResponse = json.decodeFromString(FiltersDataResponse.serializer(), responseJson)
            // As in getFilters, equal pageSize and fetchSize marks a first page and clears the
            // shared marker.
            if (pageSize == fetchSize) filtersCache.lastGopId = ""
            // Page forward from the last content seen; an unchanged last content means there is nothing new
            if (filtersCache.lastGopId.isEmpty() || filtersCache.lastGopId != filtersDataResponse.filteredVods.lastOrNull()?.contentId) {
                // Example: 30 items with the marker at index 9; items 9..29 (21 items) are kept,
                // then takeLast(pageSize) trims them. No match yields -1 and an empty list.
                val startIndex =
                    filtersDataResponse.filteredVods.indexOf(filtersDataResponse.filteredVods.firstOrNull { it.contentId == filtersCache.lastGopId })
                val vodsFiltered =
                    if (startIndex > 0) filtersDataResponse.filteredVods.toMutableList().subList(
                        startIndex, filtersDataResponse.filteredVods.size
                    ) else mutableListOf<ContentDataResponse>()
                // The marker becomes the last contentId of the full response, or empty when the
                // response has no items.
                filtersCache.lastGopId = filtersDataResponse.filteredVods.lastOrNull()?.contentId.orEmpty()
                val vodsList =
                    if (vodsFiltered.isNotEmpty() && vodsFiltered.size < filtersDataResponse.filteredVods.size) vodsFiltered else filtersDataResponse.filteredVods
                val vods =
                    vodsList.takeLast(pageSize).map { vod ->
                        vod.toContentModelLegacy(Settings().getString("PACKS", ""))
                    }
                // toFiltersLegacy reads filteredVods, so the paged list is written back before
                // mapping; this list is cut to pageSize.
                filtersDataResponse.filteredVods = vodsList.takeLast(pageSize)
                emit(
                    Pair(
                        Either.success(filtersDataResponse.toFiltersLegacy()),
                        filtersLegacyLogData(params, startDate)
                    )
                )
            } else {
                filtersCache.lastGopId = ""

                // Cleared before mapping so the legacy result carries no items when nothing new
                // arrived.
                filtersDataResponse.filteredVods = emptyList()
                emit(
                    Pair(
                        Either.success(filtersDataResponse.toFiltersLegacy()),
                        filtersLegacyLogData(params, startDate)
                    )
                )
            }
        }.flowOn(Dispatchers.IO).interceptSdkError(
            sdkInterceptor, filtersLegacyLogData(params, startDate)
        ).sendLog(logCommand)
    }

    /**
     * Builds the same fixed log fields as filtersLogData around the request params and start time.
     */
    private fun filtersLegacyLogData(params: Map<String, Comparable<*>?>, date: Long) = LogData(
        source = "edge",
        method = "filters",
        params = params,
        error = LogData.Error(
            severity = "MEDIUM",
            type = "FILTERS"
        ),
        startDate = date,
        responseCode = "03",
        responseResult = "06"
    )
}
