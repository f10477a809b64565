package ar.com.valrorel.analytics.utils

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.core.common.utils.Either

import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Hands every result's log to each of [commands] and passes the result on; a log that fails to
 * send never fails the call.
 */
fun <S, F> Flow<Pair<Either<S, F>, LogData>>.sendLog(vararg commands: ILogCommand): Flow<Either<S, F>> =
    map { (result, logData) ->
        commands.forEach { command ->
            try {
                command(logData)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                println("sendLog: ${e.message}")
            }
        }
        result
    }

/** [sendLog] for backend (HTTP) calls. */
fun <S, F> Flow<Pair<Either<S, F>, LogData>>.sendBELog(vararg commands: ILogCommand): Flow<Either<S, F>> =
    sendLog(*commands)
