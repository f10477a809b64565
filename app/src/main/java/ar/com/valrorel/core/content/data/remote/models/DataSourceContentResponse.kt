/*
 * Serializable wrapper whose single content property holds the list of ContentM11DataResponse
 * items.
 */
package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class DataSourceContentResponse(
    var content: List<ContentM11DataResponse>
)
