/*
 * Builds the config URL from a request and hands the repository's result flow to a FlowWrapper,
 * together with a new coroutine scope, for callers to subscribe to. The URL path depends on the
 * stream, while the country is passed separately as its raw value.
 */
package ar.com.valrorel.core.remoteConfig.domain.useCases

import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.remoteConfig.data.IRemoteConfigModel
import ar.com.valrorel.core.remoteConfig.data.remote.models.RemoteConfigType
import ar.com.valrorel.core.remoteConfig.domain.IRemoteConfigRepository
import ar.com.valrorel.core.remoteConfig.domain.models.GetRemoteConfigRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class GetRemoteConfigUseCase(private val repository: IRemoteConfigRepository) {

    suspend operator fun invoke(request: GetRemoteConfigRequest): FlowWrapper<Either<IRemoteConfigModel<*, *>, ErrorNetwork>> {
        // Each call creates its own supervisor scope on the main dispatcher, so every returned
        // wrapper has a separate scope.
        val scope = CoroutineScope(SupervisorJob().plus(Dispatchers.Main))
        val url = buildConfigUrl(request)


        return FlowWrapper(scope,
            repository.getRemoteConfig(
                request.stream,
                url,
                request.country.rawValue
            )
        )
    }

    // HOST configs are grouped by stream; all others by device type under "/flow".
    private fun buildConfigUrl(request: GetRemoteConfigRequest): String {
        return when (request.stream) {
            RemoteConfigType.HOST -> "${buildType.RC_BASE_URL}/${request.stream}/${request.country}/${request.stream}_rc.json"
            else -> "${buildType.RC_BASE_URL}/${request.deviceType.rawValue}/flow/${request.country}/${request.stream}_rc.json"
        }
    }

}
