package ar.com.valrorel.core.remoteConfig.data.remote.models.catalog

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Catalog settings of the remote configuration.
 */
@Serializable
data class CatalogSettings(
    @SerialName("page_search_id") val pageSearchId: String
)
