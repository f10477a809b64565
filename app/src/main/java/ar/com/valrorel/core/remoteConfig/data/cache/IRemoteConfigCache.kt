/*
 * Stores and looks up one remote config model per config type, and getConfig returns null when
 * nothing was saved for that type.
 */
package ar.com.valrorel.core.remoteConfig.data.cache

import ar.com.valrorel.core.remoteConfig.data.IRemoteConfigModel
import ar.com.valrorel.core.remoteConfig.data.remote.models.RemoteConfigType

interface IRemoteConfigCache {
    fun saveConfig(configType: RemoteConfigType, config: IRemoteConfigModel<*, *>)

    fun getConfig(configType: RemoteConfigType): IRemoteConfigModel<*, *>?
}
