/*
 * Sends one flow log through the repository and turns its answer into a success flag.
 */
package ar.com.valrorel.analytics.domain.strategy

import ar.com.valrorel.analytics.domain.IFlowLogRepository
import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog
import kotlinx.coroutines.flow.firstOrNull

internal class SendSingleLogStrategyImpl:IFlowLogStrategy {
    override suspend fun sendLog(flowLogRepository: IFlowLogRepository, flowLog: FlowLog): Boolean {
        // Only the first emitted value is read; an empty flow gives false.
        return flowLogRepository.sendLog(flowLog).firstOrNull() ?: false
    }
}
