package ar.com.valrorel.core.navpanel.data.mappers

import ar.com.valrorel.core.navpanel.data.remote.models.NavPanelDataResponse
import ar.com.valrorel.core.navpanel.domain.models.NavPanelItem

/**
 * The panel's entries in panel order, named in the language: each slot's page, the home one
 * marked (the panel's pageHome).
 */
fun NavPanelDataResponse.toDomain(language: String): List<NavPanelItem> {
    val home = fieldsDataResponse?.pageHome.orEmpty()
    return slots.orEmpty().map { slot ->
        val page = slot.fieldsDataResponse?.page.orEmpty()
        NavPanelItem(
            id = slot.id.orEmpty(),
            name = slot.fieldsDataResponse?.nameDataResponse?.getName(language).orEmpty(),
            pageId = page,
            isHome = page.isNotEmpty() && page == home,
        )
    }
}
