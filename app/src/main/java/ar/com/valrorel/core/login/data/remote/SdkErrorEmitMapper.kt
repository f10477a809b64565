/*
 * Turns an intercepted network error into one failed emission on the collector, pairing
 * Either.Fail with a copy of logData.
 */
package ar.com.valrorel.core.login.data.remote

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.FlowCollector

internal class SdkErrorEmitMapper(
    private val collector: FlowCollector<Pair<Either<Unit, ErrorNetwork>, LogData>>,
    private val logData: LogData
) {
    suspend operator fun invoke(isLogin: Boolean, errorNetwork: ErrorNetwork, logCommand: ILogCommand) {
        // The Fail always carries the original error; only the logged copy changes, with its
        // statusCode set to "-1" when isLogin is false.
        collector.emit(
            Pair(
                Either.Fail(errorNetwork),
                logData.copy(errorNetwork = if (isLogin) errorNetwork else errorNetwork.copy(statusCode = "-1"))
            )
        )
    }
}
