/*
 * Turns a throwable from an SDK call into an ErrorNetwork and hands it to the SDK interceptor. It
 * first restores the previous platform, then picks a status code, then builds the error from the
 * request's log data. The interceptor's callback routes through SdkErrorEmitMapper, which holds
 * the collector and logData. So anything emitted depends on the interceptor invoking that
 * callback.
 */
package ar.com.valrorel.core.login.data.remote

import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.entity.StackTrace
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.truncateTokenValues
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.buildError
import ar.com.valrorel.core.sdk.domain.useCases.ISDKPlatformRepository
import com.vallenex.m11.client.sdk.ResponseError
import kotlinx.coroutines.flow.FlowCollector

internal class SdkErrorCatchHandler(
    private val sdkPlatformRepository: ISDKPlatformRepository,
    private val oldPlatform: SDKPlatform,
    private val loginRepositoryImpl: LoginRepositoryImpl,
    private val requestLogData: LogData,
    private val interceptor: SdkInterceptor,
    private val logData: LogData
) {
    suspend operator fun invoke(
        collector: FlowCollector<Pair<Either<Unit, ErrorNetwork>, LogData>>,
        e: Throwable
    ) {
        // This is null unless e is a ResponseError whose response has a map under "body" holding a
        // String under "sdkConfig".
        val sdkConfig = ((e as? ResponseError)?.response?.get("body") as? Map<*, *>)?.get("sdkConfig") as? String
        // The platform is reset to oldPlatform on every failure, whatever the status turns out to
        // be.
        sdkPlatformRepository.setSDKPlatform(oldPlatform)
        // The status is read as a Double, so 401.0 becomes "401". A missing or non-numeric status
        // gives "000".
        var statusCode = ((e as? ResponseError)?.response?.get("status") as? Double)?.toInt()?.toString() ?: "000"
        // The order sets precedence: sdkInitError wins over a non-empty sdkConfig, and both
        // replace the HTTP status. For example, sdkInitError false with sdkConfig "x" gives "704".
        if (loginRepositoryImpl.sdkInitError) {
            statusCode = "703"
        } else if (!sdkConfig.isNullOrEmpty()) {
            statusCode = "704"
        }
        val codOperation = requestLogData.safeCodNameSpace()
        val codInterface = requestLogData.safeCodCollection()
        val subCode = requestLogData.safeSubCode()
        // Token values in the params are truncated before they are stored in the stack trace.
        val params = requestLogData.params?.truncateTokenValues()
        val apiInput = ApiInput.createSDK(requestLogData.namespace, requestLogData.collection, params)
        val errorNetwork: ErrorNetwork = e.buildError(
            codOperation = codOperation,
            codInterface = codInterface,
            subCode = subCode,
            codError = statusCode,
            stackTrace = StackTrace(apiInput)
        )
        val callBack = SdkErrorEmitMapper(collector, logData)
        interceptor.updateInterceptorState(errorNetwork, { isLogin, error, command ->
            callBack(isLogin, error, command)
        }, true)
    }
}
