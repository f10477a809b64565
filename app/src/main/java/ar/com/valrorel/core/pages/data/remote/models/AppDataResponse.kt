/*
 * Holds an app-data payload whose fields all default to null and maps it to the domain AppData.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.Serializable
import ar.com.valrorel.core.pages.domain.models.AppData

@Serializable
data class AppDataResponse(
    val universalLink: String? = null,
    val properties: PropertiesDataResponse? = null,
    val externalId: String? = null,
    val url: String? = null
)

fun AppDataResponse.toDomain(): AppData {
    /**
     * Arguments are positional, so their order must match AppData's constructor; if properties is
     * null, then c, v and list become null.
     */
    return AppData(
        this.universalLink,
        this.properties?.c,
        this.properties?.v,
        this.properties?.list,
        this.url,
        this.externalId
    )
}
