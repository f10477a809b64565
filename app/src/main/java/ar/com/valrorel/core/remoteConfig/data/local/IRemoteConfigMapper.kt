package ar.com.valrorel.core.remoteConfig.data.local

import ar.com.valrorel.core.remoteConfig.data.IRemoteConfigModel
import ar.com.valrorel.core.remoteConfig.data.remote.models.FeatureFlag

interface IRemoteConfigMapper {
    /**
     * Rebuilds a model from the stored strings that the serialize methods produce; null for an
     * unknown type or strings that no longer parse.
     */
    fun mapFromDatabase(
        configType: String,
        country: String,
        rcVersion: String,
        featureFlags: List<FeatureFlag>,
        settings: String,
        uiSettings: String,
        languages: String
    ): IRemoteConfigModel<*, *>?
    fun serializeSettings(settings: Any): String
    fun serializeUiSettings(uiSettings: Any): String
    fun serializeLanguages(languages: Map<String, String>): String
    fun deserializeLanguages(json: String): Map<String, String>
}
