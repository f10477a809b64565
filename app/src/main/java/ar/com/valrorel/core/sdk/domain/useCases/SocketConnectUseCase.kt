/*
 * Tries to open a socket connection and turns the Either result into a Boolean, skipping the
 * connection when the SDK platform is M10.
 */
package ar.com.valrorel.core.sdk.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.ISocketRepository

class SocketConnectUseCase constructor(
    private val socketRepository: ISocketRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase
) {

    suspend operator fun invoke(): Boolean {
        if(getSDKPlatformUseCase() == SDKPlatform.M10)
            return true
        // Any Fail becomes false, and its ErrorNetwork detail is dropped.
        return when(socketRepository.socketConnect()) {
            is Either.Success -> true
            is Either.Fail -> false
        }
    }
}
