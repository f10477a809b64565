/*
 * Emits one pair of a series image result and its log data. The images are the item's own when it
 * has no series URI, and otherwise the images decoded from an edge item request. The repository
 * builds the log data in both cases from params and millis.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse

import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the series images: the item's own images when it has no series, otherwise the images
 * of the series item fetched from the edge service.
 */
@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun FlowCollector<Pair<Either<ContentDataResponse.ImagesDataResponse?, ErrorNetwork>, LogData>>.emitSeriesImage(
    item: IContentDataResponse,
    pages: PagesRepositoryImpl,
    params: Map<String, Any>,
    millis: Long,
) {
    val seriesUri = item.getterSeriesUri()
    // Null and empty URIs take the same path, so no request is made for them.
    if (seriesUri.isNullOrEmpty()) {
        emit(Pair(Either.success(item.getterImages()), pages.seriesImageLogData(params, millis)))
        return
    }
    // The request carries the repository's request id as x-request-id and passes params unchanged.
    // await suspends until the response arrives, and a failure is thrown rather than emitted as a
    // fail.
    val result = pages.m11Client.request(
        "edge", "item", params,
        RequestOptions(mapOf("x-request-id" to pages.commonData.xRequestId))
    ).await()
    // The response is serialized, then decoded as ContentDataResponse, and only its possibly null
    // images are emitted.
    json.decodeFromString(ContentDataResponse.serializer(), Serializer.serialize(result)).also {
        emit(Pair(Either.success(it.images), pages.seriesImageLogData(params, millis)))
    }
}
