/*
 * Signs in, plays channel 101, picks the Inglés option in the audio panel and checks that English
 * plays. It then closes the screen and opens the channel again to check that English is still
 * chosen. playingAudio finds the player in the given activity and waits until its enabled track
 * has the awaited language. The main looper is idled after finish so the closing screen's
 * callbacks run before the second play.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen

import android.os.Looper
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.midarix.attv.android.myminerva.valsaFen.view.ValsaFenActivity
import com.valsafen.android.api.ValsaFenView
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A channel's audio chosen in the player's audio and subtitles panel plays, and the channel plays it again next time. */
@RunWith(RobolectricTestRunner::class)
class AudioSubtitlesTest : WithStandIn() {
    /**
     * Each call opens a new player screen for the same channel.
     */
    private fun play() = TestSignIn.playChannel("101", "Canal 101")

    /** The language of the audio track playing once the profile's choice applied (or what plays after 20 s). */
    private fun playingAudio(activity: ValsaFenActivity, awaited: String): String? {
        val player = activity.findViewById<ValsaFenView>(R.id.valsaFen).player
        // The enabled track is read again after the wait, so on a timeout the assertion reports
        // whatever language is playing.
        until { player.audioTracks.firstOrNull { it.isEnabled }?.language == awaited }
        return player.audioTracks.firstOrNull { it.isEnabled }?.language
    }

    @Test
    fun theChosenAudioPlaysAndIsKeptForTheChannel() {
        TestSignIn.signIn(server)
        TestSignIn.online()

        val first = play()
        assertEquals("es", playingAudio(first, "es"))
        first.findViewById<android.view.View>(R.id.imgAudioSubtitles).performClick()
        // A lambda finds the group again on each call, so it sees the panel once it has been
        // inflated; before that it can be null.
        val audio = { first.findViewById<RadioGroup>(R.id.radioGroupAudio) }
        // Waits for at least two options, so there is one to switch to.
        until { (audio()?.childCount ?: 0) > 1 }
        (audio().children.first { (it as RadioButton).text == "Inglés" } as RadioButton).performClick()
        assertEquals("en", playingAudio(first, "en"))
        // Pauses half a second on the test thread before finishing the first screen.
        Thread.sleep(500)
        first.finish()
        shadowOf(Looper.getMainLooper()).idle()

        // The second play() is a new activity, so English can only come from what the first screen
        // left behind.
        assertEquals("en", playingAudio(play(), "en"))
    }
}
