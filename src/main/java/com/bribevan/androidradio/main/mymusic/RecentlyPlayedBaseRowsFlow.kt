/*
 * Exposes recently played rows as a cold flow. Each collection collects sourceFlow with a new
 * RecentlyPlayedRowsCollector, passing it the downstream collector and the view model.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedRow
import com.bribevan.domain.model.RecentlyPlayedItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RecentlyPlayedBaseRowsFlow(
    private val sourceFlow: Flow<List<RecentlyPlayedItem>>,
    private val model: MyMusicViewModel,
) : Flow<ImmutableList<RecentlyPlayedRow>> {
    /**
     * Nothing runs until collect is called, and each call starts its own collection of sourceFlow.
     */
    override suspend fun collect(collector: FlowCollector<ImmutableList<RecentlyPlayedRow>>) {
        sourceFlow.collect(
            RecentlyPlayedRowsCollector(
                unsafeFlow = collector,
                viewModel = model,
            ),
        )
    }
}
