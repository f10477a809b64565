/*
 * Mutable holder for queued analytics events plus the headers and token the repository sends with
 * them.
 */
package ar.com.valrorel.analytics.data.local

import ar.com.valrorel.analytics.data.remote.model.request.Events
import ar.com.valrorel.analytics.data.remote.model.request.Headers

data class RadioMusicAnalyticsCache(
    var event: ArrayList<Events> = arrayListOf(),
    var headers: Headers = Headers(),
    var token: String = ""
)
