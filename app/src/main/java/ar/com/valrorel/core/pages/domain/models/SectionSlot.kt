package ar.com.valrorel.core.pages.domain.models

import ar.com.valrorel.core.pages.data.remote.models.SlotSectionDataResponse

/**
 * A slot of a page (section) as the page service lists it: its type says what the slot opens (a
 * grid of posters, an app, a detail page, the player, or stripes of the page itself), its data
 * source what it shows.
 */
data class SectionSlot(
    val id: String,
    val type: String,
    val contentType: String,
    val dataSourceType: String,
    val dataSource: DataSource,
) {
    data class DataSource(
        val id: String? = null,
        val contentType: String? = null,
        val ids: List<String>? = null,
        val url: String? = null,
    )

    val isGOP: Boolean get() = type.equals(GOP, true)
    val isAPP: Boolean get() = type.equals(APP, true)
    val isDIP: Boolean get() = type.equals(DIP, true)
    val isPlayer: Boolean get() = type.equals(PLAYER, true)

    companion object {
        const val GOP = "gop"
        const val APP = "app"
        const val DIP = "dip"
        const val PLAYER = "player"
    }
}

/** The request arguments of a data source: its non-empty fields. */
fun SectionSlot.DataSource.toParamMap(): Map<String, Any> = buildMap {
    if (!id.isNullOrEmpty()) put("id", id)
    if (!contentType.isNullOrEmpty()) put("contentType", contentType)
    if (!ids.isNullOrEmpty()) put("ids", ids)
    if (!url.isNullOrEmpty()) put("url", url)
}

/** The page's slots, in page order. */
fun SlotSectionDataResponse.toSectionSlots(): List<SectionSlot> = slotStripes.orEmpty().map {
    SectionSlot(
        id = it.id.orEmpty(),
        type = it.type.orEmpty(),
        contentType = it.dataSourceDataResponse?.contentType.orEmpty(),
        dataSourceType = it.dataSourceType.orEmpty(),
        dataSource = SectionSlot.DataSource(
            id = it.dataSourceDataResponse?.id,
            contentType = it.dataSourceDataResponse?.contentType,
            ids = it.dataSourceDataResponse?.ids,
            url = it.dataSourceDataResponse?.url,
        ),
    )
}
