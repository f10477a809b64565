package ar.com.valrorel.prm.data.remote.model

import kotlinx.serialization.Serializable

/**
 * Representa los datos anidados del DRM.
 */
@Serializable
data class ContentSourceDrmResponseNested(
    val url: String = "",
    val token: String? = null,
    val tokenHeader: String? = null
)
