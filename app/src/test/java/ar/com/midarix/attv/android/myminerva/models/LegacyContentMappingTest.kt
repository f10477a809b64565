/*
 * Maps ContentModel to the legacy model and to the core model, checks ContentTime's moment and
 * percent against fixed now values, and decodes server answers with the shared json instance
 * before mapping their episodes to the legacy form.
 */
package ar.com.midarix.attv.android.myminerva.models

import ar.com.midarix.attv.android.myminerva.dip.service.utils.ContentTime
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.ContentM11DataResponse
import org.junit.Assert.assertEquals
import org.junit.Test

class LegacyContentMappingTest {
    /**
     * The airing runs from 1_000 to 2_000, a span of 1_000 that the ContentTime test divides; the
     * empty resourceId is the value the two mappings treat differently.
     */
    private val content = ContentModel(
        id = "c1",
        resourceId = "",
        title = "Match",
        isRestartedTv = true,
        jumpPoints = listOf(ContentModel.JumpPoints("intro", 10, 70)),
        startTime = 1_000,
        endTime = 2_000
    )

    @Test
    fun theLegacyModelGetsZeroForAnEmptyResourceIdAndTheRestartFlag() {
        // toContentModelLegacy turns an empty resourceId into "0", while a set one such as "42"
        // passes through unchanged.
        val legacy = content.toContentModelLegacy()
        assertEquals("0", legacy.resourceId)
        assertEquals(true, legacy.restartTV)
        assertEquals(content.jumpPoints, legacy.jumpPoints.toJumpPoints())
        assertEquals("42", content.copy(resourceId = "42").toContentModelLegacy().resourceId)
    }

    @Test
    fun theCoreModelKeepsAnEmptyResourceId() {
        // toContentModel keeps the empty resourceId as it is and carries the jump point's jumpTo
        // of 70 across.
        assertEquals("", toContentModel(content).resourceId)
        assertEquals(70, toContentModel(content).jumpPoints.single().jumpTo)
    }

    @Test
    fun anAiringIsFutureBeforeItsStartPresentUntilItsEndAndPastFromThen() {
        // The start is inclusive for PRESENT, and the end itself already counts as PAST; at now
        // 1_250, 250 of the 1_000 span has run, which gives 25 percent.
        assertEquals(ContentTime.Moment.FUTURE, ContentTime(content, now = 999).moment)
        assertEquals(ContentTime.Moment.PRESENT, ContentTime(content, now = 1_000).moment)
        assertEquals(25f, ContentTime(content, now = 1_250).runtimePercent)
        assertEquals(ContentTime.Moment.PAST, ContentTime(content, now = 2_000).moment)
    }

    @Test
    fun anM10AnswersAiringsBecomeItsEpisodesInStartOrder() {
        // The answer lists b before a; the mapping is expected to order episodes by startDateTime,
        // so a at 1000 comes before b at 2000.
        val answer = """{"contentId":"s1","episodes":{"episode":[{"contentId":"b","startDateTime":2000},{"contentId":"a","startDateTime":1000}]}}"""
        val legacy = json.decodeFromString(ContentDataResponse.serializer(), answer).toContentModelLegacy()
        assertEquals(listOf("a", "b"), legacy.episodes.map { it.id })
    }

    @Test
    fun anM11SeasonsEpisodesKeepTheirNumbersInOrder() {
        // Here the order comes from the episode numbers within season 1, and those numbers are
        // kept on the mapped episodes.
        val answer = """{"contentId":"s1","episodes":{"episode":[{"contentId":"b","seasonNumber":1,"episodeNumber":2},{"contentId":"a","seasonNumber":1,"episodeNumber":1}]}}"""
        val legacy = json.decodeFromString(ContentM11DataResponse.serializer(), answer).toContentModelLegacy()
        assertEquals(listOf("a", "b"), legacy.episodes.map { it.id })
        assertEquals(listOf(1, 2), legacy.episodes.map { it.episodeNumber })
    }
}
