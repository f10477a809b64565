package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the payload decode without error.
 */
@Serializable
data class AppDataResponse(
    val universalLink: String? = null,
    val properties: PropertiesDataResponse? = null,
    val externalId: String? = null,
    val url: String? = null
)
