/*
 * Three serializable boolean flags named for token parts, each false unless set in the decoded
 * input.
 */
package ar.com.valrorel.core.logger.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class Token(
    val header: Boolean = false,
    val payload: Boolean = false,
    val signature: Boolean = false
)
