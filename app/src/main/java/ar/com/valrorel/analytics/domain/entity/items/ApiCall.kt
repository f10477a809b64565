/*
 * Groups one API call's timing, request and response details into a serializable record with
 * uppercase keys, built from InternalRequestLogData.
 */
package ar.com.valrorel.analytics.domain.entity.items

import ar.com.valrorel.analytics.domain.entity.InternalRequestLogData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiCall(
    @SerialName("PERFORMANCE")
    val performance: Performance? = null,
    @SerialName("API_INPUT")
    val apiInput: ApiInput? = null,
    @SerialName("API_OUTPUT")
    val apiOutput: ApiOutput? = null
) {
    /**
     * Even with a null input, all three parts are still created from null arguments, so no
     * property ends up null.
     */
    constructor(input: InternalRequestLogData?) : this(
        performance = Performance(input?.timestamp, input?.duration),
        apiInput = ApiInput(input?.host, input?.url, input?.path),
        apiOutput = ApiOutput(input?.payload, input?.statusCode)
    )
}
