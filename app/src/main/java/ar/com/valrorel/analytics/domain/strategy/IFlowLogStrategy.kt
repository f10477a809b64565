package ar.com.valrorel.analytics.domain.strategy

import ar.com.valrorel.analytics.domain.IFlowLogRepository
import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog

/** How a log reaches its platform (at once, or queued); true when it was sent or queued. */
interface IFlowLogStrategy {
    suspend fun sendLog(flowLogRepository: IFlowLogRepository, flowLog: FlowLog): Boolean
}
