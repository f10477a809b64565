@file:JvmName("ApiOutputKt")

package ar.com.valrorel.analytics.domain.entity.items

import ar.com.valrorel.core.common.utils.truncateBearerToken

fun ApiOutput.truncateToken(): ApiOutput {
    // A payload left empty after truncation becomes null; statusCode stays unchanged.
    val newPayload = this.payload?.truncateBearerToken()?.takeIf { it.isNotEmpty() }

    return ApiOutput(newPayload, this.statusCode)
}
