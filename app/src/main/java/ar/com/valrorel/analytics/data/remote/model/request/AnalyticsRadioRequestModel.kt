/*
 * Request body for radio analytics: optional headers and an events list, defaulting to a new
 * Headers and an empty list.
 */
package ar.com.valrorel.analytics.data.remote.model.request

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsRadioRequestModel(
    var headers: Headers? = Headers(),
    var events: ArrayList<Events> = arrayListOf()
)
