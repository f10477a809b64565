/*
 * Holds one event decoded with kotlinx.serialization; every field has a default, so missing keys
 * become null, an empty country list or an empty DataModel.
 */
package ar.com.valrorel.core.popupcomponent.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class EventModel(
    var name: String? = null,
    var date: String? = null,
    var preHour: String? = null,
    var initialHour: String? = null,
    var endHour: String? = null,
    var upcomingDuration: Int? = null,
    var startingDuration: Int? = null,
    var channelNumber: Int? = null,
    var country: ArrayList<String?> = arrayListOf(),
    var data: DataModel? = DataModel(),
) {
    /**
     * Decodes as the nested object under data, holding the event's image and title texts.
     */
    @Serializable
    data class DataModel(
        var image: String? = null,
        var pretitle: String? = null,
        var title: String? = null,
        var subtitle: String? = null
    )
}
