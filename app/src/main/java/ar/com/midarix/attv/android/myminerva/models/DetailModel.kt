package ar.com.midarix.attv.android.myminerva.models

import ar.com.midarix.attv.android.myminerva.dip.service.factory.ParentContent
import com.google.gson.annotations.SerializedName

// Detail answer for a single content: the item and the contents related to it.
data class DetailModel(
    @SerializedName("item") val item: ContentModel = ContentModel(),
    @SerializedName("related") val related: Related = Related()
) : ParentContent {
    // Contents shown next to a detail.
    data class Related(
        @SerializedName("contents") val contents: List<ContentModel> = emptyList()
    )
}
