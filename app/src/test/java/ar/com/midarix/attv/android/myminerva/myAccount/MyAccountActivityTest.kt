/*
 * Starts MyAccountActivity with the settings extra and checks that the nav host shows
 * NewSettingsFragment, then recreates the activity and checks the destination that was restored.
 */
package ar.com.midarix.attv.android.myminerva.myAccount

import android.content.Intent
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import ar.com.midarix.attv.android.myminerva.MyAccountActivity
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.myAccount.settings.NewSettingsFragment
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

/** The account screen the detail opens for its wifi-only question starts on the settings. */
@RunWith(RobolectricTestRunner::class)
class MyAccountActivityTest {

    @After
    fun tearDown() {
        // stopKoin tears down the global Koin context after each test, since startKoin throws if a
        // context is already running when the next test's application starts.
        stopKoin()
    }

    @Test
    fun theSettingsTabOpensTheSettings() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MyAccountActivity::class.java).putExtra("SHOW_SETTINGS_TAB", true)
        val controller = Robolectric.buildActivity(MyAccountActivity::class.java, intent).setup()
        // Idling the main looper runs the posted navigation, so the primary fragment is set before
        // the check.
        shadowOf(Looper.getMainLooper()).idle()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.my_account_container) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is NewSettingsFragment)
        // re-created (a rotation): the restored host still has its graph and its settings
        val again = controller.recreate().get().supportFragmentManager.findFragmentById(R.id.my_account_container) as NavHostFragment
        assertEquals(R.id.new_settings_fragment, again.navController.currentDestination?.id)
    }
}
