package ar.com.valrorel.core.popupcomponent.domain.usecase

import ar.com.valrorel.core.popupcomponent.domain.IPopupRepository

/** Each pop-up of today's events when its time comes. */
class LoadPopupInformationUseCase(private val repository: IPopupRepository) {
    operator fun invoke(reloadCache: Boolean = false) = repository.getPopupInformation(reloadCache)
}
