/*
 * Contract for handling SDK network errors and retrying SDK initialization; implementers must also
 * expose a common data repository.
 */
package ar.com.valrorel.core.sdk.domain

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.ErrorNetwork

interface ISdkInterceptor {
    val commonDataRepository: ICommonDataRepository

    /**
     * Returns nothing, so errors reach callers only through the suspending emitError callback;
     * avoidLogout defaults to false.
     */
    suspend fun updateInterceptorState(
        errorNetwork: ErrorNetwork?,
        emitError: suspend (
            isTokenExpired: Boolean,
            errorNetwork: ErrorNetwork?,
            logCommand: ILogCommand
        ) -> Unit,
        avoidLogout: Boolean = false
    )

    suspend fun retryInitSdk(): Boolean
}
