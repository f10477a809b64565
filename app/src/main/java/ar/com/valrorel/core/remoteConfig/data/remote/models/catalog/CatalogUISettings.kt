/*
 * Holds catalog UI settings, mapping the JSON key background_color onto backgroundColor via
 * kotlinx.serialization.
 */
package ar.com.valrorel.core.remoteConfig.data.remote.models.catalog

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CatalogUISettings(
    @SerialName("background_color")
    val backgroundColor: String
)
