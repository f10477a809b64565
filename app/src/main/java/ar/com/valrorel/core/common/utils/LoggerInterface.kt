/*
 * Defines the logging contract: a suspending call for API request logs and a flow-returning call
 * for front-end logs.
 */
package ar.com.valrorel.core.common.utils

import ar.com.valrorel.core.common.models.ApiInput
import ar.com.valrorel.core.common.models.ApiOutput
import ar.com.valrorel.core.common.models.Errors
import ar.com.valrorel.core.common.models.FrontLog
import ar.com.valrorel.core.common.models.LogPlatform
import ar.com.valrorel.core.common.models.Performance
import kotlinx.coroutines.flow.Flow

interface LoggerInterface {
    suspend fun sendLogs(
        performance: Performance,
        apiInput: ApiInput,
        apiOutput: ApiOutput?,
        errors: Errors?
    )

    /**
     * The returned flow reports the outcome as an Either of a success flag or a network error.
     */
    fun sendFrontLog(
        log: FrontLog,
        platform: LogPlatform
    ): Flow<Either<Boolean, ErrorNetwork>>
}
