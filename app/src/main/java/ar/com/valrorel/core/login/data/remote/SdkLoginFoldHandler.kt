/*
 * Applies one SDK state emitted after re-initialising on a new platform. A Login state stores the
 * new platform, rebuilds the login parameters and sets the shared flag true. A failure restores
 * the old platform, sets sdkInitError and clears the flag. It always returns false, so the caller
 * keeps collecting.
 */
package ar.com.valrorel.core.login.data.remote

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.login.domain.buildCredentials
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.data.models.SDKState
import ar.com.valrorel.core.sdk.domain.useCases.ISDKPlatformRepository
import kotlin.jvm.internal.Ref

internal class SdkLoginFoldHandler(
    private val sdkPlatformRepository: ISDKPlatformRepository,
    private val updateSDKPlatform: SDKPlatform,
    private val loginRepositoryImpl: LoginRepositoryImpl,
    private val isSTB: Boolean,
    private val result: Ref.BooleanRef,
    private val oldPlatform: SDKPlatform
) {
    operator fun invoke(either: Either<SDKState, ErrorNetwork>): Boolean {
        either.fold(
            success = {
                if (it is SDKState.Login) {
                    sdkPlatformRepository.setSDKPlatform(updateSDKPlatform)
                    // On STB the parameters become an empty map instead of built credentials.
                    loginRepositoryImpl.parameters = if (!isSTB) buildCredentials(loginRepositoryImpl.flowToken,
                        updateSDKPlatform, loginRepositoryImpl.commonData
                    ) else emptyMap()
                    result.element = true
                }
            },
            fail = {
                sdkPlatformRepository.setSDKPlatform(oldPlatform)
                loginRepositoryImpl.sdkInitError = true
                result.element = false
            }
        )
        // Returning false means no state is ever treated as a match by the caller's predicate.
        return false
    }
}
