/*
 * Fetches the remote config, starts the mosaic test screen with an explicit intent, then checks
 * its area count, the second area's bounds and the toast its click shows.
 */
package ar.com.midarix.attv.android.myminerva

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The mosaic test screen, started as an intent would: the remote config's first mosaic, one area per rect up to the first inactive one. */
@RunWith(RobolectricTestRunner::class)
class MosaicTestActivityTest : WithStandIn() {
    @Test
    fun showsTheFirstMosaicsActiveAreas() {
        // check fails the test at once if the config fetch returns false.
        check(runBlocking { ConfigManager.fetchConfig() })
        val intent = Intent(RuntimeEnvironment.getApplication(), MosaicTestActivity::class.java)
        val activity = Robolectric.buildActivity(MosaicTestActivity::class.java, intent).setup().visible().get()

        val root = activity.findViewById<ViewGroup>(R.id.mosaics_root_view)
        assertEquals(3, root.childCount)
        val area = root.getChildAt(1).findViewById<View>(R.id.mosaic_tap_area)
        // The second area must cover exactly the top-right quarter of the root view.
        assertEquals(listOf(root.width / 2, 0, root.width, root.height / 2), listOf(area.left, area.top, area.right, area.bottom))
        area.performClick()
        // Clicking an area toasts its rect's text, so the second area must match rects[1] of the
        // first mosaic.
        assertEquals(ConfigManager.getConfig().playerConfig.mosaics.first().rects[1].toString(), ShadowToast.getTextOfLatestToast())
    }
}
