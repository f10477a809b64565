/*
 * Fetches filtered VOD listings from the edge filters service and pages through them on the
 * client. Each method builds request options and parameters, awaits the M11 client, serializes the
 * reply to a string and decodes it into FiltersDataResponse. It then cuts a page from the returned
 * list using the lastGopId cursor and emits it as a success. The cursor is one mutable field
 * shared by both methods, so a call to either moves the other's position, and it changes only when
 * a returned flow is collected.
 */
package ar.com.valrorel.core.filters.data

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.content.data.remote.mappers.toContentModelLegacy
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.filters.domain.IFiltersRepository
import ar.com.valrorel.core.filters.domain.models.Filters
import ar.com.valrorel.core.filters.domain.models.FiltersLegacy
import ar.com.valrorel.core.pages.data.remote.models.filters.FiltersDataResponse
import ar.com.valrorel.core.pages.data.slotBuilder
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.catchSDKErrorAndSendLogWithInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer
import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Clock
import kotlinx.serialization.decodeFromString

class IFiltersRepositoryImp(
    private val m11Client: M11Client,
    private val logger: LoggerInterface,
    private val sdkInterceptor: SdkInterceptor,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase,
) : IFiltersRepository {

    /**
     * Id of the last item emitted in the previous page; empty means there is no cursor. getFilters
     * sets it to a slotId and getFiltersLegacy sets it to a contentId.
     */
    private var lastGopId: String = ""
    /**
     * Nothing runs until the returned flow is collected. The parameters and dateRequest passed to
     * the chained operator below are computed at call time, so the logged time is when getFilters
     * was called, not when the request went out.
     */
    override fun getFilters(
        language: String,
        filters: List<Int>?,
        fetchSize: Int,
        pageSize: Int,
        isAdultContent: Boolean,
        implementations: Implementations,
    ): Flow<Either<Filters, ErrorNetwork>> {
        return flow {

            // A stored x-request-id is reused if one exists, but buildXRequestID() is still
            // evaluated on every call, because Kotlin evaluates the default argument before
            // getString runs.
            val params = RequestOptions(
                requestHeaders = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())),
                timeout = 10000L,
            )
            // Language es is sent as spa. Filter ids are joined with the default comma-and-space
            // separator, and a null list sends a null value, while the logged copy below sends an
            // empty string.
            val response = Serializer.serialize(
                m11Client.request(
                    "edge",
                    "filters",
                    mapOf(
                        "lang" to if (language == "es") "spa" else language,
                        "restricted" to false,
                        "filters" to filters?.joinToString(),
                        "size" to fetchSize,
                        "groupBy" to "series",
                        "showAdultContent" to isAdultContent,
                    ),
                    params
                ).await()
            )
            // A malformed reply throws here, inside the flow, so the error reaches the operator
            // chained after the flow and not the caller of getFilters.
            val filtersData = json.decodeFromString<FiltersDataResponse>(response)

            // Raw vods become portrait slots, and the cursor logic below compares the slotId
            // values of these slots.
            val filteredVods: List<ISlot> = filtersData.filteredVods.slotBuilder(
                imageType = "Portrait",
                language = language,
                fetchSize = fetchSize,
                implementations = implementations,
                sdkPlatform = getSDKPlatformUseCase()
            )

            // Equal sizes are taken as a request for a fresh first page, so the cursor is dropped
            // before paging.
            if (pageSize == fetchSize) lastGopId = ""

            // Resume after the last group returned, unless that group is already the last one
            when {
                // An empty filteredVods goes to the else branch and emits an empty page.
                filteredVods.isNotEmpty() && (lastGopId.length <= 0 || lastGopId != filteredVods.last().slotId) -> {
                    // Index 0 and a missing cursor (-1) both give an empty list, which makes the
                    // whole list eligible below; otherwise the sublist starts at the cursor item
                    // itself. Example: ids A to J, cursor D, pageSize 4. Index 3 gives D..J,
                    // takeLast(4) emits G, H, I, J, and the cursor becomes J.
                    val currentPosition =
                        filteredVods.indexOfFirst { it.slotId == lastGopId }
                            .let {
                                if (it > 0) filteredVods.toMutableList()
                                    .subList(it, filteredVods.size) else emptyList()
                            }
                    lastGopId = filteredVods.last().slotId

                    // A sublist taken from a positive index is always shorter than the full list,
                    // so this picks currentPosition whenever the cursor was found after the first
                    // item.
                    val eligibleList =
                        if (currentPosition.isNotEmpty() && currentPosition.size < filteredVods.size) currentPosition else filteredVods
                    emit(Either.success(toFiltersModel(filtersData, eligibleList.takeLast(pageSize))))
                }
                else -> {
                    // Reaching the last item, or getting an empty reply, clears the cursor, so the
                    // next call pages again from the end of whatever list it receives.
                    lastGopId = ""
                    emit(Either.success(toFiltersModel(filtersData, emptyList())))
                }
            }
        }.catchSDKErrorAndSendLogWithInterceptor(
            sdkInterceptor = sdkInterceptor,
            logger,
            serviceGroup = "edge",
            service = "filters",
            params = mapOf(
                "lang" to if (language == "es") "spa" else language,
                "restricted" to false,
                "filters" to filters?.joinToString().orEmpty(),
                "size" to fetchSize,
                "groupBy" to "series",
                "showAdultContent" to isAdultContent,
            ),
            dateRequest = Clock.System.now(),
            category = "MEDIUM",
            subcategory = "FILTERS",
            serviceProvider = "03",
            service2 = "06"
        )
    }

    /**
     * Sends the same request and pages the same way as getFilters, but it works on raw vods, uses
     * contentId as the cursor and emits FiltersLegacy; it shares lastGopId with getFilters.
     */
    override fun getFiltersLegacy(
        language: String,
        filters: List<Int>?,
        fetchSize: Int,
        pageSize: Int,
        isAdultContent: Boolean
    ): Flow<Either<FiltersLegacy, ErrorNetwork>> {
        return flow {

            val params = RequestOptions(
                requestHeaders = mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())),
                timeout = 10000L,
            )
            val response = Serializer.serialize(
                m11Client.request(
                    "edge",
                    "filters",
                    mapOf(
                        "lang" to if (language == "es") "spa" else language,
                        "restricted" to false,
                        "filters" to filters?.joinToString(),
                        "size" to fetchSize,
                        "groupBy" to "series",
                        "showAdultContent" to isAdultContent,
                    ),
                    params
                ).await()
            )
            val filtersData = json.decodeFromString<FiltersDataResponse>(response)

            if (pageSize == fetchSize) lastGopId = ""

            // Resume after the last content returned, unless that content is already the last one
            when {
                // Repeating the A to J example with the same reply, the last contentId J equals
                // the cursor, so the else branch emits an empty page.
                filtersData.filteredVods.isNotEmpty() && (lastGopId.length <= 0 || lastGopId != filtersData.filteredVods.last().contentId) -> {
                    val currentPosition =
                        filtersData.filteredVods.indexOfFirst { it.contentId == lastGopId }
                            .let {
                                if (it > 0)
                                    filtersData.filteredVods.toMutableList()
                                        .subList(it, filtersData.filteredVods.size) else emptyList()
                            }
                    // A null contentId stores an empty cursor, so the next call treats it as a
                    // fresh start.
                    lastGopId = filtersData.filteredVods.last().contentId ?: ""

                    val eligibleList =
                        if (currentPosition.isNotEmpty() && currentPosition.size < filtersData.filteredVods.size) currentPosition else filtersData.filteredVods
                    val newList = eligibleList.takeLast(pageSize).map {
                        it.toContentModelLegacy(Settings().getString("PACKS", ""))
                    }
                    // filteredVods is replaced in place before conversion, so toFiltersLegacy
                    // receives the last pageSize items of eligibleList.
                    filtersData.filteredVods = eligibleList.takeLast(pageSize)
                    emit(Either.success(filtersData.toFiltersLegacy()))
                }
                else -> {
                    // The response object is emptied in place, so toFiltersLegacy builds its
                    // result from the same response with an empty vod list.
                    lastGopId = ""
                    filtersData.filteredVods = emptyList()
                    emit(Either.success(filtersData.toFiltersLegacy()))
                }

            }
        }.catchSDKErrorAndSendLogWithInterceptor(
            sdkInterceptor = sdkInterceptor,
            logger,
            serviceGroup = "edge",
            service = "filters",
            params = mapOf(
                "lang" to if (language == "es") "spa" else language,
                "restricted" to false,
                "filters" to filters?.joinToString().orEmpty(),
                "size" to fetchSize,
                "groupBy" to "series",
                "showAdultContent" to isAdultContent,
            ),
            dateRequest = Clock.System.now(),
            category = "MEDIUM",
            subcategory = "FILTERS",
            serviceProvider = "03",
            service2 = "06"
        )
    }

}
