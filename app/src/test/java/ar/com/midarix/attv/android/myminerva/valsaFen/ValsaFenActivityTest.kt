/*
 * Plays channel 101 and checks its source address and title. It then plays channel 102 on a second
 * player screen and expects the concurrency refusal dialog, while the first player keeps playing.
 * start initialises the settings library and replaces the Koin definition of TheoViewModel. Each
 * instance is then built over a new PRM client for the test server, shared by its content-source
 * and concurrency-check use cases.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen

import ar.com.midarix.attv.android.myminerva.dip.until
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestCore
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.WithStandIn
import com.russhwolf.settings.SettingsInitializer
import com.valsafen.android.api.ValsaFenView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel
import ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel.TheoViewModel
import ar.com.valrorel.domain.usecase.GetContentSourceUseCase
import ar.com.valrorel.prm.domain.useCase.concurrency.ConcurrencyCheckUseCase
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** A channel of the guide plays from the PRM's source; a second stream past the account's limit (one) shows the PRM's refusal. */
@RunWith(RobolectricTestRunner::class)
class ValsaFenActivityTest : WithStandIn() {
    @Before
    fun start() {
        SettingsInitializer().create(RuntimeEnvironment.getApplication())
        // each player screen is another device of the account
        loadKoinModules(module {
            // A Koin viewModel definition yields a new instance for each activity, so each player
            // screen gets its own PRM client from TestCore.prm.
            viewModel { TestCore.prm(server).let { TheoViewModel(GetContentSourceUseCase(it), ConcurrencyCheckUseCase(it)) } }
        })
    }

    @Test
    fun aChannelPlaysAndASecondStreamPastTheLimitIsRefused() {
        val tv = TestSignIn.playChannel("101", "Noticias de la mañana")
        val player = tv.findViewById<ValsaFenView>(R.id.valsaFen).player
        // Waits until the first player has left the paused state.
        until { !player.isPaused }

        // The source is passed as the message, so a mismatch shows the full address.
        assertTrue(player.src, player.src.endsWith("/media/live/101/manifest.mpd"))
        assertEquals("Noticias de la mañana", tv.findViewById<TextView>(R.id.txtContentTitle).text.toString())

        val phone = TestSignIn.playChannel("102", "Fútbol de primera")
        until { ShadowDialog.getLatestDialog() != null }

        // The cast fails the test if the latest dialog is not an AppCompat AlertDialog.
        val refusal = ShadowDialog.getLatestDialog() as AlertDialog
        // Compared against the string resource, so the check follows any change to the message's
        // wording.
        assertEquals(phone.getString(R.string.player_error_a2004), refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The refused screen's player must stay paused.
        assertTrue(phone.findViewById<ValsaFenView>(R.id.valsaFen).player.isPaused)
        // The refusal must not stop the first stream.
        assertFalse(player.isPaused)
    }
}
