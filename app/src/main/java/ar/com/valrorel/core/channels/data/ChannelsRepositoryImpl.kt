/*
 * Fetches live channel lists and per-channel schedules from the M11 client's "epg" service and
 * turns them into domain models. Each public method builds a params map and wraps one request in a
 * cold flow, so nothing is sent until it is collected. The flow awaits the response, serializes it
 * back to a JSON string, decodes it with the shared json instance and emits a Success paired with
 * LogData. That chain runs on Dispatchers.IO, then goes through interceptSdkError with the same
 * LogData and finally through sendLog, which leaves a plain Either flow. Both schedule methods
 * reuse one private fetch and differ only in how they map items.
 */
package ar.com.valrorel.core.channels.data

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.utils.sendLog
import ar.com.valrorel.core.channels.data.mappers.toChannelContentItem
import ar.com.valrorel.core.channels.data.mappers.toDomain
import ar.com.valrorel.core.channels.data.mappers.toEPGChannel
import ar.com.valrorel.core.channels.data.models.ChannelContentDataResponse
import ar.com.valrorel.core.channels.data.models.ChannelContentItemDataResponse
import ar.com.valrorel.core.channels.data.models.ChannelsDataResponse
import ar.com.valrorel.core.channels.data.models.getContentDescription
import ar.com.valrorel.core.channels.domain.CHANNELS_CONTENT_SIZE
import ar.com.valrorel.core.channels.domain.IChannelsRepository
import ar.com.valrorel.core.channels.domain.models.ChannelContent
import ar.com.valrorel.core.channels.domain.models.ChannelContentItem
import ar.com.valrorel.core.channels.domain.models.ChannelModel
import ar.com.valrorel.core.channels.domain.models.EPGChannel
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.interceptSdkError

import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * The client sends every request, commonData supplies the x-request-id header, and the interceptor
 * and logCommand are only used in each flow's tail.
 */
class ChannelsRepositoryImpl(
    private val m11Client: IM11Client,
    private val interceptor: SdkInterceptor,
    private val commonData: ICommonDataRepository,
    private val logCommand: ILogCommand
) : IChannelsRepository {
    override fun getChannels(showAdultContent: Boolean): Flow<Either<List<ChannelModel>, ErrorNetwork>> {
        // The timestamp is taken when the method is called, not when the flow is collected, so a
        // flow collected later still logs this earlier instant.
        val date = Clock.System.now()
        // The same map is sent as the request parameters and recorded in the log data, so a new
        // filter added here shows up in both.
        val params = mapOf(
            "showAdultContent" to showAdultContent,
            "restricted" to false,
            "size" to CHANNELS_CONTENT_SIZE,
            "contentType" to "live_tv",
            "channelTypes" to "LIVE,EAS"
        )
        return flow {
            val res = m11Client.request(
                "epg",
                "channels",
                params,
                RequestOptions(mapOf("x-request-id" to commonData.xRequestId), 10000L),
            ).await().run { Serializer.serialize(this) }.run {
                // A malformed body throws here, inside the flow and upstream of interceptSdkError.
                json.decodeFromString<ChannelsDataResponse>(this)
            }.run {
                this.items.map {
                    it.toDomain()
                }
            }
            // The Either is paired with its LogData because sendLog consumes the pair, and the
            // declared return type shows it emits only the Either.
            emit(
                Either.Success(
                    res
                ) to channelsLogData(params, date)
            )
        }.flowOn(Dispatchers.IO).interceptSdkError(interceptor, channelsLogData(params, date))
            .sendLog(logCommand)
    }

    /**
     * Sends the same request as getChannels, but maps each item with toEPGChannel and passes isM11
     * into that mapping.
     */
    override fun getEpgChannels(
        showAdultContent: Boolean,
        isM11: Boolean
    ): Flow<Either<List<EPGChannel>, ErrorNetwork>> {
        val date = Clock.System.now()
        val params = mapOf(
            "showAdultContent" to showAdultContent,
            "restricted" to false,
            "size" to CHANNELS_CONTENT_SIZE,
            "contentType" to "live_tv",
            "channelTypes" to "LIVE,EAS"
        )
        return flow {
            val res = m11Client.request(
                "epg",
                "channels",
                params,
                RequestOptions(mapOf("x-request-id" to commonData.xRequestId), 10000L)
            ).await().run { Serializer.serialize(this) }.run {
                json.decodeFromString<ChannelsDataResponse>(this).items.map {
                    it.toEPGChannel(isM11)
                }
            }
            emit(Either.Success(res) to channelsLogData(params, date))
        }.flowOn(Dispatchers.IO).interceptSdkError(interceptor, channelsLogData(params, date))
            .sendLog(logCommand)
    }

    /**
     * Called twice per request, once for the success pair and once for the interceptor, with the
     * same params and date, so both calls give equal values. Event "01" marks channel-list calls.
     */
    private fun channelsLogData(params: Map<String, Comparable<*>>, date: Instant) = LogData(
        cspService = "epg",
        method = "channels",
        params = params,
        errorData = LogData.Error(severity = "HIGH", errorType = "CHANNELS"),
        category = "09",
        eventId = "01",
        timestamp = date.toEpochMilliseconds()
    )

    // Fetches the cached schedule of a channel between dateFrom and dateTo
    private fun getChannelContentBase(
        channelId: String,
        size: Int,
        dateFrom: Long,
        dateTo: Long
    ): Flow<Either<List<ChannelContentItemDataResponse>, ErrorNetwork>> {
        val date = Clock.System.now()
        // The date bounds travel unchanged as Longs, and no check here ensures dateFrom is before
        // dateTo.
        val params = mapOf(
            "channelId" to channelId,
            "size" to size,
            "dateFrom" to dateFrom,
            "dateTo" to dateTo,
        )
        return flow {
            val res = m11Client.request(
                "epg",
                "cachedSchedule",
                params,
                RequestOptions(mapOf("x-request-id" to commonData.xRequestId), 10000L)
            ).await().run { Serializer.serialize(this) }.run {
                json.decodeFromString<ChannelContentDataResponse>(this)
            }
            // Only the decoded items list is emitted, and the two public wrappers below map it.
            emit(Either.Success(res.items) to channelContentLogData(params, date))
        }.flowOn(Dispatchers.IO).interceptSdkError(interceptor, channelContentLogData(params, date))
            .sendLog(logCommand)
    }

    override fun getChannelContent(
        channelId: String,
        size: Int,
        dateFrom: Long,
        dateTo: Long,
        withDuration: Boolean
    ): Flow<Either<List<ChannelContent>, ErrorNetwork>> = getChannelContentBase(
        channelId, size, dateFrom, dateTo
    ).map {
        when (it) {
            is Either.Success -> Either.success(it.value.map { item -> item.toDomain(withDuration) })
            is Either.Fail -> it
        }
    }

    override fun getParsedChannelsContent(
        channelId: String,
        size: Int,
        dateFrom: Long,
        dateTo: Long
    ): Flow<Either<List<ChannelContentItem>, ErrorNetwork>> = getChannelContentBase(
        channelId, size, dateFrom, dateTo
    ).map {
        when (it) {
            is Either.Success -> Either.success(it.value.map { item ->
                val parsedItem = item.toChannelContentItem()
                // The mapped item's contentDescription is replaced by the value computed from the
                // raw response item, overriding whatever toChannelContentItem set.
                parsedItem.copy(
                    contentDescription = item.getContentDescription()
                )
            })
            is Either.Fail -> it
        }
    }

    /**
     * Matches channelsLogData except for the "cachedSchedule" method and event "02", which tell
     * schedule calls apart from channel-list calls in the logs.
     */
    private fun channelContentLogData(params: Map<String, Comparable<*>>, date: Instant) =
        LogData(
            cspService = "epg",
            method = "cachedSchedule",
            params = params,
            errorData = LogData.Error(severity = "HIGH", errorType = "CHANNELS"),
            category = "09",
            eventId = "02",
            timestamp = date.toEpochMilliseconds()
        )
}
