/*
 * Fetches the navigation panel from the "edge-cache" service's "getNavPanel" operation and exposes
 * it as a cold Flow, either as mapped panel items or as just the search page id. Each flow runs
 * its request on the IO dispatcher and emits the result paired with a LogData record. The flow is
 * then passed through interceptSdkError and sendLog, which both use LogData built from the same
 * params and start time. The screen type is also recorded in the shared common data repository.
 */
package ar.com.valrorel.core.navpanel.data

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.utils.sendLog
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.navpanel.data.mappers.toDomain
import ar.com.valrorel.core.navpanel.data.remote.models.NavPanelDataResponse
import ar.com.valrorel.core.navpanel.domain.INavPanelRepository
import ar.com.valrorel.core.navpanel.domain.models.GetNavPanelRequest
import ar.com.valrorel.core.navpanel.domain.models.NavPanelItem
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.interceptSdkError

import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock

class NavPanelRepositoryImpl(
    private val m11Client: IM11Client,
    private val sdkInterceptor: SdkInterceptor,
    private val commonData: ICommonDataRepository,
    private val logCommand: ILogCommand,
) : INavPanelRepository {

    override fun getNavPanel(getNavPanelRequest: GetNavPanelRequest): Flow<Either<List<NavPanelItem>, ErrorNetwork>> {
        // Captured when getNavPanel is called, not when the flow is collected, so a delayed
        // collection still logs the earlier start time.
        val date = Clock.System.now().toEpochMilliseconds()
        // TV requests send a deviceType parameter, while any other device sends an empty map.
        val params = deviceTypeParam(getNavPanelRequest.isTv)
        return flow<Pair<Either<List<NavPanelItem>, ErrorNetwork>, LogData>> {
            // Each collection issues a new request with a fresh x-request-id header, because the
            // flow is cold.
            val result = m11Client.request(
                "edge-cache",
                "getNavPanel",
                params,
                RequestOptions(mapOf("x-request-id" to buildXRequestID()), 10000L),
            ).await()
            // The SDK result is serialized to a JSON string and then decoded into
            // NavPanelDataResponse before mapping.
            val response = json.decodeFromString(NavPanelDataResponse.serializer(), Serializer.serialize(result))
            emit(Either.success(response.toDomain(getNavPanelRequest.language)) to navPanelLogData(params, date))
        }
            .flowOn(Dispatchers.IO)
            .interceptSdkError(
                sdkInterceptor,
                navPanelLogData(params, date)
            )
            .sendLog(this.logCommand)
    }

    override fun getSearchPageId(isTv: Boolean): Flow<Either<String, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = deviceTypeParam(isTv)
        return flow<Pair<Either<String, ErrorNetwork>, LogData>> {
            val result = m11Client.request(
                "edge-cache",
                "getNavPanel",
                params,
                RequestOptions(mapOf("x-request-id" to buildXRequestID()), 10000L),
            ).await()
            val response = json.decodeFromString(NavPanelDataResponse.serializer(), Serializer.serialize(result))
            // A missing fields block and a missing pageSearch both end up here and throw, and the
            // exception travels downstream to interceptSdkError.
            val pageSearch = response.fieldsDataResponse?.pageSearch
                ?: throw IllegalStateException("pageSearch not available")
            // Whitespace such as " " also counts as blank, so success only ever carries a
            // non-blank id.
            if (pageSearch.isBlank()) {
                throw IllegalStateException("pageSearch is empty")
            }
            emit(Either.success(pageSearch) to navPanelLogData(params, date))
        }
            .flowOn(Dispatchers.IO)
            .interceptSdkError(
                sdkInterceptor,
                navPanelLogData(params, date)
            )
            .sendLog(this.logCommand)
    }

    override fun persistScreenType(getNavPanelRequest: GetNavPanelRequest) {
        // Stores the negation, so true means the request was not for TV.
        commonData.screenType = !getNavPanelRequest.isTv
    }

    private fun deviceTypeParam(isTv: Boolean) = if (isTv)
        mapOf("deviceType" to "stationary")
    else mapOf()

    /**
     * Builds an error record tagged HIGH and NAV_PANEL, reused for both the emitted pair and
     * interceptSdkError.
     */
    private fun navPanelLogData(params: Map<String, Comparable<*>>, date: Long) =
        LogData(
            startTime = date,
            service = "edge-cache",
            operation = "getNavPanel",
            parameters = params,
            module = "07",
            subModule = "01",
            errorData = LogData.Error(
                errorLevel = "HIGH",
                errorMessage = "NAV_PANEL",
            )
        )
}
