/*
 * Deserializes two integer lists from the fixed_live_tv and fixed_vod keys, each defaulting to
 * empty when its key is missing.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InjectorDataResponse(
    @SerialName("fixed_live_tv")
    var fixedLiveTv: List<Int> = emptyList(),
    @SerialName("fixed_vod")
    var fixedVod: List<Int> = emptyList()
) {
    companion object
}
