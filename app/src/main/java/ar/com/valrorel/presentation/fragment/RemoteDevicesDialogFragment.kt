/*
 * Shows the cast devices the media router knows when the view is created, one row per route that
 * carries a cast device. While the view exists, it listens for route selection on the default
 * media receiver. When a cast route is selected, the callback stores the route id, clears the
 * user-disconnected flag and closes the dialog. The callback is added in onViewCreated and removed
 * in onDestroyView. Any dismissal tells the facade the devices dialog is closed.
 */
package ar.com.valrorel.presentation.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.adapters.remoteDevices.RemoteDevicesAdapter
import ar.com.midarix.attv.android.myminerva.models.CastDeviceModel
import ar.com.midarix.attv.android.myminerva.utils.parseToInt
import ar.com.valrorel.StoreCast
import ar.com.valrorel.playback.cast.R
import ar.com.valrorel.presentation.facade.CastFacade
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.CastMediaControlIntent
import org.koin.android.ext.android.inject

/**
 * The cast devices found on the network; tapping one connects to it (selects its route), which is
 * kept so a dropped session can be resumed on it. The dialog closes once a device is chosen.
 */
class RemoteDevicesDialogFragment : DialogFragment() {

    private val castFacade: CastFacade by inject()
    private lateinit var router: MediaRouter

    private val callback = object : MediaRouter.Callback() {
        override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
            // Routes whose extras hold no cast device are ignored, so nothing is stored and the
            // dialog stays open.
            if (CastDevice.getFromBundle(route.extras) == null) return
            // The route id and the cleared disconnect flag are both saved before the dialog
            // closes, so the stored state is set even though the fragment goes away next.
            StoreCast.saveCastSelectedRoute(requireContext().applicationContext, route.id)
            StoreCast.saveUserDisconnectCast(requireContext().applicationContext, false)
            // dismissAllowingStateLoss lets the dialog close even if the selection arrives after
            // the fragment's state was saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_remote_devices, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        router = MediaRouter.getInstance(requireContext())
        // The list given to the adapter is built once, here; routes without a cast device in their
        // extras are dropped.
        val devices = router.routes.mapNotNull { route ->
            CastDevice.getFromBundle(route.extras)?.let {
                CastDeviceModel(it.deviceId.parseToInt(), it.friendlyName, it.modelName, route)
            }
        }
        view.findViewById<RecyclerView>(R.id.remoteDevicesList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = RemoteDevicesAdapter(devices, router)
        }
        // The empty notice shows only when no route had a cast device at view creation.
        view.findViewById<View>(R.id.remoteDevicesEmpty).visibility = if (devices.isEmpty()) View.VISIBLE else View.GONE
        // The selector limits the callback to routes that support the default media receiver
        // application.
        router.addCallback(
            MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
                .build(),
            callback
        )
    }

    override fun onDestroyView() {
        // Removing the callback mirrors its addition in onViewCreated, so no selection reaches a
        // fragment whose view is gone.
        router.removeCallback(callback)
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        castFacade.closeCastDevicesDialog()
        super.onDismiss(dialog)
    }
}
