/*
 * Holds two nullable SDK config URL strings, serializable through kotlinx.serialization.
 */
package ar.com.valrorel.core.accounts.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class SdkConfigCheck(
    val currentSdkConfigUrl: String?,
    val sessionSdkConfigUrl: String?
)
