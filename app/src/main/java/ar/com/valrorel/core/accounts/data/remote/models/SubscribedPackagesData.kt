package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Paquetes suscriptos del usuario
 *
 * @property id Identificador del paquete
 * @property name Nombre del paquete
 */
@Serializable
data class SubscribedPackagesData(
    val id: Int?,
    val name: String? = null
)
