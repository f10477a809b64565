package ar.com.midarix.attv.android.myminerva.myAccount

import android.os.Looper
import android.view.View
import android.widget.TextView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.home.HomeActivity
import ar.com.midarix.attv.android.myminerva.login.PreLoginActivity
import ar.com.midarix.attv.android.myminerva.utils.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.flowserver.FlowServer

/** The home's profile item opens the profile screen; my account is one of its items, and closing the session forgets the login and goes back to the login. */
@RunWith(RobolectricTestRunner::class)
class NewProfileTest {
    private val server = FlowServer.start(0)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test
    fun theProfileScreenOpensMyAccountAndClosesTheSession() {
        TestSignIn.signIn(server)
        Store.putString("email", "ana@example.com")
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        activity.findViewById<View>(R.id.profileHome).performClick()
        idle()
        assertEquals("Ana", activity.findViewById<TextView>(R.id.txtNameProfile).text.toString())

        activity.findViewById<View>(R.id.myAccountProfile).performClick()
        idle()
        assertEquals("ana@example.com", activity.findViewById<TextView>(R.id.textEmail).text.toString())
        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        activity.findViewById<View>(R.id.closeSessionProfile).performClick()
        idle()
        assertNull(Store.getStoredLoginModelOrNull())
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PreLoginActivity::class.java.name, started.component?.className)
        assertEquals(PreLoginActivity.LoginType.CLOSED_SESSION, started.getSerializableExtra("LOGIN_TYPE_EXTRA"))
        assertTrue(activity.isFinishing)
    }
}
