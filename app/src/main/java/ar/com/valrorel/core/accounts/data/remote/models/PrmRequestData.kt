/*
 * Serializable request body whose only field is a host string.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class PrmRequestData(val host: String)
