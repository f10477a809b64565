package ar.com.valrorel.analytics.domain.entity.items

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so missing keys deserialize without error.
 */
@Serializable
data class ApiOutput(
    val payload: String? = null,
    val statusCode: Int? = null,
)
