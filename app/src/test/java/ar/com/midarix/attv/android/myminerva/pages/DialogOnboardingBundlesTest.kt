/*
 * Shows the bundles onboarding dialog in a bare AppCompatActivity and walks its pages by tapping
 * buttons by their text. After each tap it checks the page's text and the indicator position.
 * Closing from the last page must record the showing in Store.
 */
package ar.com.midarix.attv.android.myminerva.pages

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.texts
import ar.com.midarix.attv.android.myminerva.utils.Store
import com.rd.PageIndicatorView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The bundles' onboarding dialog: Siguiente and Anterior move through its three pages with the
 * indicator, the last page's button closes it and counts one more showing.
 */
@RunWith(RobolectricTestRunner::class)
class DialogOnboardingBundlesTest {

    @After
    fun tearDown() {
        // stopKoin clears the global Koin context, so a later test in the same process can start
        // its own.
        stopKoin()
    }

    @Test
    fun thePagesGoBackAndForthAndTheLastCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = DialogOnboardingBundlesFragment().also { it.show(activity.supportFragmentManager, "onboarding") }
        // show() commits its transaction asynchronously, and idling the main looper runs it, so
        // the dialog exists before requireDialog is called.
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireDialog().window!!.decorView
        val indicator = root.findViewById<PageIndicatorView>(R.id.indicatorOnboardingBundles)
        // Three pages in all, with the first page's title on screen at the start.
        assertTrue("Sumá paquetes a tu plan" in texts(root) && indicator.count == 3)

        tap(root, "Siguiente")
        // Selection is zero-based, so the second page is 1 and the third is 2.
        assertTrue("Todo en un solo lugar" in texts(root) && indicator.selection == 1)
        tap(root, "Anterior")
        assertTrue("Sumá paquetes a tu plan" in texts(root) && indicator.selection == 0)
        tap(root, "Siguiente")
        tap(root, "Siguiente")
        assertTrue("Cuando quieras" in texts(root) && indicator.selection == 2)
        // The last page's button carries its own label, and tapping it dismisses the dialog.
        tap(root, "Entendido")

        // After dismissal the fragment may already have dropped its dialog, so a null dialog
        // passes as well as a hidden one.
        assertTrue(dialog.dialog == null || !dialog.requireDialog().isShowing)
        // One showing gives a counter of 1, so the counter must start at 0 in this test.
        assertEquals(1, Store.getInt("onboardingBundlesCounter"))
        assertTrue(Store.getBoolean("onboardingBundlesShowedThisSession"))
    }
}
