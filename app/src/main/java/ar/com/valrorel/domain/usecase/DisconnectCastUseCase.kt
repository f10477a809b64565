package ar.com.valrorel.domain.usecase

import ar.com.valrorel.presentation.facade.CastFacade

/** Ends the cast session as the user asked. */
class DisconnectCastUseCase(private val castFacade: CastFacade) {
    operator fun invoke() = castFacade.disconnect()
}
