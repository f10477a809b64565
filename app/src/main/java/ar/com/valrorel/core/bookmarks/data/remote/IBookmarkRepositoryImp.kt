/*
 * Calls the remote M11 client to create bookmarks and to page through continue-watching lists.
 * Each call is exposed as a cold Flow that emits one Either. Every request carries an x-request-id
 * header, read from settings or newly built, plus the same request options. The list calls share
 * one path: buildParams shapes the query, and getCWAndEmit requests, decodes into
 * BookmarksResponse and hands the result to a mapper chosen by the caller. Errors are passed to
 * catchSDKErrorAndSendLogWithInterceptor together with the service, method, params and a
 * timestamp.
 */
package ar.com.valrorel.core.bookmarks.data.remote

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.core.bookmarks.data.mappers.toDomain
import ar.com.valrorel.core.bookmarks.data.mappers.toSlotList
import ar.com.valrorel.core.bookmarks.data.remote.models.BookmarksResponse
import ar.com.valrorel.core.bookmarks.domain.IBookmarkRepository
import ar.com.valrorel.core.bookmarks.domain.models.Bookmarks
import ar.com.valrorel.core.bookmarks.domain.models.ContinueWatching
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.common.utils.getJson
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.catchSDKErrorAndSendLogWithInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase

import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer
import com.russhwolf.settings.Settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock
import kotlinx.serialization.decodeFromString

class IBookmarkRepositoryImp(
    private val m11Client: M11Client,
    private val logger: LoggerInterface,
    private val interceptor: SdkInterceptor,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase,
) : IBookmarkRepository {

    override fun setBookmark(
        id: String, type: String, mark: Int
    ): Flow<Either<String, ErrorNetwork>> {
        // The mark is sent under position, so setBookmark("a1", "t", 300) sends contentId a1,
        // contentType t and position 300.
        val params = mapOf(
            "contentId" to id,
            "contentType" to type,
            "position" to mark,
        )

        // Nothing is sent until the flow is collected, and each collection sends a new
        // createBookmark request. flowOn moves the request to Dispatchers.IO. Clock.System.now()
        // is evaluated when this method builds the flow, so the logged time is the creation time,
        // not the collection time.
        return flow {
            val bookmarkJsonResponse = m11Client.request(
                "user", "createBookmark", params,
                RequestOptions(
                    mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())),
                    10000L
                )
            ).await()

            // The raw response is serialized to a string and emitted as is, without decoding.
            emit(Either.Success(Serializer.serialize(bookmarkJsonResponse)))
        }.flowOn(Dispatchers.IO).catchSDKErrorAndSendLogWithInterceptor(interceptor, logger, "user", "createBookmark", params, Clock.System.now(),
            "MEDIUM",
            "BOOKMARKS",
            "12",
            "02")
    }

    /**
     * Fetches up to 50 asset-grouped items from page 0 and maps them to the legacy Bookmarks
     * model.
     */
    override fun getBookmarksForDelete(): Flow<Either<Bookmarks, ErrorNetwork>> =
        getCWAndEmit(buildParams(page = 0, size = DELETE_BOOKMARKS_SIZE, cwSeries = false)) { it.toDomain() }

    /**
     * Differs from getContinueWatchingForImage only in passing cwSeries false instead of true,
     * which groups the list by asset rather than by series.
     */
    override fun getContinueWatchingContents(
        page: Int, size: Int, implementations: Implementations
    ): Flow<Either<ContinueWatching, ErrorNetwork>> =
        getCWContents(page, cwSeries = false, size, implementations)

    override fun getContinueWatchingForImage(
        page: Int, size: Int, implementations: Implementations
    ): Flow<Either<ContinueWatching, ErrorNetwork>> =
        getCWContents(page, cwSeries = true, size, implementations)

    /**
     * The SDK platform use case is invoked inside the mapper, so it runs once for each successful
     * response, after the request completes.
     */
    private fun getCWContents(
        page: Int, cwSeries: Boolean, size: Int, implementations: Implementations
    ) = getCWAndEmit(buildParams(page, size, cwSeries)) {
        ContinueWatching(it.toSlotList(implementations, sdkPlatform = getSDKPlatformUseCase()), it.hasNextPage) }

    /**
     * restricted is always false, and cwSeries picks groupBy. For example, buildParams(2, 20,
     * true) yields page 2, size 20 and groupBy series.
     */
    private fun buildParams(page: Int, size: Int, cwSeries: Boolean) = mapOf(
        "contentType" to "Continue Watching", "url" to "/api/user/bookmark/list/", "page" to page,
        "size" to size, "groupBy" to if (cwSeries) "series" else "asset", "restricted" to false
    )

    /**
     * Generic over the mapped type T, so one request, decode and error path serves both the
     * Bookmarks and ContinueWatching results. Unlike setBookmark it applies no flowOn, so it runs
     * on the collector's dispatcher.
     */
    private fun <T> getCWAndEmit(
        params: Map<String, Any>, handleResponseToDomain: (BookmarksResponse) -> T
    ): Flow<Either<T, ErrorNetwork>> = flow {
        val bookMarksResponse = m11Client.request(
            "config-ui", "continue_watching", params,
            RequestOptions(
                mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())),
                10000L
            )
        ).await()

        // The response object is first serialized to a string, then decoded into BookmarksResponse
        // with the configuration from getJson.
        val json = getJson()

        val continueWatchingResponse = json.decodeFromString<BookmarksResponse>(
            Serializer.serialize(bookMarksResponse)
        )

        // Only a successful request, decode and mapping reaches emit. Exceptions from any of those
        // steps are left to the operator chained below.
        emit(Either.Success(handleResponseToDomain(continueWatchingResponse)))
    }.catchSDKErrorAndSendLogWithInterceptor(interceptor, logger, "config-ui", "continue_watching", params, Clock.System.now(),
        "MEDIUM", "BOOKMARKS", "08", "05")

    companion object {
        // Page size used only by getBookmarksForDelete.
        private const val DELETE_BOOKMARKS_SIZE = 50
    }
}
