/*
 * Renders the media tile at a given lazy list index as an artist media row, and passes that row's
 * intents to the supplied handler.
 */
package com.bribevan.androidradio.artist.ui.view

import com.bribevan.androidradio.artist.viewmodel.ArtistPageIntent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.bribevan.androidradio.ui.composables.cards.MediaTileItem

class ArtistPageMediaItemContent(
    private val items: List<MediaTileItem>,
    private val onIntent: (ArtistPageIntent) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within items, or indexing throws IndexOutOfBoundsException.
        val item = items[index]
        ArtistMediaRowItem(row = item, onIntent = onIntent)
    }
}
