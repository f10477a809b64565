package ar.com.midarix.attv.android.myminerva.valsaFen

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.valsaFen.view.ValsaFenActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.flowserver.FlowServer

/** Zapping: a swipe to the left on the line-up's last channel (8, Canal Cine) goes round to the first (2, Canal Noticias). */
@RunWith(RobolectricTestRunner::class)
class ZappingTest {
    private val server = FlowServer.start(0)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    private fun titleAfter(activity: ValsaFenActivity, wanted: List<String>): String {
        val title = activity.findViewById<TextView>(R.id.txtContentTitle)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (title.text.toString() in wanted) break
            Thread.sleep(50)
        }
        return title.text.toString()
    }

    @Test
    fun aSwipeOnTheLastChannelPlaysTheFirst() {
        TestSignIn.signIn(server)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        val intent = Intent(RuntimeEnvironment.getApplication(), ValsaFenActivity::class.java)
            .putExtra("contentId", "103").putExtra("contentType", "TV_CHANNEL").putExtra("title", "Canal Cine").putExtra("endTime", 0L)
        val activity = Robolectric.buildActivity(ValsaFenActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        val t = SystemClock.uptimeMillis()
        val y = root.height / 2f
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, root.width * 0.8f, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, root.width * 0.5f, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, root.width * 0.2f, y, 0))

        val news = listOf("Noticias de la mañana", "Mediodía informativo", "La tarde en vivo", "Central de noticias", "Noche de debate", "Resumen nocturno")
        val title = titleAfter(activity, news)
        assertTrue(title, title in news)
    }
}
