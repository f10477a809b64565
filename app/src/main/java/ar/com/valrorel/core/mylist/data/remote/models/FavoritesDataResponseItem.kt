/*
 * One decoded favorite entry, where absent fields become null, except id, which defaults to empty.
 */
package ar.com.valrorel.core.mylist.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class FavoritesDataResponseItem(
    var common: Boolean? = null,
    var id: String? = "",
    var name: String? = null,
    var type: String? = null
)
