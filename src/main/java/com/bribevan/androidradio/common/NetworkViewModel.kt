/*
 * Passes the repository's network state to a screen unchanged.
 */
package com.bribevan.androidradio.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.StateFlow

/** The device's network state for a screen. */
class NetworkViewModel(private val networkRepository: NetworkRepository) : ViewModel() {

    val networkState: StateFlow<NetworkState> = networkRepository.state

    /**
     * Lets a view-model provider build the view model around a given repository, since it has no
     * no-argument constructor.
     */
    class Factory(private val networkRepository: NetworkRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            NetworkViewModel(networkRepository) as T
    }
}
