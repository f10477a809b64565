/*
 * Gson model of a series payload: the current episode, its episode list, seasons and related
 * contents. Each nested block has its own mapper, and mapToSerieEntity calls them to build the
 * domain SerieEntity. SeasonResponse reuses Episodes for its own list.
 */
package ar.com.valrorel.data.response

import ar.com.valrorel.domain.entity.SerieEntity
import ar.com.valrorel.torefactor.ContentModel
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can use,
 * and keys missing from the JSON keep these defaults.
 */
data class SerieResponse(
    @SerializedName("episode")
    var episode: ContentModel = ContentModel(),

    @SerializedName("episodes")
    var episodes: Episodes = Episodes(),

    @SerializedName("seasons")
    val seasons: Seasons = Seasons(),

    @SerializedName("related")
    val related: Related = Related()
) {

    fun mapToSerieEntity(): SerieEntity = SerieEntity(
        episode, episodes.mapToEpisodesEntity(), seasons.mapToSeasonsEntity(),
        related.mapToRelatedEntity()
    )

    data class Seasons(
        @SerializedName("parent")
        var parent: ContentModel = ContentModel(),
        @SerializedName("items")
        val items: List<ContentModel> = listOf()
    ) {
        fun mapToSeasonsEntity(): SerieEntity.Seasons = SerieEntity.Seasons(parent, items)
    }

    data class Episodes(
        @SerializedName("parent")
        val parent: ContentModel = ContentModel(),
        @SerializedName("items")
        var items: List<ContentModel> = ArrayList()
    ) {
        /**
         * toMutableList copies items into a new mutable list before it is handed to the entity.
         */
        fun mapToEpisodesEntity(): SerieEntity.Episodes = SerieEntity.Episodes(parent, items.toMutableList())
    }

    data class Related(
        @SerializedName("hasNextPage")
        val hasNextPage: Boolean = false,
        @SerializedName("contents")
        val contents: List<ContentModel> = listOf()
    ) {
        fun mapToRelatedEntity(): SerieEntity.Related = SerieEntity.Related(hasNextPage, contents)
    }
}
