package com.bribevan.androidradio.artist.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.bribevan.androidradio.ui.composables.cards.MediaTileItem

class ArtistPageMediaItemContent(
    private val items: List<MediaTileItem>,
    private val onIntent: (Any) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        ArtistMediaRowItem(item = item, onIntent = onIntent)
    }
}
