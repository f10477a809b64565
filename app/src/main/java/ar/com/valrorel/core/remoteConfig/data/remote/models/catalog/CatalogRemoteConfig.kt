/*
 * Catalog remote configuration as a serializable model, filling the generic remote-config contract
 * with catalog-specific settings and UI settings types.
 */
package ar.com.valrorel.core.remoteConfig.data.remote.models.catalog

import ar.com.valrorel.core.remoteConfig.data.IRemoteConfigModel
import ar.com.valrorel.core.remoteConfig.data.remote.models.FeatureFlag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is missing; only feature_flags and
 * ui_settings are renamed from snake_case.
 */
@Serializable
data class CatalogRemoteConfig(
    override val country: String,
    override val rcVersion: String,
    @SerialName("feature_flags") override val featureFlags: List<FeatureFlag>,
    override val settings: CatalogSettings,
    @SerialName("ui_settings") override val uiSettings: CatalogUISettings,
    override val languages: Map<String, String>
) : IRemoteConfigModel<CatalogSettings, CatalogUISettings>
