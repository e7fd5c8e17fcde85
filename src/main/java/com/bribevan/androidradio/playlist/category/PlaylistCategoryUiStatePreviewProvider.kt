/*
 * Feeds Compose previews one of each category screen state, including a loaded state with no
 * items, so each screen branch can be rendered without live data.
 */
package com.bribevan.androidradio.playlist.category

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.bribevan.domain.model.DisplayTitleStyle

import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

internal class PlaylistCategoryUiStatePreviewProvider : PreviewParameterProvider<PlaylistCategoryUiState> {
    /**
     * Three rows cover subtitle with artwork, neither, and artwork only; this must stay above
     * values, because initializers run in declaration order and values reads this list.
     */
    val items: ImmutableList<PlaylistCategoryUiItem> = persistentListOf(
        previewItem("one", "Morning Mix", "Sample Station", "https://example.com/one.jpg", DisplayTitleStyle.PRIMARY),
        previewItem("two", "Late Night", null, null, DisplayTitleStyle.CAPTION),
        previewItem("three", "Persian Classics", null, "https://example.com/three.jpg", DisplayTitleStyle.CAPTION),
    )

    /**
     * Each value becomes one preview; the two Success entries separate a populated list from an
     * empty one.
     */
    override val values: Sequence<PlaylistCategoryUiState> =
        sequenceOf(
            PlaylistCategoryUiState.Loading(categoryName = "Pop"),
            PlaylistCategoryUiState.Success(categoryName = "Pop", items = items),
            PlaylistCategoryUiState.Success(categoryName = "Pop", items = persistentListOf()),
            PlaylistCategoryUiState.Error(categoryName = "Pop"),
        )

    /**
     * Passes each argument straight through by name to the item constructor.
     */
    private fun previewItem(
        mediaId: String,
        title: String,
        subtitle: String?,
        artworkUrl: String?,
        titleStyle: DisplayTitleStyle,
    ): PlaylistCategoryUiItem =
        PlaylistCategoryUiItem(
            mediaId = mediaId,
            title = title,
            subtitle = subtitle,
            artworkUrl = artworkUrl,
            titleStyle = titleStyle,
        )
}
