/*
 * Mutable cache of popup events with a seconds timestamp, defaulting to empty and zero.
 */
package ar.com.valrorel.core.popupcomponent.data.local

import ar.com.valrorel.core.popupcomponent.data.remote.model.EventModel
import java.util.ArrayList

data class PopupCache(
    var events: ArrayList<EventModel> = ArrayList(),
    var timeStampSecond: Long = 0L
)
