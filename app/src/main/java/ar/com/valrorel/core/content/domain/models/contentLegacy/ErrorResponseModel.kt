/*
 * Serializable error payload whose fields all default to null, so decoding accepts input missing
 * any of them.
 */
package ar.com.valrorel.core.content.domain.models.contentLegacy

import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponseModel(
    val statusCode: Int? = null,
    val message: String? = null,
    val error: String? = null,
    val statusMessage: String? = null,
    val body: String? = null,
)
