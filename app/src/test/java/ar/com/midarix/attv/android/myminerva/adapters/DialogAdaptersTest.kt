package ar.com.midarix.attv.android.myminerva.adapters

import android.app.Activity
import android.os.Looper
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.dip.shown
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.models.cast.CastMetadataModel.CastMediaTrack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The audio and subtitle lists keep one choice: a tap on another row moves it there, on the buttons and the tracks. */
@RunWith(RobolectricTestRunner::class)
class DialogAdaptersTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Shows the list with "es" chosen, taps Inglés, then Inglés again; the rows checked and the positions heard. */
    private fun choose(tracks: List<CastMediaTrack>, heard: List<Int>, adapter: (Activity) -> RecyclerView.Adapter<*>) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).also { it.layoutManager = LinearLayoutManager(activity); it.adapter = adapter(activity) }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        tap(list, "Español")
        tap(list, "Inglés")
        tap(list, "Inglés")
        assertEquals(mapOf("Español" to false, "Inglés" to true, "pt" to false),
            shown(list).filterIsInstance<RadioButton>().associate { it.text.toString() to it.isChecked })
        assertEquals(listOf(false, true, false), tracks.map { it.isSelected })
        assertEquals(listOf(1), heard)
    }

    private fun tracks() = listOf(CastMediaTrack(1, "es", true), CastMediaTrack(2, "en"), CastMediaTrack(3, "pt"))

    @Test
    fun aTapMovesTheOneChoiceToTheTappedRow() {
        val subs = tracks()
        val subsHeard = mutableListOf<Int>()
        choose(subs, subsHeard) { DialogSubAdapter(it, subs, object : DialogSubAdapter.OnItemSelectedListenerSubs {
            override fun positionOnList(posList: Int) { subsHeard += posList }
        }) }
        val audio = tracks()
        val audioHeard = mutableListOf<Int>()
        choose(audio, audioHeard) { DialogAudioAdapter(it, audio, object : DialogAudioAdapter.OnItemSelectedListener {
            override fun positionOnList(posList: Int) { audioHeard += posList }
        }) }
    }
}
