// Stand-in for the discovery of a cast receiver on the local network, as the cast framework's
// discovery reports it (no receiver can be discovered here): a media route provider that publishes
// one cast route for a receiver device (stubs.cast.CastReceiverDevice), whose extras carry the
// device's CastDevice (id, name, model); the route is connected while it is selected.
package stubs.cast

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle

import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter

import com.google.android.gms.cast.CastMediaControlIntent

class CastReceiverStandIn(context: Context, val receiver: CastReceiverDevice) : MediaRouteProvider(context) {

    /** Whether the app selected (connected to) this receiver's route. */
    var selected = false
        private set

    init {
        publish()
    }

    private fun publish() {
        val extras = Bundle().also { receiver.castDevice().putInBundle(it) }
        val route = MediaRouteDescriptor.Builder(receiver.deviceId, receiver.friendlyName)
            .setDescription(receiver.modelName)
            .addControlFilter(IntentFilter().apply {
                addCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
            })
            .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
            .setConnectionState(if (selected) MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED else MediaRouter.RouteInfo.CONNECTION_STATE_DISCONNECTED)
            .setEnabled(true)
            .setExtras(extras)
            .build()
        descriptor = MediaRouteProviderDescriptor.Builder().addRoute(route).build()
    }

    companion object {
        /**
         * Puts the receiver on this run's network: its route, on this run's media router (the host
         * keeps the router of an earlier run, with that run's Application; a new process would not).
         */
        fun onNetwork(context: Context, receiver: CastReceiverDevice): CastReceiverStandIn {
            val router = newRouter(context)
            return CastReceiverStandIn(context, receiver).also { router.addProvider(it) }
        }

        /** A new media router for this run's Application, in place of the one an earlier run left. */
        fun newRouter(context: Context): MediaRouter {
            MediaRouter::class.java.getDeclaredField("sGlobal").apply { isAccessible = true }.set(null, null)
            return MediaRouter.getInstance(context)
        }
    }

    override fun onCreateRouteController(routeId: String): RouteController = object : RouteController() {
        override fun onSelect() {
            selected = true
            publish()
        }

        override fun onUnselect() {
            selected = false
            publish()
        }
    }
}
