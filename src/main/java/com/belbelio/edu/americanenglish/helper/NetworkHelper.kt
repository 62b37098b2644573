/*
 * Connectivity check run before requests that need the network, such as translation.
 */
package com.belbelio.edu.americanenglish.helper

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkHelper {

    /**
     * True when there is an active network over Wi-Fi, cellular or Ethernet.
     */
    fun isConnectedToNetwork(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, gives false at once. Only the transport is
        // checked, not whether the network actually reaches the internet; any other transport,
        // such as Bluetooth, counts as not connected.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return listOf(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_ETHERNET)
            .any { capabilities.hasTransport(it) }
    }
}
