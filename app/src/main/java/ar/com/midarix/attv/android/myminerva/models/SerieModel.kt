package ar.com.midarix.attv.android.myminerva.models

import ar.com.midarix.attv.android.myminerva.dip.service.factory.ParentContent
import com.google.gson.annotations.SerializedName

// Detail answer for an episode: the episode, its series (with the seasons) and related contents.
data class SerieModel(
    @SerializedName("episode") val episode: ContentModel = ContentModel(),
    @SerializedName("seasons") val seasons: Seasons = Seasons(),
    @SerializedName("related") val related: DetailModel.Related = DetailModel.Related()
) : ParentContent {
    data class Seasons(
        // The series the seasons belong to.
        @SerializedName("parent") val parent: ContentModel = ContentModel(),
        @SerializedName("seasons") val seasons: List<ContentModel> = emptyList()
    )
}
