/*
 * Turns one HTTP request log into a cold flow that emits a single Either: success with Unit if the
 * log command returns true, otherwise a fail holding a new ErrorNetwork.
 */
package ar.com.valrorel.analytics.domain.usecase

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.HttpRequestLogData
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class SendMetricsHttpRequestUseCase(private val logCommand: ILogCommand) {

    operator fun invoke(
        httpRequestLogData: HttpRequestLogData
    ): Flow<Either<Unit, ErrorNetwork>> {
        return flow {
            if (logCommand.invoke(httpRequestLogData)) {
                emit(Either.success(Unit))
            } else {
                emit(Either.fail(ErrorNetwork()))
            }
        }.catch {
            emit(Either.fail(ErrorNetwork()))
        }
    }

}
