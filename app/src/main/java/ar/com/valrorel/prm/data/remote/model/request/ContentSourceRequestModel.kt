/*
 * Serializable request body identifying content; contentType is encoded under the JSON key "type".
 */
package ar.com.valrorel.prm.data.remote.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContentSourceRequestModel(

    val id: String,
    @SerialName("type")
    val contentType: String,
    val drmId: String = ""
)
