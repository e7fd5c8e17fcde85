/*
 * Renders ArtistMediaItemsScreen in three Compose previews, one per UI state: Success with six
 * generated tiles, Loading and Error. Each wraps the screen in BribeVanTheme and passes three
 * empty lambdas, so interactions in a preview do nothing.
 */
package com.bribevan.androidradio.artist.ui.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.artist.viewmodel.ArtistMediaItemsUiState
import com.bribevan.androidradio.ui.composables.cards.MediaTileItem
import com.bribevan.androidradio.ui.theme.BribeVanTheme
import com.bribevan.domain.model.ArtistSearchSort
import kotlinx.collections.immutable.toImmutableList

/**
 * A [Composable] preview for the [ArtistMediaItemsScreen] composable.
 */
@Preview(showBackground = true, name = "MediaItems Success - Trending")
@Composable
private fun previewSuccess() {
    val type = ArtistItemsType.MP3S
    val sort = ArtistSearchSort.TRENDING
    // Builds six tiles with ids mp3/0 to mp3/5; the fifth argument is true for items 0, 2 and 4,
    // and the sixth only for item 1, so both values of each flag appear.
    val items = List(6) { i ->
        MediaTileItem(
            "mp3/$i",
            "Song $i",
            "Poobon",
            "{url}",
            i % 2 == 0,
            i == 1,
            false,
            true,
        )
    }.toImmutableList()
    BribeVanTheme {
        ArtistMediaItemsScreen(
            ArtistMediaItemsUiState.Success("Poobon", type, sort, items),
            {},
            {},
            {},
        )
    }
}

/**
 * A [Composable] preview for the [ArtistMediaItemsScreen] composable.
 */
@Preview(showBackground = true, name = "MediaItems Loading")
@Composable
private fun previewLoading() {
    BribeVanTheme {
        // Loading carries only the artist name and type, here VIDEOS, with no sort or items.
        ArtistMediaItemsScreen(
            ArtistMediaItemsUiState.Loading("Poobon", ArtistItemsType.VIDEOS),
            {},
            {},
            {},
        )
    }
}

/**
 * A [Composable] preview for the [ArtistMediaItemsScreen] composable.
 */
@Preview(showBackground = true, name = "MediaItems Error")
@Composable
private fun previewError() {
    BribeVanTheme {
        // Error likewise omits sort and items; ALBUMS gives this preview a third item type.
        ArtistMediaItemsScreen(
            ArtistMediaItemsUiState.Error("Poobon", ArtistItemsType.ALBUMS),
            {},
            {},
            {},
        )
    }
}
