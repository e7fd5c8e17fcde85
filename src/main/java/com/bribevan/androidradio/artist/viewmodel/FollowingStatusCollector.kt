/*
 * Recomputes the view model's following flag from each emitted followed-artist list.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.domain.model.FollowedArtist
import kotlinx.coroutines.flow.FlowCollector

private class FollowingStatusCollector(
    private val viewModel: ArtistPageViewModel,
) : FlowCollector<List<FollowedArtist>> {
    override suspend fun emit(value: List<FollowedArtist>) {
        // with(viewModel) puts the member extension isFollowing in scope for the list.
        viewModel.following.value = with(viewModel) { value.isFollowing() }
    }
}
