/*
 * Binge payload read through SerializedName fields, whose contents list and two flags pass
 * unchanged into a domain BingeEntity.
 */
package ar.com.valrorel.data.response

import ar.com.valrorel.domain.entity.BingeEntity
import ar.com.valrorel.torefactor.ContentModel
import com.google.gson.annotations.SerializedName

data class BingeResponse(
    @SerializedName("contents")
    val contents: List<ContentModel> = emptyList(),
    @SerializedName("isConsecutive")
    val isConsecutive: Boolean = false,
    @SerializedName("isPreviousMissed")
    val isPreviousMissed: Boolean = false
) {
    /**
     * Arguments are positional, so their order must match BingeEntity's parameters; swapping the
     * two booleans would still compile.
     */
    fun mapToBingeEntity(): BingeEntity {
        return BingeEntity(
            contents,
            isConsecutive,
            isPreviousMissed
        )
    }
}
