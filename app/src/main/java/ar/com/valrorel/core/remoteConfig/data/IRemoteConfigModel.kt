package ar.com.valrorel.core.remoteConfig.data

import ar.com.valrorel.core.remoteConfig.data.remote.models.FeatureFlag

/**
 * Common interface for RemoteConfig models
 *
 * @property country Country code for this configuration
 * @property rcVersion Version of the remote configuration
 * @property featureFlags List of feature flags
 * @property settings Configuration settings (generic type)
 * @property uiSettings UI settings (generic type)
 * @property languages Map of available languages
 */
interface IRemoteConfigModel<SettingsType : Any, UISettingsType : Any> {
    val country: String
    val rcVersion: String
    val featureFlags: List<FeatureFlag>
    val settings: SettingsType
    val uiSettings: UISettingsType
    val languages: Map<String, String>
}
