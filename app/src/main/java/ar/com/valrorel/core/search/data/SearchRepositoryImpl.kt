/*
 * Runs content searches and a single-content lookup against the m11 client's searchFF namespace,
 * and turns the JSON replies into domain search models. Each public method builds its request
 * parameters and a timestamp when it is called, then returns a cold flow. When collected, that
 * flow sends the request on Dispatchers.IO, re-serializes the SDK result to JSON, decodes it with
 * the shared json instance and emits the mapped model paired with a LogData describing the call.
 * The paired flow then passes through interceptSdkError, which receives the same LogData, and
 * through sendLog with the injected log command, which yields the declared flow of Either values.
 */
package ar.com.valrorel.core.search.data

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.usecase.playerEvent.LogSearchAllCommand
import ar.com.valrorel.analytics.utils.sendLog
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.interceptSdkError
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import ar.com.valrorel.core.search.data.models.SearchDataResponse
import ar.com.valrorel.core.search.data.models.SearchItemDataResponse
import ar.com.valrorel.core.search.domain.ISearchRepository
import ar.com.valrorel.core.search.domain.models.Search
import ar.com.valrorel.core.search.domain.models.SearchStripes
import ar.com.valrorel.core.search.domain.models.legacy.ContentSearch
import ar.com.valrorel.core.search.domain.models.legacy.SearchLegacy
import ar.com.valrorel.core.search.domain.models.setStripeSearch
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock

internal class SearchRepositoryImpl(
    private val m11Client: IM11Client,
    private val interceptor: SdkInterceptor,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase,
    private val commonData: ICommonDataRepository,
    private val logSearchAllCommand: LogSearchAllCommand,
    private val logCommand: ILogCommand,
) : ISearchRepository {
    override fun searchAll(
        phrase: String,
        stripesIds: String,
        parentalLevel: Int,
        category: String,
        packIds: String,
    ): Flow<Either<Search, ErrorNetwork>> {
        // Captured when searchAll is called, not when the flow is collected, so collecting the
        // returned flow again reuses this timestamp in both the success and the intercepted log
        // data.
        val date = Clock.System.now().toEpochMilliseconds()
        // These fixed stripes are always requested; caller-supplied stripesIds are only appended
        // after them.
        val stripes = listOf(
            SearchStripes.Live,
            SearchStripes.Tvf,
            SearchStripes.Vod,
            SearchStripes.CatchUp,
            SearchStripes.Channel,
            SearchStripes.Amazon,
        )
        // Values are String, Boolean and Int, so the map infers as Map<String, Comparable<*>>,
        // which the log builders accept. With stripesIds "a,b" the stripes value is the
        // setStripeSearch output followed by ",a,b"; with an empty stripesIds no trailing comma is
        // added. The "packsId" key is sent as "packsid".
        val params = mapOf(
            "phrase" to phrase,
            "short" to false,
            "parentalLevel" to parentalLevel,
            "stripes" to if (stripesIds.isNotEmpty()) "${setStripeSearch(stripes)},$stripesIds" else setStripeSearch(
                stripes,
            ),
            "category" to category,
            "packsId".lowercase() to packIds,
            "size" to "18",
        )
        // Everything in this block runs on Dispatchers.IO because of flowOn below, while
        // interceptSdkError and sendLog run in the collector's context.
        return flow<Pair<Either<Search, ErrorNetwork>, LogData>> {
            // commonData.xRequestId is read at collection time, so each collection sends the
            // current request id.
            val result = m11Client.request(
                namespace = "searchFF",
                collection = "apiSearchContentAll",
                args = params,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to commonData.xRequestId),
                    timeout = 10000L,
                ),
            ).await()

            // The SDK result is turned back into a JSON string so it can be decoded into the
            // response model with the shared json configuration.
            val resultJson = Serializer.serialize(result)
            val searchDataResponse = json.decodeFromString<SearchDataResponse>(resultJson)
            // Items whose contents list is empty are dropped before mapping, so the domain model
            // never holds empty sections.
            searchDataResponse.items =
                searchDataResponse.items.filter { it.contents.isNotEmpty() }
            // This is reached only after the request and decoding succeed, so a failed search is
            // never recorded by logSearchAllCommand. The legacy search does not make this call.
            logSearchAllCommand(phrase)
            emit(
                Either.success(searchDataResponse.toSearch(getSDKPlatformUseCase()))
                        to searchAllLogData(params, date),
            )
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(interceptor, searchAllLogData(params, date))
            .sendLog(logCommand)
    }

    /**
     * Builds the same LogData as searchAllLegacyLogData; the error kind and level describe a
     * failure of this call.
     */
    private fun searchAllLogData(
        params: Map<String, Comparable<*>>,
        date: Long,
    ) = LogData(
        config = "17",
        interaction = "02",
        date = date,
        service = "searchFF",
        method = "apiSearchContentAll",
        parameters = params,
        error = LogData.Error(kind = "SEARCH", level = "HIGH"),
    )

    /**
     * Unlike searchAll, the caller's stripes string is sent unchanged, with no fixed stripes
     * added.
     */
    override fun searchAllLegacy(
        phrase: String,
        stripes: String,
        parentalLevel: Int,
        category: String,
        packIds: String,
    ): Flow<Either<SearchLegacy, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = mapOf(
            "phrase" to phrase,
            "short" to false,
            "parentalLevel" to parentalLevel,
            "stripes" to stripes,
            "category" to category,
            "packsId".lowercase() to packIds,
            "size" to "18",
        )
        return flow<Pair<Either<SearchLegacy, ErrorNetwork>, LogData>> {
            val result = m11Client.request(
                namespace = "searchFF",
                collection = "apiSearchContentAll",
                args = params,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to commonData.xRequestId),
                    timeout = 10000L,
                ),
            ).await()

            val resultJson = Serializer.serialize(result)
            val searchDataResponse = json.decodeFromString<SearchDataResponse>(resultJson)
            searchDataResponse.items =
                searchDataResponse.items.filter { it.contents.isNotEmpty() }
            // The decoded response is mapped with toSearchLegacy, which takes no platform value,
            // unlike toSearch in searchAll.
            emit(
                Either.success(searchDataResponse.toSearchLegacy())
                        to searchAllLegacyLogData(params, date),
            )
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(interceptor, searchAllLegacyLogData(params, date))
            .sendLog(logCommand)
    }

    private fun searchAllLegacyLogData(
        params: Map<String, Comparable<*>>,
        date: Long,
    ) = LogData(
        config = "17",
        interaction = "02",
        date = date,
        service = "searchFF",
        method = "apiSearchContentAll",
        parameters = params,
        error = LogData.Error(kind = "SEARCH", level = "HIGH"),
    )

    /**
     * Fetches one content item's metadata by id from a different collection, and decodes the reply
     * as a single ContentSearchDataResponse rather than a list of items.
     */
    override fun getAmazonContent(contentId: String): Flow<Either<ContentSearch, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = mapOf("contentId" to contentId)
        return flow<Pair<Either<ContentSearch, ErrorNetwork>, LogData>> {
            val result = m11Client.request(
                namespace = "searchFF",
                collection = "getMetadataPrime",
                args = params,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to commonData.xRequestId),
                    timeout = 10000L,
                ),
            ).await()

            val resultJson = Serializer.serialize(result)
            val contentSearchDataResponse =
                json.decodeFromString<SearchItemDataResponse.ContentSearchDataResponse>(resultJson)

            emit(
                Either.Success(
                    contentSearchDataResponse.toContentSearch(),
                )
                        to amazonContentLogData(params, date),
            )
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(interceptor, amazonContentLogData(params, date))
            .sendLog(logCommand)
    }

    /**
     * Differs from the search log data only in interaction, method name and a MEDIUM error level.
     */
    private fun amazonContentLogData(
        params: Map<String, Comparable<*>>,
        date: Long,
    ) = LogData(
        config = "17",
        interaction = "03",
        date = date,
        service = "searchFF",
        method = "getMetadataPrime",
        parameters = params,
        error = LogData.Error(kind = "SEARCH", level = "MEDIUM"),
    )
}
