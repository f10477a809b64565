package ar.com.midarix.attv.android.myminerva.dip

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.view.DIPFragment
import ar.com.midarix.attv.android.myminerva.utils.Store
import okhttp3.OkHttpClient
import okhttp3.Request
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A stripe item of the home opens its detail (DIPFragment in the home's graph) with the content
 * from the stand-in; a rental past its due date offers the rent again; its My list button adds it to
 * the profile's list and takes it off.
 */
@RunWith(RobolectricTestRunner::class)
class DetailScreenTest : WithStandIn() {
    @Test
    fun aStripeItemOpensItsDetail() {
        val activity = TestSignIn.home(server, "Código nocturno")
        val root = { activity.window.decorView }

        tap(root(), "Código nocturno")
        val detail = waitFor(root, "Un programador descubre un mensaje oculto.")

        val host = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
        assertTrue(host.toString(), host.any { it is DIPFragment })
        assertTrue(detail.toString(), detail.containsAll(listOf("Código nocturno", "Un programador descubre un mensaje oculto.", "Alquilar", "ATP")))

        // its My list button adds it to the profile's list at the stand-in, and a second tap takes it off
        val myList = root().findViewById<View>(R.id.dipButtonMyList)
        myList.performClick()
        assertTrue(inMyList(true))
        // the view model takes the answer on the main thread, and then the button shows the title is in the list
        val added = activity.getDrawable(R.drawable.ic_add_my_list)!!.constantState
        assertTrue(until { myList.findViewById<ImageView>(R.id.imgDipButtons).drawable?.constantState == added })
        myList.performClick()
        assertTrue(inMyList(false))
    }

    /** A title added to My list shows the pack's error (A800, no offer for the line) once when played, not once per time its content was shown. */
    @Test
    fun aPackErrorAfterAddingToMyListShowsOnce() {
        Store.putString("email", "1155550000")
        val activity = TestSignIn.home(server, "Montaña roja", "1155550000", "linea123")
        val root = { activity.window.decorView }
        tap(root(), "Montaña roja")
        waitFor(root, "Ver")
        val myList = root().findViewById<View>(R.id.dipButtonMyList)
        myList.performClick()
        val added = activity.getDrawable(R.drawable.ic_add_my_list)!!.constantState
        assertTrue(until { myList.findViewById<ImageView>(R.id.imgDipButtons).drawable?.constantState == added })

        tap(root(), "Ver")
        repeat(60) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val overlays = (0 until content.childCount).map { content.getChildAt(it) }.filter { view -> shown(view).any { it is ProgressBar } }
        assertEquals(1, overlays.size)
    }

    /** Runs the main looper until the profile's list at the stand-in holds (or no longer holds) the title. */
    private fun inMyList(held: Boolean): Boolean {
        val request = Request.Builder().url(server.url() + "/api/favorites").header("Authorization", Store.getAccountJWT()).build()
        return until { OkHttpClient().newCall(request).execute().use { it.body!!.string() }.contains("Código nocturno") == held }
    }
}
