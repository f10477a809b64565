/*
 * Serializable record of optional request details, each field defaulting to null.
 */
package ar.com.valrorel.analytics.domain.entity

import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import kotlinx.serialization.Serializable

@Serializable
data class StackTrace(
    val apiInputTrace: ApiInput? = null,
    val url: String? = null,
    val body: String? = null
)
