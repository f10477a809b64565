/*
 * Shows each cast device found by name and model, and on a tap asks the given MediaRouter to
 * select that device's route. The device list is fixed when the adapter is built.
 */
package ar.com.midarix.attv.android.myminerva.adapters.remoteDevices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.mediarouter.media.MediaRouter
import androidx.recyclerview.widget.RecyclerView

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.CastDeviceModel

/** The cast devices found, by name and model; a tap connects to the device (selects its route). */
class RemoteDevicesAdapter(
    private val devices: List<CastDeviceModel>,
    private val router: MediaRouter
) : RecyclerView.Adapter<RemoteDevicesAdapter.DeviceViewHolder>() {

    class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.remoteDeviceName)
        val model: TextView = view.findViewById(R.id.remoteDeviceModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DeviceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_remote_device, parent, false))

    override fun getItemCount() = devices.size

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = devices[position]
        holder.name.text = device.friendlyName
        holder.model.text = device.deviceModel
        // The click is set again on every bind, so a recycled row selects the route of the device
        // it now shows.
        holder.itemView.setOnClickListener { router.selectRoute(device.route) }
    }
}
