/*
 * Supplies Compose previews with one value for each stories state, so each branch can be rendered
 * without live data.
 */
package com.bribevan.androidradio.stories

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlinx.collections.immutable.persistentListOf
import kotlin.sequences.sequenceOf

internal class StoriesUiStatePreviewProvider : PreviewParameterProvider<StoriesUiState> {
    /**
     * The two items differ in id, artist, song and verified flag.
     */
    private val items = persistentListOf(
        StorySelfieItem(
            id = 1,
            thumbnailUrl = "{proper_url}",
            artist = "Artist One",
            song = "Song One",
            verified = true,
        ),
        StorySelfieItem(
            id = 2,
            thumbnailUrl = "{proper_url}",
            artist = "Artist Two",
            song = "Song Two",
            verified = false,
        ),
    )

    /**
     * Success appears twice, once with the two items and once with an empty list, and its click
     * handlers do nothing.
     */
    override val values = sequenceOf(
        StoriesUiState.Loading,
        StoriesUiState.Success(items = items, onClick = {}),
        StoriesUiState.Success(items = persistentListOf(), onClick = {}),
        StoriesUiState.Error,
    )
}
