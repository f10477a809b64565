// Stand-in for a cast receiver on the local network, as the cast framework's discovery reports it
// (no receiver can be discovered here): a media route provider that publishes one cast route whose
// extras carry the receiver's CastDevice (id, name, model), and that records the route's selection.
package stubs.cast

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle

import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter

import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.CastMediaControlIntent

class CastReceiverStandIn(
    context: Context,
    val deviceId: String,
    val friendlyName: String,
    val modelName: String
) : MediaRouteProvider(context) {

    /** Whether the app selected (connected to) this receiver's route. */
    var selected = false
        private set

    init {
        val extras = Bundle().also { castDevice().putInBundle(it) }
        val route = MediaRouteDescriptor.Builder(deviceId, friendlyName)
            .setDescription(modelName)
            .addControlFilter(IntentFilter().apply {
                addCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
            })
            .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
            .setEnabled(true)
            .setExtras(extras)
            .build()
        descriptor = MediaRouteProviderDescriptor.Builder().addRoute(route).build()
    }

    override fun onCreateRouteController(routeId: String): RouteController = object : RouteController() {
        override fun onSelect() {
            selected = true
        }

        override fun onUnselect() {
            selected = false
        }
    }

    /** The CastDevice the framework's discovery would make for this receiver (its constructor is not public). */
    private fun castDevice(): CastDevice {
        val constructor = CastDevice::class.java.declaredConstructors.first { it.parameterTypes.size > 10 }
        constructor.isAccessible = true
        val args = constructor.parameterTypes.mapIndexed { i, type ->
            when {
                i == 0 -> deviceId
                i == 1 -> "127.0.0.1"
                i == 2 -> friendlyName
                i == 3 -> modelName
                i == 4 -> "1.0"
                type == Int::class.javaPrimitiveType -> 0
                type == Boolean::class.javaPrimitiveType -> false
                type == java.util.List::class.java -> emptyList<Any>()
                else -> null
            }
        }
        return constructor.newInstance(*args.toTypedArray()) as CastDevice
    }
}
