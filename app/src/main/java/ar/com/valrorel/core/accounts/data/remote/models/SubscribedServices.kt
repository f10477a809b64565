package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Representación de un servicio suscrito por el usuario.
 *
 * @property id ID del servicio suscripto.
 * @property name Nombre del servicio suscripto.
 * @property description Descripción detallada del servicio.
 * @property parameter Nombre del parámetro asociado al servicio.
 */
@Serializable
data class SubscribedServices(
    val id: String? = "",
    val name: String? = "",
    val description: String? = "",
    val parameter: String? = ""
)
