package ar.com.valrorel.core.popupcomponent.domain.usecase

import ar.com.valrorel.core.popupcomponent.domain.IPopupRepository

/** Fetches the events again so that new ones are shown too. */
class PullPopupComponentUseCase(private val repository: IPopupRepository) {
    operator fun invoke() = repository.pullPopupConfiguration()
}
