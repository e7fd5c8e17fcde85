/*
 * Renders one playlist row by taking the track at index from items and handing it, with the action
 * callback, to MyPlaylistTrackItem.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ItemContent(
    index: Int,
    items: List<MyPlaylistDetailsTrackUi>,
    onAction: (MyPlaylistDetailsIntent) -> Unit,
) {
    val track = items[index]
    MyPlaylistTrackItem(track, onAction)
}
