package ar.com.valrorel.analytics.domain

import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog

import kotlinx.coroutines.flow.Flow

/** A log platform: sends one log, emitting whether it went. */
interface IFlowLogRepository {
    fun sendLog(flowLog: FlowLog): Flow<Boolean>
}
