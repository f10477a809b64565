/*
 * Builds a bare AppCompatActivity, adds a NavHostFragment in a container with a generated id, and
 * sets the app's nav graph on it with a chosen start destination. It returns the controller and
 * the host, so that a test can open one screen of the graph directly.
 */
package ar.com.midarix.attv.android.myminerva.myAccount

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import ar.com.midarix.attv.android.myminerva.Router
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The home graph in an activity of its own, entered at destination (with args), as the account's screens are reached in it. */
internal fun homeGraphAt(destination: Int, args: Bundle? = null, theme: Int? = null): Pair<ActivityController<AppCompatActivity>, NavHostFragment> {
    val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    val activity = controller.get()
    // The theme is applied before any content view or fragment is added.
    theme?.let { activity.setTheme(it) }
    val container = FrameLayout(activity).apply { id = View.generateViewId() }
    activity.setContentView(container)
    val host = NavHostFragment()
    // commitNow attaches the host synchronously, so its navController is ready on the next line.
    activity.supportFragmentManager.beginTransaction().add(container.id, host).commitNow()
    // setStartDestination replaces the graph's own start, so args reach the chosen destination as
    // its arguments.
    host.navController.setGraph(host.navController.navInflater.inflate(Router.getNavGraph()).apply { setStartDestination(destination) }, args)
    return controller to host
}
