/*
 * Declares what PageViewModelObserverExecutor needs from a page screen: its views, loaders,
 * lifecycle owner, activity and NavController. The executor can therefore wire any screen to a
 * PageViewModel without knowing its class.
 */
package ar.com.midarix.attv.android.myminerva.dynamicStripe

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.view.ui.FullScreenProgressHandler
import com.google.android.material.appbar.AppBarLayout

/** A screen that shows a page's stripes: the views and helpers PageViewModelObserverExecutor drives. */
interface PageViewModelObserver {
    val imageLoader: ImageLoader
    val fullScreenProgressHandler: FullScreenProgressHandler
    /**
     * The var members are state the screen holds that callers may change; the val members are only
     * read.
     */
    var transitionInProcess: Boolean
    val showParallaxAnimation: Boolean
    var positionDrawer: Int
    val noNetworkLayout: View
    val btnRetryNoNetwork: View
    val emptyStateLayout: ViewGroup
    val progressLoading: View
    val clSections: ViewGroup
    val emptyStateTxt: View
    val btnRetry: View
    val lifecycleOwner: LifecycleOwner
    val activity: AppCompatActivity
    val verticalStripesRV: RecyclerView
    val topAppBar: AppBarLayout
    /**
     * The executor wires both btnRetry and btnRetryNoNetwork to this listener.
     */
    val onRetryClickedListener: OnRetryClickedListener
    val navController: NavController
    var relatedPackId: String?
    val marginTopDumbView: View?
}
