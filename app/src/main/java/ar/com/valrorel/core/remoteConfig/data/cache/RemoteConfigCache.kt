/*
 * Keeps remote config models in memory for the lifetime of the instance, keyed by config type.
 */
package ar.com.valrorel.core.remoteConfig.data.cache

import ar.com.valrorel.core.remoteConfig.data.IRemoteConfigModel
import ar.com.valrorel.core.remoteConfig.data.remote.models.RemoteConfigType

class RemoteConfigCache : IRemoteConfigCache {
    private val configs = mutableMapOf<RemoteConfigType, IRemoteConfigModel<*, *>>()

    override fun saveConfig(configType: RemoteConfigType, config: IRemoteConfigModel<*, *>) {
        // Saving again for the same type replaces the earlier model.
        configs[configType] = config
    }

    override fun getConfig(configType: RemoteConfigType): IRemoteConfigModel<*, *>? {
        // Null when this type has not been saved yet.
        return configs[configType]
    }
}
