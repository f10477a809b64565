/*
 * Starts the M11 client SDK and turns its auth result into an SDKState or an ErrorNetwork,
 * delivered through a FlowWrapper. invoke wraps the cold flow from initialize. initialize stores
 * the remote-config info and device in the repository, reads the platform, and builds the SDK
 * options. It then awaits initializeAsync. Failed or unrecognized results go through
 * handleSDKError. handleSDKError builds an ErrorNetwork with createError, logs it with sendLogs,
 * and then maps known status texts to states such as Logout, Migrated or Pending.
 */
package ar.com.valrorel.core.sdk.domain.useCases

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Performance
import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.createErrorCode
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.data.models.SDKState
import ar.com.valrorel.core.sdk.data.models.SdkDevice
import ar.com.valrorel.core.sdk.data.models.SdkDevice.Companion.toMap
import ar.com.valrorel.core.sdk.data.models.SdkMinervaRCInfo
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.catchSDKErrorAndSendLog

import com.vallenex.m11.client.sdk.AuthState
import com.vallenex.m11.client.sdk.Errors
import com.vallenex.m11.client.sdk.ResponseError
import com.vallenex.m11.client.sdk.SDKConfigOptions
import com.vallenex.m11.client.sdk.SDKOptions
import com.vallenex.m11.client.sdk.TimeoutError
import com.vallenex.m11.client.sdk.models.M11Result
import com.russhwolf.settings.Settings

import io.ktor.client.plugins.ResponseException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock

class InitSDKMinervaUseCase(
    private val getSdkUseCase: GetSdkUseCase,
    private val logger: LoggerInterface,
    private val sdkPlatformRepository: ISDKPlatformRepository,
    private val sdkInterceptor: SdkInterceptor
) {

    /**
     * Each call creates a fresh CoroutineScope with a SupervisorJob on Dispatchers.Main for the
     * wrapper; the SDK work itself only runs when the inner flow is collected.
     */
    operator fun invoke(
        sdkMinerva: SdkMinervaRCInfo,
        sdkDevice: SdkDevice,
        mscsActive: Boolean = false
    ): FlowWrapper<Either<SDKState, ErrorNetwork>> = FlowWrapper(
        CoroutineScope(SupervisorJob() + Dispatchers.Main),
        initialize(
            sdkMinerva,
            sdkDevice,
            mscsActive
        )
    )

    private fun initialize(
        sdkMinerva: SdkMinervaRCInfo,
        sdkDevice: SdkDevice,
        mscsActive: Boolean
    ): Flow<Either<SDKState, ErrorNetwork>> = flow {
        // Both values are written to the repository before getSDKPlatform is read, so keep this
        // order.
        sdkPlatformRepository.setSdkMinervaRCInfo(sdkMinerva)
        sdkPlatformRepository.setSdkDevice(sdkDevice)

        val platform = sdkPlatformRepository.getSDKPlatform()

        // Only SDKPlatform.M11 uses urlM11; every other platform value falls back to urlM10.
        val configOptions = if (platform == SDKPlatform.M11) {
            SDKConfigOptions(
                url = sdkMinerva.urlM11
            )
        } else {
            SDKConfigOptions(
                url = sdkMinerva.urlM10
            )
        }

        // The config endpoint comes from build-time constants rather than from sdkMinerva, again
        // split only on M11 versus everything else.
        val configOptionsSdk = if (platform == SDKPlatform.M11) {
            SDKConfigOptions(
                url = buildType.CONFIG_SDK_M11
            )
        } else {
            SDKConfigOptions(
                url = buildType.CONFIG_SDK
            )
        }
        // Removes the stored packs download timestamp from the default Settings on every
        // initialization attempt.
        clearTimeStamp()
        // This mutates the caller's sdkDevice: a non-M11 platform gets an empty operator even if
        // sdkMinerva has one.
        sdkDevice.operator = if (platform == SDKPlatform.M11) sdkMinerva.operator else ""
        // plus replaces any existing "features" entry in the device map. sessionProvider is passed
        // only when the current state has at least one non-null value, otherwise null.
        val sdkOptions = SDKOptions(
            deviceInfo = sdkDevice.toMap().plus("features" to listOf("M11_UI")),
            sessionProvider = getSdkUseCase().state?.takeIf { it.values.filterNotNull().isNotEmpty() },
            initOptions = configOptions,
            configOptions = configOptionsSdk
        )
        // await suspends until the SDK finishes. Minerva events are attached only on success,
        // before the state is emitted. A successful result whose value is neither LOGIN nor READY,
        // including null, is treated as an error.
        getSdkUseCase().initializeAsync(sdkOptions).await().apply {
            if (isSuccess) {
                sdkInterceptor.attachMinervaEvents(mscsActive)
                when (getOrNull()) {
                    AuthState.LOGIN -> {
                        emit(Either.Success(SDKState.Login))
                    }
                    AuthState.READY -> {
                        emit(Either.Success(SDKState.Ready))
                    }
                    else -> handleSDKError(result = this)
                }
            } else {
                handleSDKError(result = this)
            }
        }
    }.flowOn(Dispatchers.Unconfined)
        .catchSDKErrorAndSendLog(
            logger,
            "M11Client",
            "initialize",
            Clock.System.now(),
            "HIGH",
            "LOGIN",
            "01",
            "00"
        )

    /**
     * Settings() uses the platform default store, so this key is cleared wherever else that store
     * is read.
     */
    private fun clearTimeStamp() {
        val settings = Settings()
        settings.remove("PACKS_DOWNLOAD_TIMESTAMP")
    }

    private suspend fun FlowCollector<Either<SDKState, ErrorNetwork>>.handleSDKError(
        result: M11Result<AuthState>
    ) {
        // The error is logged here once, before the when branches, so every path below, including
        // the success-side states, produces a log entry.
        val errorNetwork = result.createError()
        sendLogs(errorNetwork, result.exceptionOrNull())
        // This branches on the status text that createError put into statusMessage, not on the
        // composite error code.
        val status = errorNetwork.statusMessage
        when (status) {
            "403", "401" -> {
                emit(Either.Success(SDKState.Logout(statusCode = status.toInt())))
            }
            "404" -> {
                // A 404 counts as a migration only when the ResponseError body carries a non-empty
                // String at data.sdkConfig; any other 404 shape is emitted as a plain failure.
                val data = (result.exceptionOrNull() as? ResponseError)?.response?.get("data") as? Map<*, *>
                val sdkConfig = data?.get("sdkConfig") as? String
                if (!sdkConfig.isNullOrEmpty()) {
                    emit(Either.Success(SDKState.Migrated("706")))
                } else {
                    emit(Either.Fail(errorNetwork))
                }
            }

            "503" -> {
                // 503 is reported as a Pending state on the success side, not as a failure.
                emit(Either.Success(SDKState.Pending))
            }

            "-1" ->{
                emit(
                    Either.Fail(
                        ErrorNetwork(
                            error = result.exceptionOrNull()?.let { Errors.response(it) }.toString(),
                            statusCode = when {
                                // Timeouts are flattened to "701". A null or non-ResponseError
                                // exception keeps createError's composite code. A ResponseError
                                // keeps it too unless its statusText is exactly "Timeout error".
                                result.exceptionOrNull() is TimeoutError -> "701"
                                result.exceptionOrNull() !is ResponseError -> errorNetwork.statusCode
                                else -> {
                                    val message =
                                        (result.exceptionOrNull() as? ResponseError)?.response?.get("statusText")
                                    if (message == "Timeout error") "701" else errorNetwork.statusCode
                                }
                            }
                        )
                    )
                )
            }
            else -> {
                emit(Either.Fail(errorNetwork))
            }
        }
    }

    /**
     * Builds the ErrorNetwork from the failed result: a numeric status becomes the message, and a
     * composite code is chosen by which resource the failing URL names.
     */
    private fun M11Result<AuthState>.createError(): ErrorNetwork {
        val errorDetail = exceptionOrNull()
        // Calling toString on a null lookup yields the text "null", which matches none of the
        // checks below and lands in the default code.
        val url = (errorDetail as? ResponseError)?.response?.get("url").toString()
        // HTTP status first, then the SDK response "status", then its numeric "code"
        val statusCode = (errorDetail as? ResponseException)?.response?.status?.value
            ?: (errorDetail as? ResponseError)?.response?.get("status") as? Int
            ?: ((errorDetail as? ResponseError)?.response?.get("code") as? Double)?.toInt() ?: 0
        // A status of -1 is rewritten to "701", for example a ResponseError with code -1.0 gives
        // message "701".
        val statusCodeResult = statusCode.takeIf { it == -1 }?.let {
            "701"
        } ?: statusCode.toString()
        // The checks run in order, so a URL containing both "account" and "session" gets the
        // account code. For example, a status 404 with a customer URL gives createErrorCode("04",
        // "02", "404", "0000").
        val code = when {
            url.contains("account", true) -> createErrorCode(
                "04",
                "03",
                statusCodeResult,
                "0000"
            )
            url.contains("customer", true) -> createErrorCode(
                "04",
                "02",
                statusCodeResult,
                "0000"
            )
            url.contains("session", true) -> createErrorCode("04", "04", statusCodeResult, "0000")
            else -> createErrorCode("01", "00", statusCodeResult, "0000")
        }

        // error is the SDK's formatted response for the exception, or the text "null" when there
        // is none.
        return ErrorNetwork.create(
            error = errorDetail?.let { Errors.response(it) }.toString(),
            message = statusCodeResult,
            statusCode = code,
            throwable = errorDetail
        )
    }

    /**
     * Sends one HIGH-level LOGIN analytics record for the failed initialize call. The output
     * statusCode falls back to 0 when the composite code does not parse as an Int.
     */
    private suspend fun sendLogs(
        errorNetwork: ErrorNetwork,
        throwable: Throwable?
    ) {
        // Logger for analytics
        logger.sendLogs(
            performance = Performance.createPerformance(Clock.System.now()),
            input = ApiInput.createSDK(
                namespace = "M11Client",
                collection = "initialize",
            ),
            output = ApiOutput(
                payload = throwable.toString(),
                statusCode = errorNetwork.statusCode.toIntOrNull() ?: 0
            ),
            errors = ar.com.valrorel.analytics.domain.entity.items.Errors(
                errorCode = errorNetwork.error,
                statusCode = errorNetwork.statusCode,
                errorName = throwable?.let { it::class.simpleName },
                errorMessage = errorNetwork.message,
                stacktrace = null,
                level = "HIGH",
                type = "LOGIN",
            )
        )
    }

}
