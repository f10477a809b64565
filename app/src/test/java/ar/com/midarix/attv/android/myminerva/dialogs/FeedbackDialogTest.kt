/*
 * Hosts FeedbackFragment on a bare FragmentActivity. The first showing, after one counted login,
 * is dismissed with "not now" and must reset the login count to 0. The second picks the angry
 * face, so a comment box appears and send stays disabled until text is typed. After sending, the
 * test polls the server's feedback store for the comment and checks the rating stored.
 */
package ar.com.midarix.attv.android.myminerva.dialogs

import ar.com.midarix.attv.android.myminerva.dip.await
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URI

/** The app's rating dialog: a low face asks for a comment that reaches the feedback store; "not now" counts the logins again. */
@RunWith(RobolectricTestRunner::class)
class FeedbackDialogTest : WithStandIn() {
    /**
     * Idling commits the fragment transaction, so requireView has a view right after show returns.
     */
    private fun show(activity: FragmentActivity) = FeedbackFragment().also {
        it.show(activity.supportFragmentManager, "feedback")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aLowRatingSendsItsCommentAndNotNowCountsAgain() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The dialog inflated later takes this AppCompat theme from the activity.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        // Counts one login first, so a reset to 0 after "not now" is observable.
        Store.feedbackState.trackOnLogin()
        val later = show(activity).requireView()
        later.findViewById<View>(R.id.textview_feedback_cancel).performClick()
        assertEquals(0, Store.getInt("feedbackLogins"))

        val dialog = show(activity).requireView()
        val send = dialog.findViewById<View>(R.id.textview_feedback_send)
        dialog.findViewById<View>(R.id.layout_angry_face).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.layout_feedback_comment_box).visibility)
        // Send stays disabled while the comment is empty and turns enabled once it has text.
        assertFalse(send.isEnabled)
        dialog.findViewById<EditText>(R.id.edittext_feedback_comment).setText("La guía tarda")
        assertTrue(send.isEnabled)
        send.performClick()

        // The block gives null until the store's text holds the comment, which makes the send's
        // network call awaitable.
        val saved = await { URI(server.url() + "/feedback/ratethisapp").toURL().readText().takeIf { it.contains("La guía tarda") } }
        // The saved entry holds both the typed comment and the rate_message_1 text.
        assertTrue(saved, saved.contains("La guía tarda") && saved.contains(activity.getString(R.string.rate_message_1)))
        // feedbackRating stores the chosen face's view id, not a score.
        assertEquals(R.id.layout_angry_face, Store.getInt("feedbackRating"))
    }
}
