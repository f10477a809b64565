/*
 * Fires the register-info request, optionally forced, and suspends until the flow emits once or
 * completes.
 */
package ar.com.valrorel.domain.usecase

import ar.com.valrorel.prm.domain.useCase.GetRegisterInfoUseCase
import kotlinx.coroutines.flow.firstOrNull

class SendRegisterInfoUseCase(
    private val getRegisterInfoUseCase: GetRegisterInfoUseCase
) {
    suspend operator fun invoke(forceRegister: Boolean) {
        // Only the first emission is awaited and its value is discarded; an empty flow just
        // returns null here.
        getRegisterInfoUseCase.invoke(forceRegister).subscribeAndroid().firstOrNull()
    }

}
