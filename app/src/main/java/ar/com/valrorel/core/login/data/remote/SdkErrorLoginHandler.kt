/*
 * Handles a failed login call and decides whether retrying on another SDK platform succeeded. It
 * builds an ErrorNetwork from the throwable and logData. When the response carries a non-empty
 * sdkConfig and the built status is "706", it switches platform, destroys the current SDK and
 * starts a new one. Each state the new SDK emits goes to an SdkLoginFoldHandler that writes into a
 * shared flag, and that flag's final value is returned.
 */
package ar.com.valrorel.core.login.data.remote

import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.entity.StackTrace
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.core.common.utils.truncateTokenValues
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.buildError
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import ar.com.valrorel.core.sdk.domain.useCases.ISDKPlatformRepository
import ar.com.valrorel.core.sdk.domain.useCases.InitSDKMinervaUseCase
import com.vallenex.m11.client.sdk.ResponseError
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.firstOrNull

internal class SdkErrorLoginHandler(
    private val logData: LogData,
    private val sdkPlatformRepository: ISDKPlatformRepository,
    private val loginRepositoryImpl: LoginRepositoryImpl,
    private val getSdkUseCase: GetSdkUseCase,
    private val initSDKMinervaUseCase: InitSDKMinervaUseCase,
    private val isSTB: Boolean,
    private val oldPlatform: SDKPlatform
) {
    /**
     * Returns false whenever the retry branch is not taken.
     */
    suspend operator fun invoke(e: Throwable): Boolean {
        val codOperation = logData.safeCodNameSpace()
        val codInterface = logData.safeCodCollection()
        val subCode = logData.safeSubCode()
        // Unlike SdkErrorCatchHandler, the error code comes from logData, not from the response
        // status.
        val codError = logData.safeErrorCode()
        val params = logData.params?.truncateTokenValues()
        val apiInput = ApiInput.createSDK(logData.namespace, logData.collection, params)
        val errorNetwork = e.buildError(
            codOperation = codOperation,
            codInterface = codInterface,
            subCode = subCode,
            codError = codError,
            stackTrace = StackTrace(apiInput)
        )
        // This mutable flag is shared with every SdkLoginFoldHandler created below, and it starts
        // false. Those handlers set it true on a Login state and false on a failure, so the last
        // such state decides the result.
        val successNewService = Ref.BooleanRef()
        val sdkConfig = ((e as? ResponseError)?.response?.get("body") as? Map<*, *>)?.get("sdkConfig") as? String
        // The status checked is the one produced by buildError, not a raw response field. For
        // example, sdkConfig "x" with status "706" enters the branch, while "x" with any other
        // status returns false.
        if (sdkConfig != null && sdkConfig.isNotEmpty() && errorNetwork.statusCode == "706") {
            val sdkRcInfo = sdkPlatformRepository.getSDKMinervaRCInfo()
            // The new platform is derived from the sdkConfig string.
            val updateSDKPlatform = loginRepositoryImpl.checkPlatform(sdkConfig)
            // The new platform is stored before the device and mscs flag are read and before the
            // SDK is re-initialised.
            sdkPlatformRepository.setSDKPlatform(updateSDKPlatform)
            val sdkDevice = sdkPlatformRepository.getSdkDevice()
            val mscsActive = sdkPlatformRepository.getMscsActive()
            // The current SDK instance is destroyed before the new one is initialised.
            getSdkUseCase().destroy()
            val sdkStates = initSDKMinervaUseCase(sdkRcInfo, sdkDevice, mscsActive)
            // The handler always returns false, so every emitted state is processed
            sdkStates.subscribeAndroid().firstOrNull {
                // A fresh handler is built for each emitted state, but all of them write to the
                // same successNewService.
                SdkLoginFoldHandler(
                    sdkPlatformRepository,
                    updateSDKPlatform,
                    loginRepositoryImpl,
                    isSTB,
                    successNewService,
                    oldPlatform
                ).invoke(it)
            }
        }
        return successNewService.element
    }
}
