package ar.com.valrorel.prm.data.remote.model.request

import kotlinx.serialization.Serializable

/**
 * Modelo de datos para pedir un token de CDN.
 */
@Serializable
data class CdnTokenRequest(
    val path: String = ""
)
