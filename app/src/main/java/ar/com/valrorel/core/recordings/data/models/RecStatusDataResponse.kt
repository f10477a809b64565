/*
 * Holds a decoded recording-status response: a schedule item body with headers, redirect flag,
 * status and URL.
 */
package ar.com.valrorel.core.recordings.data.models

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding accept input that omits any field.
 */
@Serializable
data class RecStatusDataResponse(
    var body: ScheduleItemDataResponse? = null,
    var headers: DeleteDataResponse.Headers? = null,
    var redirected: Boolean? = null,
    var status: Int? = null,
    var statusText: String? = null,
    var url: String? = null,
)
