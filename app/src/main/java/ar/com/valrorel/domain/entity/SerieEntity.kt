/*
 * Holds one series' data as a serializable record: the current episode, its episode list, seasons
 * and related content, with every field defaulting to empty so an instance can be built or decoded
 * without arguments.
 */
package ar.com.valrorel.domain.entity

import ar.com.valrorel.torefactor.ContentModel
import kotlinx.serialization.Serializable

@Serializable
data class SerieEntity(
    var episode: ContentModel = ContentModel(),
    var episodes: Episodes = Episodes(),
    val seasons: Seasons = Seasons(),
    val related: Related = Related(),
) {
    @Serializable
    data class Related(
        val hasNextPage: Boolean = false,
        val contents: List<ContentModel> = emptyList()
    )
    @Serializable
    data class Seasons(
        var parent: ContentModel = ContentModel(),
        val items: List<ContentModel> = emptyList()
    )
    /**
     * Unlike the other holders, items here is a reassignable mutable list, so callers can append
     * or replace episodes in place.
     */
    @Serializable
    data class Episodes(
        val parent: ContentModel = ContentModel(),
        var items: MutableList<ContentModel> = arrayListOf()
    )
}
