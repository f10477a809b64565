package ar.com.midarix.attv.android.myminerva.valsaFen

import androidx.navigation.findNavController
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.await
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.view.DIPFragmentArgs
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import ar.com.midarix.attv.android.myminerva.view.ui.Player360Activity
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A title of genre 360 that the account holds plays in the 360 player, not in the player screen. */
@RunWith(RobolectricTestRunner::class)
class Player360Test : WithStandIn() {
    @Test
    fun verOfA360TitleOpensThe360Player() {
        val activity = TestSignIn.home(server, "Inicio")
        val root = { activity.window.decorView }
        activity.findNavController(R.id.nav_host_fragment)
            .navigate(R.id.go_to_dip, DIPFragmentArgs(contentId = "m106", contentType = "vod").toBundle())
        val detail = waitFor(root, "Ver")

        tap(root(), "Ver")
        val started = await { shadowOf(activity).nextStartedActivity }

        assertEquals(detail.toString(), Player360Activity::class.java.name, started.component?.className)
        assertEquals("7106", started.getStringExtra("id"))
    }
}
