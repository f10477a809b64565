/*
 * Holds three optional identifier strings deserialized from remote data; absent keys default to
 * null.
 */
package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class IdentifiersDataResponse(
    val idM11: String? = null,
    val uriM10: String? = null,
    val uriM11: String? = null
)
