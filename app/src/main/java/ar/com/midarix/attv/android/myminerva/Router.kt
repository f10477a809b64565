package ar.com.midarix.attv.android.myminerva

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkBuilder

import ar.com.midarix.attv.android.myminerva.fragments.PageFragmentArgs

import ar.com.midarix.attv.android.myminerva.home.HomeActivity

/**
 * Routes of the logged-in app: the nav graph that HomeActivity hosts and the way back to its
 * start.
 */
class Router(private val activity: AppCompatActivity) {

    /** Opens HomeActivity at the graph's start, closing the screens above it. */
    fun goToHome(from: Activity = activity) {
        from.startActivity(
            Intent(from, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * The account's subscriptions: the account screen asked for its subscription tab (as the
     * pack screens' back does); the account screen shows the account when it has no such tab.
     */
    fun goToSubscriptions() {
        activity.startActivity(Intent(activity, MyAccountActivity::class.java).putExtra("ShowSubscriptionTab", true))
    }

    /** The page [pageId] of the home graph, from a screen of another tab. */
    fun goToDynamicPageFromAnotherTab(pageId: String, navController: NavController) {
        navController.navigate(R.id.go_to_page, PageFragmentArgs(pageId).toBundle())
    }

    companion object {
        /** The nav graph HomeActivity hosts (under res/xml: the build's aapt 1 knows no navigation type). */
        val navGraph: Int get() = R.xml.home_graph

        @JvmName("navGraphId")
        fun getNavGraph(): Int = navGraph

        /** My contents in the logged-in app (HomeActivity's graph), from a screen that closes itself. */
        fun goToMyContents(context: Context) {
            NavDeepLinkBuilder(context)
                .setComponentName(HomeActivity::class.java)
                .setGraph(navGraph)
                .setDestination(R.id.my_contents_fragment)
                .createTaskStackBuilder()
                .startActivities()
        }
    }
}
