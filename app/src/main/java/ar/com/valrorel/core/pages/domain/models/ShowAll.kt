package ar.com.valrorel.core.pages.domain.models

import ar.com.valrorel.core.content.domain.models.ShowAllImplemented

/**
 * The "show all" of a stripe: what it opens (type), the page or stripe it leads to (target), the
 * stripe's data source (url, filterIds, dataSourceType) and the texts to show.
 */
data class ShowAll(
    val type: ShowAllImplemented,
    val title: String,
    val text: String,
    val target: String,
    val stripeId: String,
    val url: String,
    val filterIds: List<String>,
    val dataSourceType: String,
)
