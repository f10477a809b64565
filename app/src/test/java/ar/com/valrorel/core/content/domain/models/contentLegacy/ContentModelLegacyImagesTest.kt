/*
 * Checks which images setupDipImageM11 picks for a content item, comparing them with paths built
 * by buildM11ImagePath and default DipImageSizes. A scheduled programme takes its portrait from
 * its season and its square from its channel; an asset with a blank channel id gets no square.
 */
package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.DipImageSizes
import ar.com.valrorel.core.content.buildM11ImagePath
import org.junit.Assert.assertEquals
import org.junit.Test

class ContentModelLegacyImagesTest {

    /**
     * The boolean true and the null stay the same for every expected image here.
     */
    private fun path(id: String, type: String, tags: List<String>) =
        buildM11ImagePath(id, type, true, tags, null, DipImageSizes())

    @Test
    fun scheduledProgrammeShowsItsSeasonPortraitAndItsChannelSquare() {
        val programme = ContentModelLegacy(id = "p1", seasonId = "s9", channelId = "c3", contentType = "TV_SCHEDULE")

        programme.setupDipImageM11()

        assertEquals(
            ContentModelLegacy.DipImageM11(
                path("s9", "Portrait", listOf("BROWSE")),
                path("p1", "Landscape", listOf("S_DESC")),
                path("c3", "Square", emptyList())
            ),
            programme.dipImageM11
        )
    }

    @Test
    fun movieWithoutChannelHasNoSquare() {
        // A channel id of a single space counts as no channel, so the square is null.
        val movie = ContentModelLegacy(id = "m7", seasonId = "s9", channelId = " ", contentType = "ASSET")

        movie.setupDipImageM11()

        assertEquals(
            ContentModelLegacy.DipImageM11(
                path("m7", "Portrait", listOf("TEXT", "VERTICAL")),
                path("m7", "Landscape", listOf("BACKGROUND")),
                null
            ),
            movie.dipImageM11
        )
    }
}
