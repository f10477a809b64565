package ar.com.valrorel.presentation

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.audiosubs.domain.usecase.GetSelectedAudioSubtitleUseCase
import com.google.android.gms.cast.MediaTrack
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The cast audio and subtitle dialogs, shown with the receiver's tracks: they mark the profile's
 * choice from the audsub stand-in, and a new choice is kept for the next dialog.
 */
@RunWith(RobolectricTestRunner::class)
class CastAudioSubtitleDialogsTest : WithStandIn() {
    /**
     * The rows' texts come from these names; e.g. track 2 shows as "Inglés".
     */
    private fun track(id: Long, language: String, type: Int, name: String) = CastMediaTrack(id, "$id", name, language, type, name)
    /**
     * Two audio tracks and one subtitle track. The "Desactivado" row the subtitle lists also show
     * is not among these tracks.
     */
    private val media = CastMetadata(
        audioTracks = listOf(track(1, "es", MediaTrack.TYPE_AUDIO, "Español"), track(2, "en", MediaTrack.TYPE_AUDIO, "Inglés")),
        subtitleTracks = listOf(track(3, "es", MediaTrack.TYPE_TEXT, "Español"))
    )

    /**
     * Sign-in and going online come before the activity is built; setup() drives it to resumed so
     * a dialog can be shown.
     */
    private fun host(): FragmentActivity {
        TestSignIn.signIn(server)
        TestSignIn.online()
        return Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun show(activity: FragmentActivity, dialog: DialogFragment): View {
        // show() only posts the fragment transaction. Idling the main looper runs it, so
        // requireView does not throw.
        dialog.show(activity.supportFragmentManager, "cast_audio_subs")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.requireView()
    }

    /** A list's rows, laid out: each one's text and whether it is checked. */
    private fun rows(view: View, list: Int): Map<String, Boolean> = view.findViewById<RecyclerView>(list).run {
        // The list gets no layout pass on its own here. Measuring and laying it out at 1080x1920
        // creates the view holders; positions that still have none are left out by mapNotNull.
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView as RadioButton? }
            .associate { it.text.toString() to it.isChecked }
    }

    /** A list's rows once the dialog's options came in. */
    private fun shown(view: View, list: Int): Map<String, Boolean> {
        // The options reach the list asynchronously; until polls until at least one row is laid
        // out.
        assertTrue(until { rows(view, list).isNotEmpty() })
        return rows(view, list)
    }

    private fun tap(view: View, list: Int, text: String) =
        view.findViewById<RecyclerView>(list).children.first { (it as RadioButton).text == text }.performClick()

    /** The audio the profile keeps for live content of the category. */
    private fun keptAudio(category: String) = runBlocking {
        // Asks for live content of the given category with languages es and en. A success yields
        // the pair's first value (the audio); a failure yields "".
        GlobalContext.get().get<GetSelectedAudioSubtitleUseCase>()(listOf("es", "en"), contentType = ContentType.Live, category = category)
            .subscribeAndroid().first().fold({ it.first }, { "" })
    }

    @Test
    fun audioSubtitleCastDialogMarksTheChannelsChoiceAndKeepsANewOne() {
        val activity = host()
        val audio = R.id.rv_audio_subtitle_cast_audio_list
        val dialog = show(activity, AudioSubtitleCastDialogFragment.newInstance(media, "101"))
        // Map equality ignores row order, so only each row's checked mark matters.
        assertEquals(mapOf("Español" to true, "Inglés" to false), shown(dialog, audio))
        assertEquals(mapOf("Español" to false, "Desactivado" to true), shown(dialog, R.id.rv_audio_subtitle_cast_subtitle_list))

        tap(dialog, audio, "Inglés")
        // The new mark is read right after the click, without idling or waiting.
        assertEquals(mapOf("Español" to false, "Inglés" to true), rows(dialog, audio))
        // The choice is stored asynchronously, hence the polling.
        assertTrue(until { keptAudio("101") == "en" })
        // A new instance for the same channel must read the stored choice back.
        val again = show(activity, AudioSubtitleCastDialogFragment.newInstance(media, "101"))
        assertEquals(mapOf("Español" to false, "Inglés" to true), shown(again, audio))
    }

    @Test
    fun audioAndSubsCastDialogMarksTheChoiceWithSubtitlesOff() {
        val activity = host()
        val audio = R.id.audio_cast_list
        // This dialog gets no channel id; the test below finds its choice stored under the
        // category "cine".
        val dialog = show(activity, AudioAndSubsCastDialogFragment.newInstance(media))
        assertEquals(mapOf("Español" to true, "Inglés" to false), shown(dialog, audio))
        assertEquals(mapOf("Desactivado" to true, "Español" to false), shown(dialog, R.id.sub_cast_list))

        tap(dialog, audio, "Inglés")
        assertEquals(mapOf("Español" to false, "Inglés" to true), rows(dialog, audio))
        assertTrue(until { keptAudio("cine") == "en" })
        val again = show(activity, AudioAndSubsCastDialogFragment.newInstance(media))
        assertEquals(mapOf("Español" to false, "Inglés" to true), shown(again, audio))
    }
}
