/*
 * Tracks whether the device has an internet-capable network. The state is read once at
 * construction, then updated from the system's default-network callbacks, and each update is
 * posted to the main dispatcher through the given scope.
 */
package com.bribevan.androidradio.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The device's connectivity: [state] follows the default network (connected while one with
 * internet access is up), published on [mainDispatcher].
 */
class RealNetworkRepository(
    context: Context,
    private val mainDispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope,
) : NetworkRepository {

    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)

    /**
     * currentState() runs during construction, so connectivityManager must be declared above this
     * line.
     */
    private val _state = MutableStateFlow(currentState())
    override val state: StateFlow<NetworkState> = _state.asStateFlow()

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            // Sets connected as soon as a default network appears, without checking its
            // capabilities.
            override fun onAvailable(network: Network) = publish(NetworkConnected)

            // Re-reads the active network's capabilities instead of assuming disconnected, since
            // another network may still be up.
            override fun onLost(network: Network) = publish(currentState())
        })
    }

    override fun hasNetworkConnection(): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    private fun currentState(): NetworkState = if (hasNetworkConnection()) NetworkConnected else NetworkDisconnected

    private fun publish(state: NetworkState) {
        // The write happens later, on the main dispatcher, so state can lag the callback for a
        // moment. hasNetworkConnection() asks the system directly and does not lag.
        scope.launch(mainDispatcher) { _state.value = state }
    }
}
