/*
 * Turns a config type into a single result. Device type and country come from the params provider,
 * the request goes through GetRemoteConfigUseCase, and only the first emitted value is returned.
 */
package ar.com.valrorel.core.remoteConfig.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.remoteConfig.IRemoteConfigParamsProvider
import ar.com.valrorel.core.remoteConfig.data.IRemoteConfigModel
import ar.com.valrorel.core.remoteConfig.data.remote.models.RemoteConfigType
import ar.com.valrorel.core.remoteConfig.domain.models.GetRemoteConfigRequest
import kotlinx.coroutines.flow.firstOrNull

internal class FetchConfigUseCase(private val getRemoteConfigUseCase: GetRemoteConfigUseCase, private val remoteConfigParamsProvider: IRemoteConfigParamsProvider) {


    suspend operator fun invoke(remoteConfigType: RemoteConfigType): Either<IRemoteConfigModel<*,*>, ErrorNetwork>? {
        val request = GetRemoteConfigRequest(
            remoteConfigParamsProvider.deviceType(),
            remoteConfigParamsProvider.country(),
            remoteConfigType
        )

        val flow = getRemoteConfigUseCase(request).subscribeAndroid()
        // Returns null when the flow completes without emitting; any later emissions are ignored.
        return flow.firstOrNull()
    }


}
