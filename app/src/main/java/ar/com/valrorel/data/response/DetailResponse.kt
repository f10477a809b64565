/*
 * Detail payload pairing one content item with a page of related contents, mapped together into a
 * DetailEntity.
 */
package ar.com.valrorel.data.response

import ar.com.valrorel.domain.entity.DetailEntity
import ar.com.valrorel.torefactor.ContentModel
import com.google.gson.annotations.SerializedName

data class DetailResponse(
    @SerializedName("item")
    val item: ContentModel = ContentModel(),
    @SerializedName("related")
    val related: Related = Related()
) {
    /**
     * The item is handed over as is, while related is converted through its own mapper first.
     */
    fun mapToDetailEntity(): DetailEntity {
        return DetailEntity(
            item,
            related.mapToRelatedEntity()
        )
    }

    /**
     * Related page of contents; hasNextPage tells whether more related items exist beyond this
     * list.
     */
    open class Related(
        @SerializedName("hasNextPage")
        val hasNextPage: Boolean = false,
        @SerializedName("contents")
        val contents: List<ContentModel> = emptyList()
    ) {
        fun mapToRelatedEntity(): DetailEntity.Related {
            return DetailEntity.Related(
                hasNextPage,
                contents
            )
        }
    }
}
