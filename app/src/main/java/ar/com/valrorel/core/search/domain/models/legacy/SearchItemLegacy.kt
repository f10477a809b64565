/*
 * Serializable search stripe with its content list, a name and a stripe type; each field has an
 * empty default, so absent keys still decode.
 */
package ar.com.valrorel.core.search.domain.models.legacy

import kotlinx.serialization.Serializable

@Serializable
data class SearchItemLegacy (
    var contents: List<ContentSearch> = listOf(),
    var name: String = "",
    var stripeType: String = ""
)
