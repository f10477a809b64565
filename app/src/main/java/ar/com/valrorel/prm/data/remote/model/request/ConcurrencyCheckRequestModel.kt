package ar.com.valrorel.prm.data.remote.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Modelo para la petición de chequeo de concurrencia.
 */
@Serializable
data class ConcurrencyCheckRequestModel(
    @SerialName("playbackSessionId")
    val playbackSessionId: String,
    @SerialName("status")
    val status: String
)
