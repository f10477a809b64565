/*
 * Pairs a pop-up's information with a delay that callers can change and a state, which starts at
 * SCHEDULED, out of four stages.
 */
package ar.com.valrorel.core.popupcomponent.data

import ar.com.valrorel.core.popupcomponent.domain.entity.PopupComponentInformation

internal data class Event(
    val state: State = State.SCHEDULED,
    var delay: Int,
    val information: PopupComponentInformation = PopupComponentInformation()
) {
    enum class State {
        SCHEDULED, UPCOMING, STARTING, ONGOING
    }
}
