/*
 * Starts the home graph at the settings, follows each of two settings rows to the screen it
 * starts, picks an option there and checks the settings' label afterwards. Robolectric records
 * started activities instead of launching them, so each is read from nextStartedActivity and built
 * by hand. The choice reaches the settings only through what that screen stores, and the settings'
 * labels change only after the controller is paused and resumed.
 */
package ar.com.midarix.attv.android.myminerva.myAccount

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.myAccount.profiles.NewProfileFragmentDirections
import ar.com.midarix.attv.android.myminerva.settingNetwork.SettingNetworkActivity
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.view.ui.QualityDownloadsActivity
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

/** The settings' download quality and data use: each screen stores the choice and the settings show it on return. */
@RunWith(RobolectricTestRunner::class)
class SettingsQualityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theChosenQualityIsShownBackInTheSettings() {
        val (controller, host) = homeGraphAt(R.id.new_settings_fragment)
        val activity = controller.get()
        host.navController.navigate(NewProfileFragmentDirections.goToNewSettings())
        shadowOf(Looper.getMainLooper()).idle()
        // Baja is shown before any quality has been chosen in this run.
        assertEquals("Baja", activity.findViewById<TextView>(R.id.qualityText).text.toString())

        activity.findViewById<View>(R.id.qualityLayout).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The intent is matched by component class name, so the quality row must start
        // QualityDownloadsActivity explicitly.
        assertEquals(QualityDownloadsActivity::class.java.name, started.component?.className)
        val quality = Robolectric.buildActivity(QualityDownloadsActivity::class.java, started).setup().get()
        quality.findViewById<RadioButton>(R.id.qualityHigh).performClick()
        // Choosing an option finishes the screen at once and stores "high" under
        // "downloadQuality".
        assertTrue(quality.isFinishing)
        assertEquals("high", Store.getString("downloadQuality"))

        // The label changes only after this pause and resume; without it the settings would still
        // show Baja.
        controller.pause().resume()
        assertEquals("Alta", activity.findViewById<TextView>(R.id.qualityText).text.toString())

        activity.findViewById<View>(R.id.clSetNetworkUse).performClick()
        val network = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SettingNetworkActivity::class.java.name, network.component?.className)
        val dataUse = Robolectric.buildActivity(SettingNetworkActivity::class.java, network).setup().get()
        dataUse.findViewById<RadioButton>(R.id.networkLow).performClick()
        assertTrue(dataUse.isFinishing)
        controller.pause().resume()
        // The low network option shows as Ahorro de datos once the settings are resumed again.
        assertEquals("Ahorro de datos", activity.findViewById<TextView>(R.id.txtTypeOfNetwork).text.toString())
    }
}
