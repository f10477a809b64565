/*
 * Checks the feedback screen end to end: picking a rating reveals the options area, a comment
 * enables sending, and the sent feedback is then read back from the server's feedback endpoint as
 * text.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.dip.await
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.net.URI

/** The feedback screen: a rating and a comment reach the stand-in's feedback store, and the screen thanks the user. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest : WithStandIn() {
    @Test
    fun aRatedCommentIsSavedAndThanked() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val send = activity.findViewById<Button>(R.id.btnSend)
        (activity.findViewById<ViewGroup>(R.id.ratesContainer)).getChildAt(1).performClick()
        // Tapping the second rate must make the options area visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.contentSelectOption).visibility)

        // A comment of only spaces must leave the send button disabled.
        activity.findViewById<EditText>(R.id.feedbackComment).setText("   ")
        assertTrue(!send.isEnabled)
        activity.findViewById<EditText>(R.id.feedbackComment).setText("Se corta el vivo")
        assertTrue(send.isEnabled)
        send.performClick()

        // Sending must end in an alert dialog titled with the sent message title.
        assertEquals(activity.getString(R.string.feedback_message_sent_title), shadowOf(await { ShadowAlertDialog.getLatestAlertDialog() }).title)
        val saved = URI(server.url() + "/feedback/feedback").toURL().readText()
        // The text of the tapped rate, rate_message_2, must be stored next to the comment; saved
        // doubles as the failure message.
        assertTrue(saved, saved.contains("Se corta el vivo") && saved.contains(activity.getString(R.string.rate_message_2)))
    }
}
