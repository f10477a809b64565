package ar.com.valrorel.domain.usecase

import ar.com.valrorel.presentation.facade.CastFacade

/** Whether a cast session is connected. */
class IsCastConnectedUseCase(private val castFacade: CastFacade) {
    operator fun invoke(): Boolean = castFacade.isCastConnected()
}
