package ar.com.valrorel.core.popupcomponent.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.popupcomponent.data.remote.model.response.PopupModel
import ar.com.valrorel.core.popupcomponent.domain.entity.PopupComponentInformation

import kotlinx.coroutines.flow.Flow

/** The scheduled event pop-ups: the configured events, and each pop-up when its time comes. */
interface IPopupRepository {
    /** Fetches the events again and queues the new ones. */
    fun pullPopupConfiguration(): Flow<Either<Boolean, ErrorNetwork>>

    /** Emits each pop-up of today's events at its time. */
    fun getPopupInformation(reloadCache: Boolean): Flow<Either<PopupComponentInformation, ErrorNetwork>>

    fun getRemotePopup(): Flow<Either<PopupModel.EmergenteLogicModel, ErrorNetwork>>
}
