/*
 * Puts one cast receiver on the network through CastReceiverStandIn, opens RemoteDevicesActivity,
 * and checks its list row, then taps it and checks that the receiver is selected and the screen
 * finishes. The class does not extend WithStandIn, so it starts no server and stops Koin itself
 * after each test.
 */
package ar.com.midarix.attv.android.myminerva.cast

import android.os.Looper
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.RemoteDevicesActivity

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import stubs.cast.CastReceiverDevice
import stubs.cast.CastReceiverStandIn

/** The remote devices screen lists the cast receivers found and connects to the one tapped. */
@RunWith(RobolectricTestRunner::class)
class RemoteDevicesTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun listsTheReceiverAndClosesOnceConnected() {
        val app = RuntimeEnvironment.getApplication()
        val receiver = CastReceiverStandIn.onNetwork(app, CastReceiverDevice("4711", "Living room TV", "Chromecast"))
        // Runs the main looper's pending work so the receiver's discovery is handled before the
        // screen opens.
        shadowOf(Looper.getMainLooper()).idle()

        val activity = Robolectric.buildActivity(RemoteDevicesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.devicesRecyclerView)
        // A RecyclerView creates no view holders until it is measured and laid out; otherwise
        // findViewHolderForAdapterPosition(0) below returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter?.itemCount)
        val item = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Living room TV", item.findViewById<TextView>(R.id.remoteDeviceName).text.toString())
        assertEquals("Chromecast", item.findViewById<TextView>(R.id.remoteDeviceModel).text.toString())

        item.performClick()
        // The click's posted work, selecting the route and finishing, runs only once the main
        // looper idles.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(receiver.selected)
        assertTrue(activity.isFinishing)
    }
}
