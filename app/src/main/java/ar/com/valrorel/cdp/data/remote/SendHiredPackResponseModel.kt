/*
 * Serializable response with one string field that defaults to empty when absent.
 */
package ar.com.valrorel.cdp.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SendHiredPackResponseModel(
    val data: String = ""
)
