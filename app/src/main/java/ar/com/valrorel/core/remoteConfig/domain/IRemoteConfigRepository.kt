/*
 * Contract for fetching remote config: getRemoteConfig streams either a config model or a network
 * error for a type, URL and country, and cleanup is a separate non-suspending call.
 */
package ar.com.valrorel.core.remoteConfig.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.remoteConfig.data.IRemoteConfigModel
import ar.com.valrorel.core.remoteConfig.data.remote.models.RemoteConfigType
import kotlinx.coroutines.flow.Flow

interface IRemoteConfigRepository {
    suspend fun getRemoteConfig(type: RemoteConfigType, url: String, country: String): Flow<Either<IRemoteConfigModel<*, *>, ErrorNetwork>>
    fun cleanup()
}
