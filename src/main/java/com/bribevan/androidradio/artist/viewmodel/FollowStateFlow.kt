/*
 * Turns a flow of followed-artist lists into a Unit flow. Each collect subscribes upstream again
 * through a fresh FollowStateCollector, so the follow state is updated before every downstream
 * signal.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.domain.model.FollowedArtist
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FollowStateFlow(
    private val flow: Flow<List<FollowedArtist>>,
    private val model: ArtistPageFragmentViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(FollowStateCollector(collector, model))
    }
}
