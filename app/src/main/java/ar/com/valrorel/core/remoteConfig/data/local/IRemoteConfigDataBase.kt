/*
 * Declares suspend storage operations for remote config rows, found by config type, country and
 * version. Feature flags are kept alongside each row and can be read by config id. Settings, UI
 * settings and languages pass through as strings, so callers serialize them first.
 */
package ar.com.valrorel.core.remoteConfig.data.local

import ar.com.valrorel.core.database.RemoteConfig
import ar.com.valrorel.core.remoteConfig.data.remote.models.FeatureFlag

interface IRemoteConfigDataBase {
    suspend fun saveRemoteConfig(
        id: String,
        configType: String,
        country: String,
        rcVersion: String,
        featureFlags: List<FeatureFlag>,
        settings: String,
        uiSettings: String,
        languages: String
    )

    /**
     * Matches on type and country only, so the version plays no part in the lookup.
     */
    suspend fun getRemoteConfigByTypeAndCountry(configType: String, country: String): RemoteConfig?

    suspend fun getRemoteConfigByTypeCountryAndVersion(configType: String, country: String, rcVersion: String): RemoteConfig?

    suspend fun deleteRemoteConfigByTypeCountryAndVersion(configType: String, country: String, rcVersion: String)

    suspend fun getAllRemoteConfigs(): List<RemoteConfig>

    suspend fun deleteAllRemoteConfigs()

    /**
     * Finds the row by type, country and version rather than by id, and replaces its contents.
     */
    suspend fun updateRemoteConfigByTypeCountryAndVersion(
        configType: String,
        country: String,
        rcVersion: String,
        featureFlags: List<FeatureFlag>,
        settings: String,
        uiSettings: String,
        languages: String
    )

    suspend fun getAllFeatureFlagsByConfigId(configId: String): List<FeatureFlag>
}
