package ar.com.midarix.attv.android.myminerva.myAccount

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.EditText
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.models.Account
import ar.com.midarix.attv.android.myminerva.models.LoginModel
import ar.com.midarix.attv.android.myminerva.models.ParentalControl
import ar.com.midarix.attv.android.myminerva.myAccount.profiles.DialogActivateParentalControlFragment
import ar.com.midarix.attv.android.myminerva.myAccount.profiles.NewProfileFragmentDirections
import ar.com.midarix.attv.android.myminerva.utils.Store
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowProcess
import org.robolectric.Shadows.shadowOf

/** My account's parental control switch: turning it off asks the profile's PIN; a wrong PIN is refused. */
@RunWith(RobolectricTestRunner::class)
class ParentalPinTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun wrongPinIsRefusedAndTheRightOneGivesTemporaryAccess() {
        // A device on line: My account closes itself without network.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        // A process id as on a device (three wrong PINs mark the process by its id).
        ShadowProcess.setPid(4242)
        Store.storeLoginModel(LoginModel(lastSelectedAccount = Account(id = "p1", pin = "4321")))
        val parental: ParentalControlRepository = GlobalContext.get().get()
        runBlocking { parental.update(ParentalControl(parentalControlEnable = true, movieRating = 3)) }

        // The home graph, entered at the settings, then My account as the profile menu goes there.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        activity.supportFragmentManager.beginTransaction().add(container.id, host).commitNow()
        host.navController.graph = host.navController.navInflater.inflate(Router.getNavGraph())
            .apply { setStartDestination(R.id.new_settings_fragment) }
        host.navController.navigate(NewProfileFragmentDirections.goToNewMyAccount())
        idleUntil { activity.findViewById<Switch>(R.id.parentalControlSwitch)?.isChecked == true }
        val switch = activity.findViewById<Switch>(R.id.parentalControlSwitch)
        assertTrue(switch.isChecked)

        switch.isChecked = false
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = host.childFragmentManager.fragments.filterIsInstance<DialogActivateParentalControlFragment>().single()
        val pin = dialog.requireView().findViewById<EditText>(R.id.txtPin)
        val confirm = dialog.requireView().findViewById<Button>(R.id.btnSuccess)

        pin.setText("1111")
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Por favor, verificá tu PIN.", dialog.requireView().findViewById<TextInputLayout>(R.id.txtPinLayout).error)
        assertFalse(runBlocking { parental.getParentalControlAsync() }.temporalAccess)

        pin.setText("4321")
        confirm.performClick()
        idleUntil { runBlocking { parental.getParentalControlAsync() }.temporalAccess }
        assertTrue(runBlocking { parental.getParentalControlAsync() }.temporalAccess)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }
}
