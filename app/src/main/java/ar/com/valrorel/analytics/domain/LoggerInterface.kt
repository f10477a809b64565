package ar.com.valrorel.analytics.domain

import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance
import ar.com.valrorel.core.common.models.FrontLog
import ar.com.valrorel.core.common.models.LogPlatform
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork

import kotlinx.coroutines.flow.Flow

/** Sends the log of one API call (its timing, input, output and error), or a log a front end reports. */
interface LoggerInterface {
    suspend fun sendLogs(
        performance: Performance,
        input: ApiInput,
        output: ApiOutput?,
        errors: Errors?
    )

    /** A cold flow: nothing is sent until it is collected. */
    fun sendFrontLog(
        log: FrontLog,
        platform: LogPlatform
    ): Flow<Either<Boolean, ErrorNetwork>>
}
