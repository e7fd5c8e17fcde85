/*
 * Screen state for the recently played list: loading, empty, or content holding the prebuilt rows.
 */
package com.bribevan.androidradio.main.mymusic.recentlyplayed

import kotlinx.collections.immutable.ImmutableList

sealed interface RecentlyPlayedUiState {
    data object Loading : RecentlyPlayedUiState

    data object Empty : RecentlyPlayedUiState

    data class Content(
        val rows: ImmutableList<RecentlyPlayedRow>,
    ) : RecentlyPlayedUiState
}
