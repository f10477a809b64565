package ar.com.valrorel.core.popupcomponent.domain.usecase

import ar.com.valrorel.core.popupcomponent.domain.IPopupRepository

/** The event pop-ups' configuration as the server gives it. */
class GetPopupComponentUseCase(private val repository: IPopupRepository) {
    operator fun invoke() = repository.getRemotePopup()
}
