/*
 * Logs the outcome of a logout and emits one success result paired with analytics log data to the
 * given collector. The logout type decides whether the log records a success or an error.
 */
package ar.com.valrorel.core.login.data.remote

import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.login.data.local.LoginDataCache
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

internal class LogOutFlow (
    private val logoutType: LoginDataCache.LogoutType,
    private val loginRepositoryImpl: LoginRepositoryImpl,
    private val logoutError: ErrorNetwork,
    private val date: Instant
) {
    suspend operator fun invoke(collector: FlowCollector<Pair<Either<Unit, ErrorNetwork>, LogData>>) {
        with(loginRepositoryImpl) {
            // Only the Volunteer type logs a clean logout. Every other type logs an error with
            // both the type and logoutError.
            if (logoutType == LoginDataCache.LogoutType.Volunteer) {
                loginLogRegister.logoutOk()
            } else {
                loginLogRegister.logoutError(logoutType, logoutError)
            }
            // The safe call skips the client logout when m11Client is null. The emit below still
            // runs.
            m11Client?.logout()
            // The result is success for every logout type. The error only reaches the caller
            // through the log data built from date, type and error.
            collector.emit(Pair(Either.success(Unit), logoutLogData(date, logoutType, logoutError)))
        }
    }
}
