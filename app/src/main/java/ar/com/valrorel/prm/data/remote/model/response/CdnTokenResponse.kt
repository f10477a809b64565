/*
 * Serializable response wrapping one optional token, which decodes to null when absent.
 */
package ar.com.valrorel.prm.data.remote.model.response

import kotlinx.serialization.Serializable

@Serializable
data class CdnTokenResponse(
    var token: String?= null
)
