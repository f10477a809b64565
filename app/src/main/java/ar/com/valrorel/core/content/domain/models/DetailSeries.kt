/*
 * Models a series detail screen (the current episode, its episodes, seasons, related items and
 * visual behavior) and is serializable with kotlinx. setupDipImagesM11 fills in image paths from
 * ids that are already set. It writes a portrait and landscape pair for the series and a
 * landscape-only entry into every episode item. Call it after episode, seasons and episodes are
 * populated, or the default models' ids are used.
 */
package ar.com.valrorel.core.content.domain.models

import ar.com.valrorel.core.content.DipImageSizes
import ar.com.valrorel.core.content.buildM11ImagePath
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.content.domain.models.contentLegacy.RelatedContentLegacy

import kotlinx.serialization.Serializable

@Serializable
data class DetailSeries(
    var episode: ContentModelLegacy = ContentModelLegacy(),
    var episodes: Episodes = Episodes(),
    val seasons: Seasons = Seasons(),
    val related: RelatedContentLegacy = RelatedContentLegacy(),
    var dipImageM11: ContentModelLegacy.DipImageM11? = null,
    val behavior: GroupVisualBehavior = GroupVisualBehavior(),
) {
    /**
     * Mutates this instance in place; a second run rebuilds the paths from the current ids.
     */
    fun setupDipImagesM11() {
        setupDipImageM11()
        setupEpisodesImageM11()
    }

    private fun setupEpisodesImageM11() {
        // Episodes only get the landscape image
        episodes.items.forEach {
            // The landscape path takes the second slot, where setupDipImageM11 also puts its
            // landscape path; the other slots stay null.
            it.dipImageM11 = ContentModelLegacy.DipImageM11(
                null,
                buildM11ImagePath(
                    it.id,
                    "Landscape",
                    true,
                    null,
                    null,
                    DipImageSizes()
                ),
                null
            )
        }
    }

    private fun setupDipImageM11() {
        // Built from the season parent's id with TEXT and VERTICAL, so it follows seasons.parent
        // rather than the episode.
        val portraitImage = buildM11ImagePath(
            seasons.parent.id,
            "Portrait",
            true,
            listOf("TEXT", "VERTICAL"),
            null,
            DipImageSizes()
        )
        // Follows the selected episode, so a changed episode needs another setup call to refresh
        // it.
        val landscapeImage = buildM11ImagePath(
            episode.id,
            "Landscape",
            true,
            null,
            null,
            DipImageSizes()
        )

        // Overwrites any earlier dipImageM11 and leaves the third slot null.
        dipImageM11 = ContentModelLegacy.DipImageM11(
            portraitImage,
            landscapeImage,
            null
        )
    }
}
