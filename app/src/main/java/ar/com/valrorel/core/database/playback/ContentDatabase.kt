/*
 * Persists seasons and their episodes, each episode carrying image and jump-point rows linked by
 * content id. updateSeason inserts the season row, its images, then each episode with its
 * children. readSeason rebuilds that tree as a SeasonDTO, and readContent/updateContent handle a
 * single content row.
 */
package ar.com.valrorel.core.database.playback

import ar.com.valrorel.core.database.Content
import ar.com.valrorel.core.database.ContentImage
import ar.com.valrorel.core.database.Database
import ar.com.valrorel.core.database.dto.ContentDTO
import ar.com.valrorel.core.database.dto.SeasonDTO

class ContentDatabase(database: Database) {

    private val dbQuery = database.core.contentEntityQueries

    /**
     * Returns null when selectContentSeason finds no rows. Otherwise each row it returns becomes
     * an episode with its own images and jump points.
     */
    fun readSeason(seasonId: String): SeasonDTO?  {
        // Read season
        dbQuery.selectContentSeason(seasonId).executeAsList().firstOrNull() ?: return null
        val seasonImages = dbQuery.selectContentImage(seasonId).executeAsList()

        // Read Episodes
        val episodes = mutableListOf<ContentDTO>()
        dbQuery.selectContentSeason(seasonId).executeAsList().forEach { episode ->
            val episodeImages = dbQuery.selectContentImage(episode.id).executeAsList()
            val episodeJump = dbQuery.selectContentJumpPoint(episode.id).executeAsList()
            episodes.add(ContentDTO(
                content = episode,
                images = episodeImages,
                jumpPoints = episodeJump
            ))
        }

        // Episodes are sorted on read whatever their stored order, so episode numbers stored as 3,
        // 1, 2 come back as 1, 2, 3.
        return SeasonDTO(
            seasonId = seasonId,
            images = seasonImages,
            episodes = episodes.sortedBy { it.content.episodeNumber }
        )
    }


    /**
     * Removes the season row first, then each episode's images and jump points by episode id, and
     * finally the episodes linked to the season.
     */
    fun deleteSeason(id: String) {
        dbQuery.removeContentSeason(id)
        dbQuery.selectContentSeason(id).executeAsList().forEach {
            dbQuery.removeContentImage(it.id)
            dbQuery.removeContentJumpPoint(it.id)
        }
        dbQuery.removeContentFromSeason(id)
    }

    /**
     * Runs deleteSeason(id) for every id from selectContentSeasonAll, then clears all season rows
     * in one call.
     */
    fun deleteSeason() {
        dbQuery.selectContentSeasonAll().executeAsList().forEach {
            deleteSeason(it)
        }

        dbQuery.removeContentSeasonAll()
    }


    /**
     * Only inserts: nothing already stored for seasonId is removed first.
     */
    fun updateSeason(seasonId:String, parentImagesEpisodes:List<ContentImage>, contentModelEpisodes:List<ContentDTO>) {
        dbQuery.insertContentSeason(seasonId)
        parentImagesEpisodes.forEach {
            // Every image row gets a null id. Its contentId comes from the image itself, not
            // from seasonId.
            dbQuery.insertContentImage(
                id = null,
                it.contentId,
                it.prefix,
                it.sufix,
                it.usage,
                it.format
            )
        }

        // Sorting only sets the insert order; readSeason sorts again when reading.
        contentModelEpisodes.sortedBy { it.content.episodeNumber }.forEach {
            // apply exposes the Content fields by name, and they must stay in insertContent's
            // parameter order, the same list updateContent passes.
            it.content.apply {
                dbQuery.insertContent(
                    id,
                    type,
                    title,
                    genre,
                    releasedYear,
                    runtime,
                    bookmarkPosition,
                    purchased,
                    purchasedProof,
                    contentType,
                    resourceId,
                    endCreditsDuration,
                    seasonId,
                    seriesId,
                    episodeNumber,
                    seasonNumber,
                    episodeTitle,
                    reducedDescription,
                    description,
                    price
                )
            }

            // Each image keeps its own contentId rather than taking the episode's id.
            it.images.forEach { image ->
                dbQuery.insertContentImage(
                    id = null,
                    image.contentId,
                    image.prefix,
                    image.sufix,
                    image.usage,
                    image.format
                )
            }

            // Jump points also get a null id and are linked by their own contentId.
            it.jumpPoints.forEach { jump ->
                dbQuery.insertContentJumpPoint(
                    id = null,
                    jump.contentId,
                    jump.typeName,
                    jump.jumpFrom,
                    jump.jumpTo
                )
            }
        }
    }

    /**
     * Returns the first matching row, or null when the id is absent.
     */
    fun readContent(episodeId: String): Content?  {
        return dbQuery.selectContent(episodeId).executeAsList().firstOrNull()
    }

    fun updateContent(content: Content) {
        // Replaces the row by removing and then inserting it, so an unknown id is simply inserted.
        // Images and jump points are left untouched.
        dbQuery.removeContent(content.id)

        dbQuery.insertContent(
            content.id,
            content.type,
            content.title,
            content.genre,
            content.releasedYear,
            content.runtime,
            content.bookmarkPosition,
            content.purchased,
            content.purchasedProof,
            content.contentType,
            content.resourceId,
            content.endCreditsDuration,
            content.seasonId,
            content.seriesId,
            content.episodeNumber,
            content.seasonNumber,
            content.episodeTitle,
            content.reducedDescription,
            content.description,
            content.price
        )
    }
}
