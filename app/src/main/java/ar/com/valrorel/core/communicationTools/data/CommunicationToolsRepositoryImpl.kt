/*
 * Fetches communication-tool ids, tool details and interstitials from the "sandman" service
 * through the M11 client, and keeps each raw response in a shared cache for 7200 seconds. Each
 * public fetch builds a cold flow that runs on the IO dispatcher. On collection it either serves
 * the cached entry, if its stored expiry second has not passed, or sends the request, turns the
 * native result into a JSON string, decodes it, caches it and emits the result paired with log
 * data. The flow is then wrapped by interceptSdkError and sendLog, using log data built from the
 * same parameters and call instant. Per-account "don't show again" flags for tools are stored
 * through the common data repository.
 */
package ar.com.valrorel.core.communicationTools.data

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.utils.sendLog
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.communicationTools.data.local.CommunicationToolsCache
import ar.com.valrorel.core.communicationTools.data.mappers.toDomain
import ar.com.valrorel.core.communicationTools.data.models.CommunicationToolsResponse
import ar.com.valrorel.core.communicationTools.data.models.GetCommToolsIdsResponse
import ar.com.valrorel.core.communicationTools.data.models.InterstitialsDataResponse
import ar.com.valrorel.core.communicationTools.domain.ICommunicationToolsRepository
import ar.com.valrorel.core.communicationTools.domain.models.CommunicationToolDomain
import ar.com.valrorel.core.communicationTools.domain.models.InterstitialsDTO
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.interceptSdkError
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * The cache holds three slots, each a pair of raw response and expiry epoch second. The flows of
 * this class read and overwrite those slots.
 */
class CommunicationToolsRepositoryImpl(
    private val m11Client: IM11Client,
    private val interceptor: SdkInterceptor,
    private val communicationToolsCache: CommunicationToolsCache,
    private val commonData: ICommonDataRepository,
    private val logCommand: ILogCommand,
) : ICommunicationToolsRepository {

    override fun getCommunicationToolsIds(packIds: String): Flow<Either<List<String>, ErrorNetwork>> {
        // Captured when the method is called, not when the flow is collected, so every LogData for
        // this call carries the call time. The freshness check uses its own clock reading inside
        // the flow.
        val date = Clock.System.now()
        val params = mapOf("packsId" to packIds)
        val response = flow {
            val now = Clock.System.now().epochSeconds
            // A hit needs now <= expiry. An entry stored at second 1000 expires at 8200, so a
            // collection at 8200 still hits and one at 8201 refetches. An empty slot falls back to
            // 0 and also fails the non-null test. The slot is not keyed by packIds, so a hit
            // returns the stored ids whatever packIds is passed now.
            if (now <= (communicationToolsCache.commToolsIds?.second ?: 0L) &&
                communicationToolsCache.commToolsIds != null
            ) {
                // A cached response whose body or data is null yields an empty list rather than an
                // error.
                val response = communicationToolsCache.commToolsIds?.first?.body?.data ?: listOf()
                val either: Either<List<String>, ErrorNetwork> = Either.success(response)
                val logData = communicationToolsIdsLogData(params, date)
                emit(Pair(either, logData))
            } else {
                // The request carries the common x-request-id header, and await suspends the flow
                // until the native result arrives.
                val nativeResult = m11Client.request(
                    "sandman",
                    "getCommTools",
                    params,
                    RequestOptions(mapOf("x-request-id" to commonData.xRequestId), 10000L),
                ).await()
                // The SDK result is re-serialized to JSON so the kotlinx json instance can decode
                // it into the typed response model.
                val serializedResult = Serializer.serialize(nativeResult)
                val deserializedResult = json.decodeFromString<GetCommToolsIdsResponse>(serializedResult)
                // Cached entries stay valid for 7200 seconds
                communicationToolsCache.commToolsIds = Pair(deserializedResult, now + 7200)
                val either: Either<List<String>, ErrorNetwork>
                either = Either.success(deserializedResult.body.data)
                val logData = communicationToolsIdsLogData(params, date)
                emit(Pair(either, logData))
            }
        }.flowOn(Dispatchers.IO)

        // interceptSdkError gets its own LogData, built from the same params and date as the
        // emitted one.
        return sendLog(
            response.interceptSdkError(interceptor, communicationToolsIdsLogData(params, date)),
            logCommand,
        )
    }

    /**
     * The three log builders differ only in method name and error category. Timestamp is the call
     * instant in epoch milliseconds.
     */
    private fun communicationToolsIdsLogData(params: Map<String, Comparable<*>?>, date: Instant): LogData {
        val timestamp = date.toEpochMilliseconds()
        return LogData(
            timestamp = timestamp,
            service = "sandman",
            method = "getCommTools",
            parameters = params,
            xracr = "26",
            trace = "01",
            error = LogData.Error(severity = "MEDIUM", category = "COMM_TOOLS")
        )
    }

    override fun getCommunicationTools(
        ids: List<String>,
    ): Flow<Either<List<CommunicationToolDomain>, ErrorNetwork>> {
        val date = Clock.System.now()
        // The ids are sent as one comma-joined value, so ["a","b"] becomes "a,b" and an empty list
        // becomes "".
        val params = mapOf("data" to ids.joinToString(","))
        val response = flow {
            val now = Clock.System.now().epochSeconds
            if (now <= (communicationToolsCache.commTools?.second ?: 0L) &&
                communicationToolsCache.commTools != null
            ) {
                // The cache keeps the raw response, so the domain mapping is redone on every hit.
                val response = communicationToolsCache.commTools?.first?.body?.data?.map {
                    it.toDomain()
                } ?: listOf()
                emit(Pair(Either.success(response), communicationToolsLogData(params, date)))
            } else {
                val nativeResult = m11Client.request(
                    "sandman",
                    "getCommToolsData",
                    params,
                    RequestOptions(mapOf("x-request-id" to commonData.xRequestId), 10000L),
                ).await()
                val serializedResult = Serializer.serialize(nativeResult)
                val deserializedResult = json.decodeFromString<CommunicationToolsResponse>(serializedResult)
                val response = deserializedResult.body.data.map { it.toDomain() }
                communicationToolsCache.commTools = Pair(deserializedResult, now + 7200)
                emit(Pair(Either.success(response), communicationToolsLogData(params, date)))
            }
        }.flowOn(Dispatchers.IO)

        return sendLog(
            response.interceptSdkError(interceptor, communicationToolsLogData(params, date)),
            logCommand,
        )
    }

    private fun communicationToolsLogData(params: Map<String, Comparable<*>?>, date: Instant): LogData {
        val timestamp = date.toEpochMilliseconds()
        return LogData(
                timestamp = timestamp,
                service = "sandman",
                method = "getCommToolsData",
                parameters = params,
                xracr = "26",
                trace = "01",
                error = LogData.Error(severity = "MEDIUM", category = "COMM_TOOLS")
            )
    }

    /**
     * packIds may be null, in which case the "packsId" parameter carries null both to the request
     * and into the log data.
     */
    override suspend fun getInterstitials(packIds: String?): Flow<Either<List<InterstitialsDTO>, ErrorNetwork>> {
        val date = Clock.System.now()
        val params = mapOf("packsId" to packIds)

        val response = flow {
            val now = Clock.System.now().epochSeconds
            if (now <= (communicationToolsCache.interstitials?.second ?: 0L) &&
                communicationToolsCache.interstitials != null
            ) {
                val response = communicationToolsCache.interstitials?.first?.toDomain() ?: listOf()
                val either: Either<List<InterstitialsDTO>, ErrorNetwork>
                either = Either.success(response)
                val logData = interstitialsLogData(params, date)
                emit(Pair(either, logData))
            } else {
                val nativeResult = m11Client.request(
                    "sandman",
                    "getInterstitials",
                    params,
                    RequestOptions(mapOf("x-request-id" to commonData.xRequestId), 10000L),
                ).await()
                val serializedResult = Serializer.serialize(nativeResult)
                val deserializedResult = json.decodeFromString<InterstitialsDataResponse>(serializedResult)
                communicationToolsCache.interstitials = Pair(deserializedResult, now + 7200)
                val either: Either<List<InterstitialsDTO>, ErrorNetwork>
                either = Either.success(deserializedResult.toDomain())
                val logData = interstitialsLogData(params, date)
                emit(Pair(either, logData))
            }
        }.flowOn(Dispatchers.IO)

        return sendLog(
            response.interceptSdkError(interceptor, interstitialsLogData(params, date)),
            logCommand,
        )
    }

    /**
     * Same as the other builders, but this one reports under the "PAGES" category instead of
     * "COMM_TOOLS".
     */
    private fun interstitialsLogData(params: Map<String, Comparable<*>?>, date: Instant): LogData {
        val timestamp = date.toEpochMilliseconds()
        return LogData(
                timestamp = timestamp,
                service = "sandman",
                method = "getInterstitials",
                parameters = params,
                xracr = "26",
                trace = "01",
                error = LogData.Error(severity = "MEDIUM", category = "PAGES")
            )
    }

    /**
     * Stores true under a key built from the tool id and the current accountId, so the flag
     * applies only to that account.
     */
    override fun dontShowAgainCommTool(commToolId: String) {
        val profileId = commonData.accountId
        commonData.setCanShowAgainCommTool(getShowAgainCommToolKey(profileId, commToolId), true)
    }

    /**
     * Reads the key dontShowAgainCommTool writes. Because accountId is read at call time,
     * switching accounts reads a different key.
     */
    override fun canShowAgainCommTool(commToolId: String): Boolean? {
        val profileId = commonData.accountId
        return commonData.getCanShowAgainCommTool(getShowAgainCommToolKey(profileId, commToolId))
    }

    companion object {
        private const val COMM_TOOL_SHOW_AGAIN_SEPARATOR = "-COMM_TOOL_SHOW_AGAIN_SEPARATOR-"

        /**
         * Tool id "42" and profile "p1" give "42-COMM_TOOL_SHOW_AGAIN_SEPARATOR-p1".
         */
        private fun getShowAgainCommToolKey(profileId: String, commToolId: String): String {
            return commToolId + COMM_TOOL_SHOW_AGAIN_SEPARATOR + profileId
        }
    }
}
