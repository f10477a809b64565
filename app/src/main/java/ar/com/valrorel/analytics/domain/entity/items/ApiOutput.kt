/*
 * Holds a response payload and status code; truncateToken returns a new copy with the payload
 * passed through truncateBearerToken.
 */
package ar.com.valrorel.analytics.domain.entity.items

import kotlinx.serialization.Serializable
import ar.com.valrorel.core.common.utils.truncateBearerToken

@Serializable
data class ApiOutput(
    val payload: String? = null,
    val statusCode: Int? = null,
)

fun ApiOutput.truncateToken(): ApiOutput {
    /**
     * An empty result becomes null, so the copy has no payload instead of an empty string.
     */
    val newPayload = this.payload?.truncateBearerToken()?.takeIf { it.isNotEmpty() }

    return ApiOutput(newPayload, this.statusCode)
}
