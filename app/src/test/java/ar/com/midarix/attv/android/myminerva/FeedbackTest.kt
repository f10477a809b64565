package ar.com.midarix.attv.android.myminerva

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.flowserver.FlowServer
import java.net.URI

/** The feedback screen: a rating and a comment reach the stand-in's feedback store, and the screen thanks the user. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val server = FlowServer.start(0).also { System.setProperty("standin.url", it.url()) }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test
    fun aRatedCommentIsSavedAndThanked() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val send = activity.findViewById<Button>(R.id.btnSend)
        (activity.findViewById<ViewGroup>(R.id.ratesContainer)).getChildAt(1).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.contentSelectOption).visibility)

        activity.findViewById<EditText>(R.id.feedbackComment).setText("   ")
        assertTrue(!send.isEnabled)
        activity.findViewById<EditText>(R.id.feedbackComment).setText("Se corta el vivo")
        assertTrue(send.isEnabled)
        send.performClick()

        val end = System.currentTimeMillis() + 5_000
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(activity.getString(R.string.feedback_message_sent_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        val saved = URI(server.url() + "/feedback/feedback").toURL().readText()
        assertTrue(saved, saved.contains("Se corta el vivo") && saved.contains(activity.getString(R.string.rate_message_2)))
    }
}
