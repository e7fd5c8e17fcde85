package com.bribevan.androidradio.common

import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes network state as an observable StateFlow alongside a synchronous connection check.
 */
interface NetworkRepository {
    val state:StateFlow<NetworkState>
    fun hasNetworkConnection(): Boolean

}
