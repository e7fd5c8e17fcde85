package com.bribevan.androidradio.ui.screens.playlist.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Lazy list item content: renders the track at the given index.
 */
internal class PlaylistDetailsItemContent(
    private val items: List<PlaylistDetailsTrackUi>,
    private val onAction: (PlaylistDetailsIntent) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so items must match the list's item count.
        val track = items[index]
        MyPlaylistTrackItem(track, onAction)
    }
}
