package ar.com.midarix.attv.android.myminerva.valsaFen

import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.domain.usecase.GetContentModelUseCase
import ar.com.valrorel.playback.player.domain.usecase.ChangeEpisode
import ar.com.valrorel.playback.player.domain.usecase.ChangeEpisodeUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Binge over the stand-in's series: an episode is followed by the next of its season; the season's last by none. */
@RunWith(RobolectricTestRunner::class)
class BingeTest : WithStandIn() {
    /** The player's episode change, loaded with the episode at uri once it knows the neighbour in direction. */
    private fun playing(uri: String, known: ChangeEpisode): ChangeEpisodeUseCase {
        val episode = runBlocking { GlobalContext.get().get<GetContentModelUseCase>()("", "vod", uri).first() }
            .fold({ throw AssertionError(it.toString()) }, { it })
        val change = GlobalContext.get().get<ChangeEpisodeUseCase>()
        change.loadContent(episode)
        until { change.hasNextEpisode(known) }
        return change
    }

    @Test
    fun theNextEpisodeOfTheSeasonFollowsAndTheLastHasNone() {
        TestSignIn.signIn(server)

        var next: ContentModelLegacy? = null
        playing("/content/e201", ChangeEpisode.NEXT)(ChangeEpisode.NEXT) { next = it }
        assertEquals("7202", next?.resourceId)
        assertEquals(2, next?.episodeNumber)

        assertFalse(playing("/content/e202", ChangeEpisode.PREVIOUS).hasNextEpisode(ChangeEpisode.NEXT))
    }
}
