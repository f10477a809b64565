package ar.com.midarix.attv.android.myminerva.dialogs

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.utils.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.flowserver.FlowServer
import java.net.URI

/** The app's rating dialog: a low face asks for a comment that reaches the feedback store; "not now" counts the logins again. */
@RunWith(RobolectricTestRunner::class)
class FeedbackDialogTest {
    private val server = FlowServer.start(0).also { System.setProperty("standin.url", it.url()) }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    private fun show(activity: FragmentActivity) = FeedbackFragment().also {
        it.show(activity.supportFragmentManager, "feedback")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aLowRatingSendsItsCommentAndNotNowCountsAgain() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        Store.feedbackState.trackOnLogin()
        val later = show(activity).requireView()
        later.findViewById<View>(R.id.textview_feedback_cancel).performClick()
        assertEquals(0, Store.getInt("feedbackLogins"))

        val dialog = show(activity).requireView()
        val send = dialog.findViewById<View>(R.id.textview_feedback_send)
        dialog.findViewById<View>(R.id.layout_angry_face).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.layout_feedback_comment_box).visibility)
        assertFalse(send.isEnabled)
        dialog.findViewById<EditText>(R.id.edittext_feedback_comment).setText("La guía tarda")
        assertTrue(send.isEnabled)
        send.performClick()

        val end = System.currentTimeMillis() + 5_000
        var saved = ""
        while (!saved.contains("La guía tarda") && System.currentTimeMillis() < end) {
            saved = URI(server.url() + "/feedback/ratethisapp").toURL().readText()
            Thread.sleep(50)
        }
        assertTrue(saved, saved.contains("La guía tarda") && saved.contains(activity.getString(R.string.rate_message_1)))
        assertEquals(R.id.layout_angry_face, Store.getInt("feedbackRating"))
    }
}
