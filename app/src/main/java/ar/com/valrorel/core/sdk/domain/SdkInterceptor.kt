/*
 * Turns SDK errors and pushed SDK notifications into SdkEvents that collectors read from one
 * StateFlow. updateInterceptorState checks the error message first and then the status code. It
 * always calls the supplied emitError callback before it changes any state. retryInitSdk re-runs
 * initialization through the use case and logs failures without emitting anything. Notifications
 * reach handleNotify only after attachMinervaEvents registers the "mscs" listener.
 */
package ar.com.valrorel.core.sdk.domain

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import com.vallenex.m11.client.sdk.AuthState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock

/**
 * SDK error status codes.
 * */
private const val SDK_401_ERROR = "401"
private const val SDK_403_ERROR = "403"
private const val SDK_444_ERROR = "444"
const val SDK_NOT_INITIALIZED_ERROR = "SDK is not initialized"

class SdkInterceptor(
    private val getSdkUseCase: GetSdkUseCase,
    private val logger: LoggerInterface
) {

    /**
     * Starts as Empty. A StateFlow keeps only the latest event, and a value equal to the current
     * one is not delivered again.
     */
    private val _sdkState: MutableStateFlow<SdkEvents> = MutableStateFlow(SdkEvents.Empty)
    val sdkState = _sdkState.asStateFlow()

    suspend fun retryInitSdk(): Boolean {
        return try {
            // True only when initialize reports READY; anything thrown is logged and yields false.
            getSdkUseCase.invoke().initialize(null) == AuthState.READY
        } catch (throwable: Throwable) {
            catchSDKErrorAndSendLogWithoutEmit(
                throwable = throwable,
                logger = logger,
                module = "M11Client",
                fileName = "initialize",
                executionTime = Clock.System.now(),
                severity = "HIGH",
                flow = "LOGIN",
                errorCode = "01",
                subErrorCode = "00"
            )
            false
        }
    }


    suspend fun updateInterceptorState(
        errorNetwork: ErrorNetwork,
        emitError: suspend (Boolean, ErrorNetwork) -> Unit,
        avoidLogout: Boolean = false
    ) {
        // The case-insensitive message check comes before the statusCode check, so a
        // not-initialized message with code "401" yields Refresh, not Logout.
        if (errorNetwork.statusMessage.equals(SDK_NOT_INITIALIZED_ERROR, true)) {
            emitError(true, errorNetwork)
            setSdkInterceptorState(SdkEvents.Refresh(errorNetwork.error))
        } else {
            when (errorNetwork.statusCode) {
                SDK_401_ERROR, SDK_403_ERROR -> {
                    emitError(true, errorNetwork)
                    // With avoidLogout true, the error is still emitted with true, but the state
                    // is left unchanged.
                    if (!avoidLogout) setSdkInterceptorState(
                        SdkEvents.Logout(
                            errorNetwork
                        )
                    )
                }

                SDK_444_ERROR -> {
                    emitError(true, errorNetwork)
                    setSdkInterceptorState(SdkEvents.Migrated("706"))
                }

                else -> {
                    // Other codes, such as "500", are passed on with false and do not touch the
                    // state.
                    emitError(false, errorNetwork)
                }
            }
        }
    }

    /**
     * @method setSdkInterceptorState method is used for setting the value of
     * [_sdkState] with the [state]
     * */
    fun setSdkInterceptorState(state: SdkEvents) {
        _sdkState.update { state }
    }

    fun attachMinervaEvents(mscsActive: Boolean) {
        // When this is false, no listener is registered, so notifications never reach
        // handleNotify.
        if (mscsActive) {
            getSdkUseCase.invoke().on("mscs") { name, data, options ->
                handleNotify(name, data, options)
            }
        }
    }

    private fun handleNotify(name: String, data: Any?, options: Any?) {
        // Data that is not a collection, or is empty, is ignored; only the first element is
        // examined.
        val target = data as? Collection<*>
        if (target?.isNotEmpty() == true) {
            val payload = target.firstOrNull() as? Map<*, *>
            val configMinerva =
                ((payload?.get("payload") as? Map<*, *>)?.get("resyncData") as? Map<*, *>)?.get(
                    "sdkConfig"
                ) as? String
            // Expects payload.resyncData.sdkConfig to be a non-empty string; a missing level or a
            // non-map value ends the chain as null and leaves the state unchanged.
            if (!configMinerva.isNullOrEmpty()) {
                setSdkInterceptorState(SdkEvents.Migrated("706"))
            }
        }
    }
}
