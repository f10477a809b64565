package ar.com.valrorel.presentation

import ar.com.midarix.attv.android.myminerva.dip.until
import android.os.Looper
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.valrorel.StoreCast
import ar.com.valrorel.domain.entity.ContentType
import ar.com.valrorel.domain.entity.Episode
import ar.com.valrorel.domain.usecase.currentcontent.GetPlayingCurrentContentUseCase
import ar.com.valrorel.presentation.facade.CastFacade
import ar.com.valrorel.presentation.facade.CastState
import ar.com.valrorel.presentation.facade.MediaContentState
import ar.com.valrorel.torefactor.ContentModel
import java.time.Duration
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The cast facade the app's Koin gives: what it sends, the once-only rule, the user's disconnect;
 * the core's log of a failed lookup on the way reaches the Loggly stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CastFacadeTest : WithStandIn() {
    private fun episode(id: String, number: Int) = Episode.create(
        ContentModel(id = id, type = "VOD", title = "Episode $number", seriesId = "s1", seasonId = "s1-1", episodeNumber = number, seasonNumber = 1, runtime = 1800)
    )

    @Test
    fun sendsAnEpisodeOnceAndForgetsItOnDisconnect() {
        TestSignIn.signIn(server)
        val app = RuntimeEnvironment.getApplication()
        val koin = GlobalContext.get()
        val facade = koin.get<CastFacade>()
        val playing = koin.get<GetPlayingCurrentContentUseCase>()

        facade.sendContentToCast(episode("e1", 1))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(CastState.Playing(ContentType.SERIES, MediaContentState.PLAY), facade.state.value)
        assertEquals("e1", playing().id)
        // the lookup of its season's other episodes failed at the stand-in: the core's error log reached Loggly
        val coreLog = { server.analytics().received("loggly").any { it["path"].toString().startsWith("/loggly/inputs/LOGGLY_CUSTOMER_TOKEN/tag/") } }
        assertTrue(until { coreLog() })

        // the same episode again: refused with the message, nothing else loads
        facade.sendContentToCast(episode("e1", 1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(ar.com.valrorel.playback.cast.R.string.already_playing_content), ShadowToast.getTextOfLatestToast())

        facade.sendContentToCast(episode("e2", 2))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals("e2", playing().id)

        facade.disconnect()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CastState.Disconnected, facade.state.value)
        assertTrue(StoreCast.getUserDisconnectCast(app))
        assertNull(StoreCast.getCastSelectedRoute(app))
        assertEquals("", playing().id)
    }
}
