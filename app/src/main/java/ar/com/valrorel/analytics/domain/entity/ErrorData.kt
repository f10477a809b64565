/*
 * Holds optional error details for a log entry; each field defaults to null, so callers set only
 * what they know.
 */
package ar.com.valrorel.analytics.domain.entity

import ar.com.valrorel.analytics.domain.entity.items.Errors
import kotlinx.serialization.json.JsonElement

data class ErrorData(
    val errorCode: String? = null,
    val errorName: String? = null,
    val errorMessage: String? = null,
    val stacktrace: JsonElement? = null,
    val level: Errors.Level? = null,
    val type: Errors.Type? = null
)
