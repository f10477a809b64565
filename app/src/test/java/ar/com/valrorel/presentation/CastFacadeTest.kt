package ar.com.valrorel.presentation

import ar.com.midarix.attv.android.myminerva.dip.until
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.valrorel.StoreCast
import ar.com.valrorel.domain.entity.ContentType
import ar.com.valrorel.domain.entity.Episode
import ar.com.valrorel.domain.usecase.currentcontent.GetPlayingCurrentContentUseCase
import ar.com.valrorel.presentation.facade.CastFacade
import ar.com.valrorel.presentation.facade.CastState
import ar.com.valrorel.presentation.facade.MediaContentState
import ar.com.valrorel.torefactor.ContentModel
import com.google.android.gms.cast.CastMediaControlIntent
import java.time.Duration
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.cast.CastReceiverDevice
import stubs.cast.CastReceiverStandIn
import stubs.flowserver.AnalyticsHandler

/**
 * Casting through the app's cast facade: the cast button's devices dialog lists the receiver on the
 * network and choosing it starts a session (the facade reports it, and its close dialog names the
 * device); an episode sent plays on the receiver, once only, and what the receiver does reaches the
 * facade's state; the close dialog's disconnect ends the session and the receiver's playback. The
 * core's log of a failed lookup on the way reaches the Loggly stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CastFacadeTest : WithStandIn() {
    private fun episode(id: String, number: Int) = Episode.create(
        ContentModel(id = id, type = "VOD", title = "Episode $number", seriesId = "s1", seasonId = "s1-1", episodeNumber = number, seasonNumber = 1, runtime = 1800)
    )

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun castsAnEpisodeToTheChosenReceiverUntilDisconnected() {
        TestSignIn.signIn(server)
        val app = RuntimeEnvironment.getApplication()
        val receiver = CastReceiverDevice("4711", "Living room TV", "Chromecast")
        CastReceiverStandIn.onNetwork(app, receiver)
        val koin = GlobalContext.get()
        val facade = koin.get<CastFacade>()
        val playing = koin.get<GetPlayingCurrentContentUseCase>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        idle()
        facade.startCastInstance()
        // the cast button hands its dialog to the screen that shows it
        val button = FlowMediaRouteButton(activity)
        val dialog = { tag: String ->
            button.performClick()
            facade.launchCastDialogLiveData.value!!.getContentIfNotHandled()!!(activity.supportFragmentManager)
            idle()
            activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        }

        val list = dialog("open_cast").requireView().findViewById<RecyclerView>(R.id.remoteDevicesList)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val device = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Living room TV", device.findViewById<TextView>(R.id.remoteDeviceName).text.toString())
        device.performClick()
        idle()
        assertTrue(facade.isCastConnected())
        assertEquals(CastState.Connected, facade.state.value)
        assertTrue(receiver.messages().single().contains("\"type\":\"SET_DEVICE\""))

        facade.sendContentToCast(episode("e1", 1))
        idle(6)
        assertEquals("e1", receiver.media()!!.getString("contentId"))
        assertEquals("PLAYING", receiver.playerState())
        assertEquals(CastState.Playing(ContentType.SERIES, MediaContentState.PLAY), facade.state.value)
        assertEquals("e1", playing().id)
        // the lookup of its season's other episodes failed at the stand-in: the core's error log reached Loggly
        val coreLog = { server.analytics().received(AnalyticsHandler.LOGGLY).any { it["path"].toString().startsWith("/loggly/inputs/LOGGLY_CUSTOMER_TOKEN/tag/") } }
        assertTrue(until { coreLog() })

        // the same episode again: refused with the message
        facade.sendContentToCast(episode("e1", 1))
        idle()
        assertEquals(app.getString(ar.com.valrorel.playback.cast.R.string.already_playing_content), ShadowToast.getTextOfLatestToast())

        // another sender (the TV's remote) pauses the receiver: the facade follows
        val remote = CastReceiverDevice.Sender { _, _ -> }
        receiver.launch(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID, remote)
        receiver.receive(remote, CastReceiverDevice.MEDIA_NAMESPACE, """{"type":"PAUSE","requestId":1}""")
        idle(2)
        assertEquals(CastState.Playing(ContentType.SERIES, MediaContentState.PAUSE), facade.state.value)

        val close = dialog("close_cast").dialog as AlertDialog
        assertEquals("Living room TV", close.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        close.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(CastState.Disconnected, facade.state.value)
        assertFalse(facade.isCastConnected())
        assertEquals("IDLE", receiver.playerState())
        assertNull(receiver.media())
        assertTrue(StoreCast.getUserDisconnectCast(app))
        assertNull(StoreCast.getCastSelectedRoute(app))
        assertEquals("", playing().id)
    }
}
