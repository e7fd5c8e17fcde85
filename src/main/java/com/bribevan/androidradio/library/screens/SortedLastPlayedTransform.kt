/*
 * Chooses which flow of last-played timestamps feeds the collector for a given sort order: the
 * recently played store when sorting by recently played, or a one-shot empty map otherwise.
 */
package com.bribevan.androidradio.library.screens

import com.bribevan.domain.model.SortTracksBy
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class SortedLastPlayedTransform(
    private val viewModel: PlayableMusicLibrarySectionViewModel,
) {
    // Last played times are only observed when sorting by recently played
    suspend fun transform(
        collector: FlowCollector<Map<String, Long>>,
        sortedBy: SortTracksBy
    ) {
        // The store is queried with the view model's library section converted to a
        // recently-played item type.
        val flow = if (sortedBy == SortTracksBy.RecentlyPlayed) {
            viewModel.recentlyPlayedStore.observeLastPlayedAt(
                viewModel.musicLibrarySection.toRecentlyPlayedItemType()
            )
        } else flowOf(emptyMap<String, Long>())
        // emitAll suspends while the chosen flow is collected and forwards every value; the
        // empty-map branch emits once and returns.
        collector.emitAll(flow)
    }
}
