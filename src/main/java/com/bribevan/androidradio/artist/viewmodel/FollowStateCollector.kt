/*
 * Reacts to each followed-artist list by checking for an exact name match with the model's
 * artistName and copying that flag into the state's isApiFollowed. Only then does it emit Unit
 * downstream, so collectors run after the state has changed.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.domain.model.FollowedArtist
import kotlinx.coroutines.flow.FlowCollector

class FollowStateCollector(
    private val collector: FlowCollector<Unit>,
    private val model: ArtistPageFragmentViewModel
) : FlowCollector<List<FollowedArtist>> {
    override suspend fun emit(value: List<FollowedArtist>) {
        val isFollowed = value.firstOrNull {
            it.name == model.artistName
        } != null
        model._state.value = model.state.value.copy(isApiFollowed = isFollowed)
        collector.emit(Unit)

    }
}
