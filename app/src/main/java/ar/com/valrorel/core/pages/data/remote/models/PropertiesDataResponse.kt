/*
 * Three optional strings, each null when absent; list maps to the serialized "List" key.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PropertiesDataResponse(
    val c: String? = null,
    val v: String? = null,
    @SerialName("List")
    val list: String? = null,
)
