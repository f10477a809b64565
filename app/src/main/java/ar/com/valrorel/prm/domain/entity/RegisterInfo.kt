/*
 * Immutable carrier that keeps session tokens, the service session id and the DRM proxy URL
 * together.
 */
package ar.com.valrorel.prm.domain.entity

data class RegisterInfo(
    val prmSessionToken: String, val serviceSessionId: String,
    val deviceInfoToken: String,
    val drmProxyUrl: String
)
