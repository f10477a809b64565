/*
 * Checks the signed-in home in three ways. It reads the home's stripes and uses the page picker
 * dialog to open another page and come back. It re-creates the activity and checks that a bottom
 * tab still navigates. It connects a cast route and then disconnects it over an open detail, and
 * watches the back view model's LiveData change.
 */
package ar.com.midarix.attv.android.myminerva.home

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.texts
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.valrorel.presentation.facade.CastFacade
import ar.com.valrorel.presentation.facade.CastState
import ar.com.valrorel.presentation.viewmodel.HomeActivityBackViewModel
import androidx.mediarouter.media.MediaRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.cast.CastReceiverDevice
import stubs.cast.CastReceiverStandIn

/**
 * A signed-in user's home shows the navigation panel's home page with its stripes, from the
 * stand-in's pages and catalogue; the page picker lists the panel's items and opens the chosen
 * page.
 */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest : WithStandIn() {
    @Test
    fun theHomeShowsTheHomePageStripesAndThePickerOpensAnotherPage() {
        val activity = TestSignIn.home(server, "El último tren")
        val root = { activity.window.decorView }

        // The texts are read without waiting.
        val home = texts(root())
        assertTrue(home.toString(), home.containsAll(listOf("Home", "Featured", "Movies", "Channels", "El último tren", "Canal Noticias")))

        // Clicking the page title opens the picker as a DialogFragment among the nav host's child
        // fragments.
        root().findViewById<TextView>(R.id.item_page_title).performClick()
        // The dialog's fragment transaction only runs once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // single fails if there is no DialogFragment or more than one.
        val picker = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<DialogFragment>().single()
        val options = texts(picker.requireView())
        // The list must match exactly and in order, with the bullet marking the current page.
        assertEquals(listOf("• Home", "Movies and series", "Search"), options)

        (picker.requireView() as ViewGroup).getChildAt(1).performClick()
        val page = waitFor(root, "Series")
        assertTrue(page.toString(), page.containsAll(listOf("Movies and series", "Movies", "Series")))

        // back from the page shows the home, which doesn't take the old pick again
        activity.onBackPressedDispatcher.onBackPressed()
        val back = waitFor(root, "Featured")
        assertTrue(back.toString(), back.contains("Featured") && !back.contains("Series"))
    }

    /** Re-created (a rotation), the home keeps its graph: a tab still opens its screen. */
    @Test
    fun aRecreatedHomeStillOpensItsTabs() {
        // Sign-in and the online state are set up directly, and HomeActivity is built with no
        // intent.
        TestSignIn.signIn(server)
        TestSignIn.online()
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        waitFor({ controller.get().window.decorView }, "Featured")
        // recreate destroys the activity and builds a new one, as a configuration change does; the
        // new instance is the one checked.
        val home = controller.recreate().get()

        // Setting selectedItemId runs the item-selected listener as a tap on the tab would.
        home.findViewById<BottomNavigationView>(R.id.bottom_nav_home).selectedItemId = R.id.my_contents_graph
        shadowOf(Looper.getMainLooper()).idle()
        val navHost = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.my_contents_fragment, navHost.navController.currentDestination?.id)
    }

    /** A cast session left while the home shows a detail is told to the detail, so the home takes the back button again. */
    @Test
    fun aCastSessionLeftOverADetailGivesTheHomeTheBackButton() {
        val app = RuntimeEnvironment.getApplication()
        // The cast receiver is put on the network before the home is built, so its route exists
        // when MediaRouter is queried.
        CastReceiverStandIn.onNetwork(app, CastReceiverDevice("4711", "Living room TV", "Chromecast"))
        val activity = TestSignIn.home(server, "Código nocturno")
        val root = { activity.window.decorView }
        tap(root(), "Código nocturno")
        waitFor(root, "Un programador descubre un mensaje oculto.")
        // The LiveData is read from the activity's HomeActivityBackViewModel through Koin, and it
        // must be false while the detail shows.
        val back = activity.getViewModel<HomeActivityBackViewModel>().isCastDisconnectedLiveData()
        assertEquals(false, back.value)

        val facade = GlobalContext.get().get<CastFacade>()
        // Selecting the route by its name starts the session, and the state only updates after the
        // main looper is idled.
        MediaRouter.getInstance(app).routes.first { it.name == "Living room TV" }.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CastState.Connected, facade.state.value)
        facade.disconnect()
        shadowOf(Looper.getMainLooper()).idle()
        // Disconnecting must flip the LiveData to true.
        assertEquals(true, back.value)
    }
}
