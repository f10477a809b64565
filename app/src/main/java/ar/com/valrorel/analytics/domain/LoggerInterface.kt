package ar.com.valrorel.analytics.domain

import ar.com.valrorel.analytics.domain.entity.ApiInput
import ar.com.valrorel.analytics.domain.entity.Performance
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.core.common.models.Errors

/** Sends the log of one API call: its timing, input, output and error. */
interface LoggerInterface {
    suspend fun sendLogs(
        performance: Performance,
        input: ApiInput,
        output: ApiOutput?,
        errors: Errors?
    )
}
