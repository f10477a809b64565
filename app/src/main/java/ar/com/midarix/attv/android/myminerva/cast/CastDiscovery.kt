package ar.com.midarix.attv.android.myminerva.cast

import android.content.Context

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter

import ar.com.midarix.attv.android.myminerva.utils.RemoteDevicesManager

import com.google.android.gms.cast.CastMediaControlIntent

/**
 * Looks for cast devices on the network while started (actively, so new receivers show up) and
 * tells RemoteDevicesManager when a cast route is selected or unselected. As a lifecycle observer
 * it runs between its owner's start and stop.
 */
class CastDiscovery(context: Context) : DefaultLifecycleObserver {
    private val router = MediaRouter.getInstance(context)
    private val selector = MediaRouteSelector.Builder()
        .addControlCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
        .build()

    private val callback = object : MediaRouter.Callback() {
        override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
            RemoteDevicesManager.setCastConnected(route.matchesSelector(selector))
        }

        override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
            RemoteDevicesManager.setCastConnected(false)
        }
    }

    fun start() {
        router.addCallback(selector, callback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN)
    }

    fun stop() {
        router.removeCallback(callback)
    }

    override fun onStart(owner: LifecycleOwner) = start()

    override fun onStop(owner: LifecycleOwner) = stop()
}
