/*
 * Retries browse loads that failed earlier whenever the network reports connected.
 */
package com.bribevan.androidradio.media

import com.bribevan.androidradio.common.NetworkConnected
import com.bribevan.androidradio.common.NetworkDisconnected
import com.bribevan.androidradio.common.NetworkState
import kotlinx.coroutines.flow.FlowCollector

internal class NetworkStateCollector(
    private val service: MusicLibraryService,
) : FlowCollector<NetworkState> {
    override suspend fun emit(value: NetworkState) {
        when (value) {
            NetworkConnected -> service.retryFailedBrowseLoads()
            // Disconnection triggers nothing; failed loads wait for the next connected state.
            NetworkDisconnected -> {
            }
        }
    }
}
