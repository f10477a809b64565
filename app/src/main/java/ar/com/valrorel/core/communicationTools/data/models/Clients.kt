package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

/**
 * Representa datos sobre los clientes destinatarios del promoetec.
 */
@Serializable
data class Clients(
    val crm: String,
    val clientType: String,
    val deviceType: List<String> = emptyList(),
    val region: String,
    val regionId: String,
)
