/*
 * Serializable error record with all fields nullable; truncateToken passes only the stacktrace
 * through truncateBearerToken.
 */
package ar.com.valrorel.core.common.models

import ar.com.valrorel.core.common.utils.truncateBearerToken
import kotlinx.serialization.Serializable

@Serializable
data class Errors(
    val errorCode: String?,
    val statusCode: String?,
    val errorName: String?,
    val errorMessage: String?,
    val stacktrace: String?,
    val level: String?,
    val type: String?
)

/**
 * Builds a new instance rather than mutating; a null stacktrace stays null and every other field
 * is copied unchanged.
 */
fun Errors.truncateToken(): Errors = Errors(
    errorCode,
    statusCode,
    errorName,
    errorMessage,
    stacktrace = stacktrace?.truncateBearerToken(),
    level,
    type
)
