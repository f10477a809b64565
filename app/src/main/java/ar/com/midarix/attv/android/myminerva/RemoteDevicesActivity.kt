/*
 * Lists Cast devices taken from the MediaRouter's current routes and closes itself as soon as a
 * cast connection is reported. onCreate fills the shared devices list before setupRecycler hands
 * that same list to the adapter, so the adapter starts with the filled list. The CastDiscovery
 * lifecycle observer is attached only while the NEW_CAST feature flag is off.
 */
package ar.com.midarix.attv.android.myminerva

import android.os.Build
import android.os.Bundle
import androidx.mediarouter.media.MediaRouter
import androidx.recyclerview.widget.LinearLayoutManager
import ar.com.midarix.attv.android.myminerva.adapters.remoteDevices.RemoteDevicesAdapter
import ar.com.midarix.attv.android.myminerva.cast.CastDiscovery
import ar.com.midarix.attv.android.myminerva.cast.CastInstance
import ar.com.midarix.attv.android.myminerva.databinding.ActivityRemoteDevicesBinding
import ar.com.midarix.attv.android.myminerva.models.AnalyticsScreenView
import ar.com.midarix.attv.android.myminerva.models.CastDeviceModel
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.RemoteDevicesManager
import ar.com.midarix.attv.android.myminerva.utils.parseToInt
import com.google.android.gms.cast.CastDevice
import java.util.Locale

class RemoteDevicesActivity : CastInstance() {
    private lateinit var viewBinding: ActivityRemoteDevicesBinding
    private val devices = mutableListOf<CastDeviceModel>()

    private val router = MediaRouter.getInstance(this)
    private val castDiscovery = CastDiscovery(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityRemoteDevicesBinding.inflate(layoutInflater)
        analyticsScreenView = AnalyticsScreenView(this, "")
        // Locale.ROOT keeps the uppercase result the same whatever the device language; a Turkish
        // locale, for example, would otherwise turn i into a dotted capital İ.
        viewBinding.deviceName?.text =
            Build.MODEL.uppercase(Locale.ROOT).trim()

        setContentView(viewBinding.root)

        setupObservers()
        setupCloseListener()
        getDevices()
        setupRecycler()

        if (!ConfigManager.isFeatureFlagEnabled("NEW_CAST")) lifecycle.addObserver(castDiscovery)
    }

    private fun setupRecycler() {
        viewBinding.devicesRecyclerView?.layoutManager = LinearLayoutManager(this)
        viewBinding.devicesRecyclerView?.adapter = RemoteDevicesAdapter(devices, router)
    }

    private fun getDevices() {
        setupNetworkDevices()
    }

    private fun setupCloseListener() {
        viewBinding.closeBtn?.setOnClickListener {
            // Closes the screen through the superclass's back handling.
            super.onBackPressed()
        }
    }

    private fun setupObservers() {
        // The connection state is observed with this activity as lifecycle owner, so the screen
        // finishes once a device reports connected.
        RemoteDevicesManager.isCastConnected().observe(this) { isConnected ->
            if (isConnected) finish()
        }
    }

    private fun setupNetworkDevices() {
        // This is a one-time snapshot taken in onCreate, so routes that appear later are not
        // added. CastDevice.getFromBundle returns null for routes that are not Cast devices, and
        // those routes are skipped.
        for (route in router.routes) {
            val device = CastDevice.getFromBundle(route.extras)
            device?.let {
                val id = device.deviceId.parseToInt()
                val friendlyName = device.friendlyName
                val deviceModel = device.modelName
                devices.add(CastDeviceModel(id, friendlyName, deviceModel, route))
            }
        }
    }
}
