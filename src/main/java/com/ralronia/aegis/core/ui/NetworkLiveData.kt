/*
 * Publishes whether the device has a usable network as a LiveData boolean. On becoming active it
 * posts the current state read from ConnectivityManager and registers a default-network callback,
 * which posts true on onAvailable and false on onLost. On becoming inactive it unregisters the
 * callback stored by createNetworkCallback. Values go out through postValue, so observers receive
 * them on the main thread.
 */
package com.ralronia.aegis.core.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import java.lang.ref.WeakReference

class NetworkLiveData(
    private val reference: WeakReference<Context>
) : LiveData<Boolean>() {

    /**
     * The context must still be reachable when this object is built, since the service is looked
     * up only here.
     */
    private val connectivityManager: ConnectivityManager =
        reference.get()?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateNetworkState()
        }
    }

    /**
     * Holds the callback most recently made by createNetworkCallback; onInactive unregisters this
     * one, so it must be set before onInactive runs.
     */
    private lateinit var connectivityManagerCallback: ConnectivityManager.NetworkCallback


    @Suppress("SpellCheckingInspection")
    private fun registerWifiCallback() {
        val builder = NetworkRequest.Builder()
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        val request = builder.build()
        connectivityManager.registerNetworkCallback(request, createNetworkCallback())
    }

    @Suppress("DEPRECATION")
    private fun updateNetworkState() {
        val info = connectivityManager.activeNetworkInfo
        // When an active network exists, the transport check below posts after this, so it decides
        // the last value posted.
        postValue(info != null && info.isConnected)
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            if (capabilities != null) {
                // True for a Wi-Fi or cellular transport; e.g. an active Ethernet-only network
                // posts false.
                val isNetworkAvailable =
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    )
                postValue(isNetworkAvailable)
            } else {
                // If no capabilities, set to false
                postValue(false)
            }
        }
    }

    override fun onActive() {
        super.onActive()
        updateNetworkState()
        // A new callback object is made on each activation, replacing the stored one that
        // onInactive will remove.
        connectivityManager.registerDefaultNetworkCallback(createNetworkCallback())
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(connectivityManagerCallback)
    }

    @Suppress("DEPRECATION")
    private fun createNetworkCallback(): ConnectivityManager.NetworkCallback {
        connectivityManagerCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                postValue(true)
            }

            override fun onLost(network: Network) {
                postValue(false)
            }
        }
        return connectivityManagerCallback
    }
}
