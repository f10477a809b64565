/*
 * Exposes the SDK interceptor's event state as a StateFlow, letting callers observe the current
 * value and later SDK events.
 */
package ar.com.valrorel.core.sdk.domain.useCases

import ar.com.valrorel.core.sdk.domain.SdkEvents
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import kotlinx.coroutines.flow.StateFlow

class GetSdkInterceptorUseCase(private val sdkInterceptor: SdkInterceptor) {

    operator fun invoke(): StateFlow<SdkEvents> = sdkInterceptor.sdkState

}
