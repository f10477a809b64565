/*
 * Gives a cold flow that reports a playback pause to the concurrency check, with the event picked
 * by SDK platform and device type. Off the default M10 platform it always emits a Pause result. On
 * M10 it emits a Stop result only for non-STB devices when m11check is false, and otherwise
 * completes empty. A null bookmark is sent as 0. The work runs only when the flow is collected.
 */
package ar.com.valrorel.prm.domain.useCase.concurrency

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.sdk.domain.isDefaultPlatformM10
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import ar.com.valrorel.prm.domain.entity.ConcurrencyCheck
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ConcurrencyCheckPauseUseCase(
    private val concurrencyCheckUseCase: ConcurrencyCheckUseCase,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase
) {
    suspend operator fun invoke(
        useSdk: Boolean = false,
        bookmark: Int? = 0,
        m11check: Boolean
    ): Flow<Either<ConcurrencyCheck, ErrorNetwork>> = flow {

        // Read on each collection. A missing "deviceType" key gives "", which counts as not STB.
        val isStb = Settings().getString("deviceType", "")
            .contains("STB", ignoreCase = true)
        if (getSDKPlatformUseCase().isDefaultPlatformM10()) {
            // STB devices on M10 emit nothing.
            if (!isStb && !m11check) {
                emit(
                    concurrencyCheckUseCase(
                        event = ConcurrencyEvent.Stop(bookmark ?: 0),
                        useSdk = useSdk
                    )
                )
            }
        } else {
            emit(
                concurrencyCheckUseCase(
                    event = ConcurrencyEvent.Pause(bookmark ?: 0),
                    useSdk = useSdk
                )
            )
        }
    }
}
