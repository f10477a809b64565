package ar.com.midarix.attv.android.myminerva.valsaFen

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.valsaFen.view.ValsaFenActivity
import com.valsafen.android.api.ValsaFenView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.flowserver.FlowServer

/** A channel's audio chosen in the player's audio and subtitles panel plays, and the channel plays it again next time. */
@RunWith(RobolectricTestRunner::class)
class AudioSubtitlesTest {
    private val server = FlowServer.start(0)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    private fun until(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun play(): ValsaFenActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ValsaFenActivity::class.java)
            .putExtra("contentId", "101").putExtra("contentType", "TV_CHANNEL").putExtra("title", "Canal 101").putExtra("endTime", 0L)
        return Robolectric.buildActivity(ValsaFenActivity::class.java, intent).setup().get()
    }

    /** The language of the audio track playing once the profile's choice applied (or what plays after 5 s). */
    private fun playingAudio(activity: ValsaFenActivity, awaited: String): String? {
        val player = activity.findViewById<ValsaFenView>(R.id.valsaFen).player
        until { player.audioTracks.firstOrNull { it.isEnabled }?.language == awaited }
        return player.audioTracks.firstOrNull { it.isEnabled }?.language
    }

    @Test
    fun theChosenAudioPlaysAndIsKeptForTheChannel() {
        TestSignIn.signIn(server)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)

        val first = play()
        assertEquals("es", playingAudio(first, "es"))
        first.findViewById<android.view.View>(R.id.imgAudioSubtitles).performClick()
        val audio = { first.findViewById<RadioGroup>(R.id.radioGroupAudio) }
        until { (audio()?.childCount ?: 0) > 1 }
        (audio().children.first { (it as RadioButton).text == "Inglés" } as RadioButton).performClick()
        assertEquals("en", playingAudio(first, "en"))
        Thread.sleep(500)
        first.finish()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("en", playingAudio(play(), "en"))
    }
}
