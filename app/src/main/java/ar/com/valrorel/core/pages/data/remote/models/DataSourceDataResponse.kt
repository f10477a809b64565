/*
 * Serializable data-source model whose fields default to empty values, with a factory that builds
 * one from the domain SectionSlot.DataSource.
 */
package ar.com.valrorel.core.pages.data.remote.models

import ar.com.valrorel.core.pages.domain.models.SectionSlot
import kotlinx.serialization.Serializable

@Serializable
data class DataSourceDataResponse(
    var id: String? = "",
    var contentType: String? = "",
    var filterIds: List<String> = listOf(),
    var ids: List<String> = listOf(),
    var url: String? = "",
    var subscribedStatus: String? = "",
    var channelPackages: Int? = null
) {

    companion object {
        /**
         * Copies only id and contentType; filterIds and ids stay empty lists, url and
         * subscribedStatus stay empty strings, and channelPackages stays null.
         */
        fun fromSectionSlotDataSource(dataSource: SectionSlot.DataSource): DataSourceDataResponse {
            return DataSourceDataResponse(
                id = dataSource.id,
                contentType = dataSource.contentType
            )
        }
    }
}
