/*
 * Reloads the whole artist page on every network state emission, whatever the state value is.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.common.NetworkState
import kotlinx.coroutines.flow.FlowCollector

internal class NetworkStateCollector(
    private val viewModel: ArtistPageViewModel,
) : FlowCollector<NetworkState> {
    override suspend fun emit(value: NetworkState) {
        viewModel.loadArtistPage()
    }
}
