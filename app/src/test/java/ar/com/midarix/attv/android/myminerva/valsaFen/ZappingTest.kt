/*
 * Plays channel 103 and sends a synthetic swipe across the screen, then waits for the title view
 * to show a programme of the news channel. The swipe is three touch events at mid-height, moving
 * from 80% to 20% of the width over 80 ms, so it runs right to left.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Zapping: a swipe to the left on the line-up's last channel (8, Canal Cine) goes round to the first (2, Canal Noticias). */
@RunWith(RobolectricTestRunner::class)
class ZappingTest : WithStandIn() {
    @Test
    fun aSwipeOnTheLastChannelPlaysTheFirst() {
        TestSignIn.signIn(server)
        TestSignIn.online()
        val activity = TestSignIn.playChannel("103", "Canal Cine")
        // Idling the main looper lets the screen lay out, so the root has a size before the touch
        // points are taken from it.
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        // All three events share the down time t; only their event times advance, in 40 ms steps.
        val t = SystemClock.uptimeMillis()
        val y = root.height / 2f
        // On a 1000-pixel-wide root the finger goes down at x 800, passes 500 and lifts at 200.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, root.width * 0.8f, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, root.width * 0.5f, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, root.width * 0.2f, y, 0))

        // Any title in this list passes, so the check does not depend on which programme airs when
        // the test runs.
        val news = listOf("Noticias de la mañana", "Mediodía informativo", "La tarde en vivo", "Central de noticias", "Noche de debate", "Resumen nocturno")
        val title = activity.findViewById<TextView>(R.id.txtContentTitle)
        // The title may keep its old value for a while after the swipe, hence the wait before the
        // assertion.
        until { title.text.toString() in news }
        assertTrue(title.text.toString(), title.text.toString() in news)
    }
}
