/*
 * Holds the onboarding remote configuration decoded with kotlinx.serialization, mapping snake_case
 * JSON keys onto the shared remote-config model's typed settings and UI settings.
 */
package ar.com.valrorel.core.remoteConfig.data.remote.models.onbording

import ar.com.valrorel.core.remoteConfig.data.IRemoteConfigModel
import ar.com.valrorel.core.remoteConfig.data.remote.models.FeatureFlag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so a payload missing any of the six keys fails to decode.
 */
@Serializable
internal data class OnboardingRemoteConfig(
    override val country: String,
    override val rcVersion: String,
    @SerialName("feature_flags")
    override val featureFlags: List<FeatureFlag>,
    override val settings: OnboardingSettings,
    @SerialName("ui_settings")
    override val uiSettings: OnboardingUISettings,
    override val languages: Map<String, String>
) : IRemoteConfigModel<
        OnboardingSettings,
        OnboardingUISettings,
        >
