/*
 * Serializable pair of a content model and episodes, each defaulting to a no-argument instance.
 */
package ar.com.valrorel.domain.entity

import ar.com.valrorel.torefactor.ContentModel
import kotlinx.serialization.Serializable

@Serializable
data class SeasonEntity(
    val episode: ContentModel = ContentModel(),
    val episodes: SerieEntity.Episodes = SerieEntity.Episodes()
)
