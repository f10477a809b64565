/*
 * Decodes the host remote-config JSON into an IRemoteConfigModel bound to the host settings and
 * UI-settings types.
 */
package ar.com.valrorel.core.remoteConfig.data.remote.models.host

import ar.com.valrorel.core.remoteConfig.data.IRemoteConfigModel
import ar.com.valrorel.core.remoteConfig.data.remote.models.FeatureFlag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only feature_flags and ui_settings are renamed; no property has a default, so any absent key
 * makes decoding fail.
 */
@Serializable
internal data class HostRemoteConfigResponse(
    override val country: String,
    override val rcVersion: String,
    @SerialName("feature_flags") override val featureFlags: List<FeatureFlag>,
    override val settings: HostRemoteConfigSettings,
    @SerialName("ui_settings") override val uiSettings: HostRemoteConfigUISettings,
    override val languages: Map<String, String>
) : IRemoteConfigModel<HostRemoteConfigSettings, HostRemoteConfigUISettings>
