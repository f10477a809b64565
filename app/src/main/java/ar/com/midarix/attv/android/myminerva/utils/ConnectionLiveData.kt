/*
 * Posts a ConnectionModel only while the LiveData has active observers. onActive posts the current
 * state at once and registers a default network callback; onInactive unregisters it. Every
 * callback event re-reads the active network's capabilities rather than using the network passed
 * in.
 */
package ar.com.midarix.attv.android.myminerva.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import androidx.lifecycle.LiveData

import ar.com.midarix.attv.android.myminerva.models.ConnectionModel

/**
 * The device's network state while observed: connected or not, with the type of the connection
 * (WIFI_DATA 10, MOBILE_DATA 11).
 */
class ConnectionLiveData(context: Context) : LiveData<ConnectionModel>() {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = update()
        override fun onLost(network: Network) = update()
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = update()
    }

    override fun onActive() {
        update()
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(callback)
    }

    private fun update() {
        // With no active network the capabilities are null, which gives type 0 and not connected.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        val type = when {
            capabilities == null -> 0
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> WIFI_DATA
            // Wi-Fi is checked first, so a network with both transports reports WIFI_DATA. Any
            // other transport, such as Ethernet, gives type 0 while still counting as connected.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> MOBILE_DATA
            else -> 0
        }
        // postValue is used because network callbacks run off the main thread. Posts that arrive
        // close together may be merged, so observers see the latest one.
        postValue(ConnectionModel(type, capabilities != null))
    }

    companion object {
        const val WIFI_DATA = 10
        const val MOBILE_DATA = 11
    }
}
