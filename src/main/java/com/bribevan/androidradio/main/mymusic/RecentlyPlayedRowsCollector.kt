/*
 * Turns each play-history list into rows: the list is grouped by day using the view model's clock
 * and zone, built into rows, and then forwarded to the wrapped collector.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedRow
import com.bribevan.androidradio.main.mymusic.recentlyplayed.buildRecentlyPlayedRows
import com.bribevan.androidradio.main.mymusic.recentlyplayed.groupRecentlyPlayedByDay
import com.bribevan.domain.model.RecentlyPlayedItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.FlowCollector

/**
 * Groups each emitted play history list by day, builds the rows and emits them downstream.
 */
internal class RecentlyPlayedRowsCollector(
    private val unsafeFlow: FlowCollector<ImmutableList<RecentlyPlayedRow>>,
    private val viewModel: MyMusicViewModel,
) : FlowCollector<List<RecentlyPlayedItem>> {
    override suspend fun emit(value: List<RecentlyPlayedItem>) {
        // Today and the zone are read again on every emission, so the day grouping follows the
        // current date.
        val grouped = groupRecentlyPlayedByDay(value, viewModel.timeProvider.today(), viewModel.timeProvider.zoneId)
        // When invoked, the sync check looks up a media id's status in the view model's synced
        // repository.
        val rows = buildRecentlyPlayedRows(
            grouped,
            RecentlyPlayedSyncCheck(viewModel),
        )
        unsafeFlow.emit(rows)
    }
}
