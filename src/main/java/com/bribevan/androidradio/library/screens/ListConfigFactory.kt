/*
 * Builds the view model's ListConfig from the sort order, view mode and last-played timestamps,
 * passing them positionally in that order.
 */
package com.bribevan.androidradio.library.screens

import com.bribevan.domain.model.MyMusicViewMode
import com.bribevan.domain.model.SortTracksBy

/**
 * Inlined with the NOTHING_TO_INLINE warning suppressed, so each call site constructs ListConfig
 * directly.
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun createListConfig(
    sortedBy: SortTracksBy,
    viewMode: MyMusicViewMode,
    lastPlayedAt: Map<String, Long>,
): PlayableMusicLibrarySectionViewModel.ListConfig =
    PlayableMusicLibrarySectionViewModel.ListConfig(
        sortedBy,
        viewMode,
        lastPlayedAt,
    )
