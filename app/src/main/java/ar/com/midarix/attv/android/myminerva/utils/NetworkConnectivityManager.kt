/*
 * Both checks read the active network's capabilities afresh on every call, through the application
 * context. With no active network, both return false.
 */
package ar.com.midarix.attv.android.myminerva.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import ar.com.midarix.attv.android.myminerva.FlowApp

/**
 * Answers whether the device has a validated network connection, and whether it is Wi-Fi.
 */
object NetworkConnectivityManager {

    private fun capabilities(): NetworkCapabilities? {
        val manager = FlowApp.applicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.getNetworkCapabilities(manager.activeNetwork)
    }

    /**
     * A network counts as available when it declares the internet capability.
     */
    fun isNetworkAvailable(): Boolean =
        capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    fun isWifiConnection(): Boolean =
        capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
}
