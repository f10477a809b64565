/*
 * Opens the home through TestSignIn and walks the profile screen into my account and back. It then
 * closes the session and checks what Store keeps and which activity is started next.
 */
package ar.com.midarix.attv.android.myminerva.myAccount

import android.view.View
import android.widget.TextView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.midarix.attv.android.myminerva.login.PreLoginActivity
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home's profile item opens the profile screen; my account is one of its items, and closing the session forgets the login and goes back to the login. */
@RunWith(RobolectricTestRunner::class)
class NewProfileTest : WithStandIn() {
    @Test
    fun theProfileScreenOpensMyAccountAndClosesTheSession() {
        // The email and country are put in Store before the home starts; the account screen is
        // expected to show that email, and the country is expected to remain after the session
        // closes.
        Store.putString("email", "ana@example.com")
        Store.country = "AR"
        val activity = TestSignIn.home(server)
        // findViewById returns null while a screen is not shown yet, so text is nullable, and each
        // until polls it until the expected value appears.
        fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()
        activity.findViewById<View>(R.id.profileHome).performClick()
        until { text(R.id.txtNameProfile) == "Ana" }
        assertEquals("Ana", text(R.id.txtNameProfile))

        activity.findViewById<View>(R.id.myAccountProfile).performClick()
        until { text(R.id.textEmail) == "ana@example.com" }
        assertEquals("ana@example.com", text(R.id.textEmail))
        // Back leaves my account; until then waits for the profile screen's close-session item to
        // be found again before it is clicked.
        activity.onBackPressedDispatcher.onBackPressed()
        until { activity.findViewById<View>(R.id.closeSessionProfile) != null }

        activity.findViewById<View>(R.id.closeSessionProfile).performClick()
        until { activity.isFinishing }
        // Closing the session is expected to clear the stored login model but to keep the country.
        assertNull(Store.getStoredLoginModelOrNull())
        // the next login checks the country the start found
        assertEquals("AR", Store.country)
        // The next started activity is read from the application's shadow, and it must be
        // PreLoginActivity with CLOSED_SESSION as its serializable LOGIN_TYPE_EXTRA.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PreLoginActivity::class.java.name, started.component?.className)
        assertEquals(PreLoginActivity.LoginType.CLOSED_SESSION, started.getSerializableExtra("LOGIN_TYPE_EXTRA"))
        assertTrue(activity.isFinishing)
    }
}
