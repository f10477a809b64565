/*
 * Serializable popup response model: an optional logic wrapper holding the list of events.
 */
package ar.com.valrorel.core.popupcomponent.data.remote.model.response

import ar.com.valrorel.core.popupcomponent.data.remote.model.EventModel

@kotlinx.serialization.Serializable
data class PopupModel(
    var emergentLogicModel: EmergenteLogicModel? = EmergenteLogicModel()
) {
    @kotlinx.serialization.Serializable
    data class EmergenteLogicModel(var events: ArrayList<EventModel> = arrayListOf())
}
