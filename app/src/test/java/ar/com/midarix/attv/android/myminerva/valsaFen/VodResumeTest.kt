/*
 * Signs in and loads title m104 through the content model use case, checking its bookmark. It then
 * starts playback through ApiRunner and builds the player activity from the intent that call
 * started. Finally it checks that the player resumed at the bookmark and shows it. The intent is
 * taken from the application's shadow, so startContentPlayback has to start the activity from the
 * application context.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen

import ar.com.midarix.attv.android.myminerva.dip.until
import android.widget.TextView
import ar.com.midarix.attv.android.myminerva.ApiRunner
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.utils.Utils.toContentModel
import ar.com.midarix.attv.android.myminerva.valsaFen.view.ValsaFenActivity
import ar.com.valrorel.domain.usecase.GetContentModelUseCase
import com.valsafen.android.api.ValsaFenView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A title the account left part-way (1155550000: "Código nocturno" at 50:00) plays from where it was left. */
@RunWith(RobolectricTestRunner::class)
class VodResumeTest : WithStandIn() {
    @Test
    fun aTitleLeftPartWayResumesAtItsPosition() {
        TestSignIn.signIn(server, "1155550000", "linea123")
        val content = runBlocking {
            GlobalContext.get().get<GetContentModelUseCase>()("m104", "vod", "/content/m104").first()
        }.fold({ throw AssertionError(it.toString()) }, { it.toContentModel() })
        // 3000 seconds is the 50:00 the time view is expected to show.
        assertEquals(3000, content.bookmarkPosition)

        val app = RuntimeEnvironment.getApplication()
        ApiRunner.startContentPlayback(app, content, isCatchUp = true)
        val intent = shadowOf(app).nextStartedActivity
        // setup() takes the activity through create, start and resume with the captured intent and
        // its extras.
        val activity = Robolectric.buildActivity(ValsaFenActivity::class.java, intent).setup().get()
        val player = activity.findViewById<ValsaFenView>(R.id.valsaFen).player
        until { !player.isPaused }
        assertFalse(player.isPaused)
        // 5400 seconds is a 90-minute title.
        assertEquals(5400.0, player.duration, 0.0)
        // A one-second tolerance absorbs the time played between the start and this reading.
        assertEquals(3000.0, player.currentTime, 1.0)
        // The text is 3000 seconds written as minutes and seconds.
        assertEquals("50:00", activity.findViewById<TextView>(R.id.txtCurrentTimePlayer).text.toString())
    }
}
