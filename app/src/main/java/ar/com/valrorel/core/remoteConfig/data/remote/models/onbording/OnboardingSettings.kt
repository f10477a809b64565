/*
 * Onboarding settings decoded from JSON; a missing account_id decodes as null.
 */
package ar.com.valrorel.core.remoteConfig.data.remote.models.onbording

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class OnboardingSettings(
    @SerialName("account_id")
    val accountId: String? = null
)
