package ar.com.valrorel.core.sdk.domain.useCases

import ar.com.valrorel.core.sdk.domain.SdkEvents
import ar.com.valrorel.core.sdk.domain.SdkInterceptor

/** Sets the state that the SDK interceptor's collectors receive. */
class SetSdkInterceptorStateUseCase(private val repositorySdkInterceptor: SdkInterceptor) {

    operator fun invoke(state: SdkEvents) = repositorySdkInterceptor.setSdkInterceptorState(state)
}
