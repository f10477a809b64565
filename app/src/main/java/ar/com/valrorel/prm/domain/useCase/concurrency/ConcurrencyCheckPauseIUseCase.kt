/*
 * Wraps a cold flow that reports a playback pause to the concurrency check, choosing the event by
 * SDK platform. Off the default M10 platform it emits a Pause result. On M10 it emits a Stop
 * result unless m11check is set, in which case it emits nothing. A null bookmark is sent as 0.
 * Unlike ConcurrencyCheckPauseUseCase there is no device-type check.
 */
package ar.com.valrorel.prm.domain.useCase.concurrency

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.sdk.domain.isDefaultPlatformM10
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import ar.com.valrorel.prm.domain.entity.ConcurrencyCheck
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flow

class ConcurrencyCheckPauseIUseCase(
    private val concurrencyCheckUseCase: ConcurrencyCheckUseCase,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase
) {
    operator fun invoke(
        useSdk: Boolean = false,
        bookmark: Int? = 0,
        m11check: Boolean
    ): FlowWrapper<Either<ConcurrencyCheck, ErrorNetwork>> = FlowWrapper(
        CoroutineScope(SupervisorJob().plus(Dispatchers.IO)),
        flow {
            if (!getSDKPlatformUseCase().isDefaultPlatformM10()) {
                emit(concurrencyCheckUseCase(
                    event = ConcurrencyEvent.Pause(bookmark ?: 0),
                    useSdk = useSdk
                ))
            } else if (!m11check) {
                emit(concurrencyCheckUseCase(
                    event = ConcurrencyEvent.Stop(bookmark ?: 0),
                    useSdk = useSdk
                ))
            }
        }
    )
}
