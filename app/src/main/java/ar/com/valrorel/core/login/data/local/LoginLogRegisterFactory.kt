/*
 * Records login and logout results in the logs. Each method builds one LogData and passes it to
 * the injected log command.
 */
package ar.com.valrorel.core.login.data.local

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.core.common.utils.ErrorNetwork

/** Registers the session's events in the logs: a login or a logout, done or failed. */
class LoginLogRegisterFactory(private val logCommand: ILogCommand) {

    suspend fun loginOk() {
        logCommand(LogData(flow = "login", code = "02", stage = "01", options = mapOf("module" to "login")))
    }

    /**
     * Uses the same flow, code and stage as loginOk, adding the failed call's status code and a
     * HIGH LOGIN error.
     */
    suspend fun loginError(error: ErrorNetwork) {
        logCommand(
            LogData(
                flow = "login", code = "02", stage = "01",
                options = mapOf("module" to "login", "statusCode" to error.statusCode),
                error = LogData.Error(severity = "HIGH", category = "LOGIN")
            )
        )
    }

    /**
     * A successful logout is always recorded with the Volunteer type.
     */
    suspend fun logoutOk() {
        logCommand(LogData(flow = "logout", options = mapOf("module" to "logout", "logoutType" to LoginDataCache.LogoutType.Volunteer.value)))
    }

    /**
     * When no network error is given, statusCode is null in the options.
     */
    suspend fun logoutError(logoutType: LoginDataCache.LogoutType, logoutError: ErrorNetwork?) {
        logCommand(
            LogData(
                flow = "logout",
                options = mapOf("module" to "logout", "logoutType" to logoutType.value, "statusCode" to logoutError?.statusCode),
                error = LogData.Error(severity = "MEDIUM", category = "LOGIN")
            )
        )
    }
}
