/*
 * Shows the given songs in a full-size lazy column with half-grid-unit spacing, one add card per
 * song. Clicking a card passes that song to onItemClick. A nested-scroll interop connection lets
 * the list scroll together with an enclosing Android View parent.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection

import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.designsystem.theme.RJAppTheme

import kotlinx.collections.immutable.ImmutableList

@Composable
fun AddToPlaylistSongList(
    songs: ImmutableList<MediaItemUI.Mp3>,
    onItemClick: (MediaItemUI.Mp3) -> Unit,
) {
    LazyColumn(
        modifier =
            Modifier
                .fillMaxSize()
                .nestedScroll(rememberNestedScrollInteropConnection()),
        verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_5),
    ) {
        // Items are keyed by listingId so Compose keeps each row's state when the list reorders.
        // LazyColumn rejects duplicate keys at runtime, so listingId must be unique within songs.
        items(
            count = songs.size,
            key = { index -> songs[index].listingId },
        ) { index ->
            val item = songs[index]
            // The click lambda is remembered against onItemClick and item. It is rebuilt only when
            // either of them changes, which keeps onAddClick stable across recompositions.
            AddToPlaylistMediaItemCard(
                item = item,
                onAddClick =
                    remember(onItemClick, item) {
                        { onItemClick(item) }
                    },
            )
        }
    }
}
