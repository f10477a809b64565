/*
 * Points the app's Retrofit at this test's server, opens a page whose stripe has See all, and
 * checks the poster grid that opens. It then starts FiltersActivity for a result, picks a genre,
 * and hands the result back to the home by hand. The grid must then narrow to that genre, and one
 * of its series must open a detail with episodes. A second test drives FiltersActivity through
 * FiltersContract directly and checks the active filter list it returns.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.app.Activity
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import ar.com.midarix.attv.android.myminerva.FiltersActivity
import ar.com.midarix.attv.android.myminerva.api.APIGateway
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.texts
import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.models.FilterContentsModel
import ar.com.midarix.attv.android.myminerva.view.ui.contracts.FiltersContract
import ar.com.midarix.attv.android.myminerva.view.ui.contracts.FiltersContractModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A stripe's "see all" opens its grid of posters with the stripe's filter (the titles the stand-in
 * matches); the filters screen offers the categories those titles have, and applying a genre
 * leaves the grid with that genre's titles.
 */
@RunWith(RobolectricTestRunner::class)
class GOPFiltersTest : WithStandIn() {
    /** APIGateway builds its Retrofit once, at the first stand-in's address: each test here asks its own stand-in. */
    @Before
    fun apiGatewayAtThisStandIn() {
        // Reflection reads the static field that holds the delegate of APIGateway's lazily built
        // retrofitInstance.
        val retrofit = APIGateway::class.java.getDeclaredField("retrofitInstance\$delegate").apply { isAccessible = true }.get(null)
        // The delegate's _value field holds what it hands out, and it is overwritten with a copy
        // of the Retrofit using this server's base URL. APIGateway.retrofitInstance is read while
        // the arguments are evaluated, before set runs, so the delegate is already initialized and
        // cannot later replace the copy. Retrofit requires the base URL to end in "/".
        retrofit.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(retrofit, APIGateway.retrofitInstance.newBuilder().baseUrl(server.url() + "/api/").build())
    }

    @Test
    fun seeAllOpensTheFilteredGridAndAGenreNarrowsIt() {
        val home = TestSignIn.home(server)
        val root = home.window.decorView
        // The nav controller comes from the home's NavHostFragment, so the navigation below
        // happens inside the home's graph.
        val nav = (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        nav.navigate(R.id.go_to_page, PageFragmentArgs(itemId = "0", pageId = "200").toBundle())
        waitFor({ root }, "See all")
        tap(root, "See all")

        // Waiting for one title of the filtered grid also waits until the grid has loaded. El
        // último tren must be absent because the stripe's filter does not match it.
        val grid = waitFor({ root }, "Cocina abierta")
        assertTrue(grid.toString(), grid.containsAll(listOf("Barrio norte", "Cocina abierta", "1")))
        assertFalse(grid.contains("El último tren"))

        root.findViewById<View>(R.id.btnFiltersStoreFront).performClick()
        // nextStartedActivityForResult gives both the intent and its request code. The intent is
        // kept so the result can be handed back later.
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(FiltersActivity::class.java.name, started.intent.component?.className)
        val filters = Robolectric.buildActivity(FiltersActivity::class.java, started.intent).setup().get()
        // Only categories that the grid's titles have are offered, which is why Comedia is
        // expected to be missing.
        val offered = waitFor({ filters.window.decorView }, "Reality")
        assertTrue(offered.toString(), offered.containsAll(listOf("Géneros", "Drama", "Reality", "Tipo")))
        assertFalse(offered.contains("Comedia"))
        tap(filters.window.decorView, "Reality")
        // waitFor idles the main looper at least once, which lets the tap's pending work run
        // before Apply is pressed.
        waitFor({ filters.window.decorView }, "Reality")
        filters.findViewById<View>(R.id.btnApplyFilters).performClick()
        val result = shadowOf(filters)
        assertEquals(Activity.RESULT_OK, result.resultCode)

        // receiveResult matches the started intent to its request code and delivers the result to
        // the home, as if FiltersActivity had finished.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, result.resultIntent)
        // The grid reloads after the result arrives, so the wait needs the genre's title to be
        // present and the other title to be gone.
        until { texts(root).let { "Cocina abierta" in it && "Barrio norte" !in it } }
        val narrowed = texts(root)
        assertTrue(narrowed.toString(), narrowed.contains("Cocina abierta"))
        assertFalse(narrowed.toString(), narrowed.contains("Barrio norte"))
        // a series of the grid opens the series' detail, with its episodes
        tap(root, "Cocina abierta")
        assertTrue(waitFor({ root }, "Episodios").contains("Episodios"))
    }

    /** The on-demand store keeps its default active filter (702) when a choice leaves none active. */
    @Test
    fun theOnDemandStoreKeepsItsDefaultActiveFilter() {
        TestSignIn.signIn(server)
        TestSignIn.online()
        // The screen starts with active filter [0] for the On Demand store.
        val intent = FiltersContract().createIntent(RuntimeEnvironment.getApplication(),
            FiltersContractModel(FilterContentsModel(active = arrayListOf(0)), "On Demand", 0))
        val filters = Robolectric.buildActivity(FiltersActivity::class.java, intent).setup().get()
        waitFor({ filters.window.decorView }, "Drama")
        tap(filters.window.decorView, "Drama")
        // The view with id 102 must be disabled after the Drama tap before Apply is pressed.
        assertTrue(until { !filters.findViewById<View>(102).isEnabled })
        filters.findViewById<View>(R.id.btnApplyFilters).performClick()
        // parseResult returning null ends the test at the !! with a NullPointerException.
        val result = FiltersContract().parseResult(Activity.RESULT_OK, shadowOf(filters).resultIntent)!!
        // Although the intent started with [0], the result carries only [702].
        assertEquals(listOf(702), result.filters.active)
    }
}
