/*
 * Carries two optional SDK config URLs from a serialized response; any missing field decodes to
 * null.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class SdkConfigCheckResponse(
    val currentSdkConfigUrl: String? = null,
    val sessionSdkConfigUrl: String? = null,
)
