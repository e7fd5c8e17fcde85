/*
 * Shows one playlist category. The route composable collects the view model's UI state only while
 * the lifecycle is active. It sends retry and selection intents back to the view model. It turns
 * the one-shot PlaylistSelected side effect into the navigation callback. The stateless screen
 * draws a top bar and then, depending on the state, a spinner, an error view with retry, or a
 * two-column grid of cards. A tapped card does not navigate directly: only its mediaId goes to the
 * view model, and the resulting media item comes back as a side effect.
 */
package com.bribevan.androidradio.playlist.category

import android.support.v4.media.MediaBrowserCompat
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.mapper.toTitleDisplayStyle
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.card.SpecialItemCard
import com.bribevan.core.ui.card.SpecialItemCardStyle
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import kotlinx.collections.immutable.ImmutableList

/**
 * Fixed number of columns in the grid, whatever the screen width.
 */
private const val COLUMN_COUNT = 2

@Composable
fun PlaylistCategoryScreenRoute(
    viewModel: PlaylistCategoryViewModel,
    onUpClicked: () -> Unit,
    onPlaylistSelected: (MediaBrowserCompat.MediaItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // emitted in the background is not rendered until the screen returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Side effects are handled here as events rather than state, so each selection triggers
    // onPlaylistSelected once instead of again on every recomposition.
    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { sideEffect ->
        when (sideEffect) {
            is PlaylistCategorySideEffect.PlaylistSelected -> {
                onPlaylistSelected(sideEffect.mediaItem)
            }
        }
    })

    // The stateless screen is separated from the view model so the preview below can drive it with
    // fixed states and no-op callbacks.
    PlaylistCategoryScreen(
        uiState = uiState,
        onRetry = { viewModel.onIntent(PlaylistCategoryIntent.Retry) },
        onItemSelected = { item -> viewModel.onIntent(PlaylistCategoryIntent.ItemSelected(item.mediaId)) },
        onUpClicked = onUpClicked,
        modifier = modifier,
    )
}

@Composable
private fun PlaylistCategoryScreen(
    uiState: PlaylistCategoryUiState,
    onRetry: () -> Unit,
    onItemSelected: (PlaylistCategoryUiItem) -> Unit,
    onUpClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title is read before the state switch, so categoryName must be available in the
        // Loading, Error and Success states alike.
        RJTopAppBar(
            title = stringResource(R.string.playlist_category_title, uiState.categoryName),
            onUpClicked = onUpClicked,
        )

        when (uiState) {
            is PlaylistCategoryUiState.Loading -> {
                // weight(1f) gives the spinner all the column height left under the top bar, and
                // the error view and grid use the same modifier.
                RJCircularIndicator(modifier = Modifier.weight(1f).fillMaxWidth())
            }

            is PlaylistCategoryUiState.Error -> {
                GeneralError(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    retry = onRetry,
                )
            }

            is PlaylistCategoryUiState.Success -> {
                PlaylistCategoryGrid(
                    items = uiState.items,
                    onItemSelected = onItemSelected,
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                )
            }
        }
    }
}

@Composable
private fun PlaylistCategoryGrid(
    items: ImmutableList<PlaylistCategoryUiItem>,
    onItemSelected: (PlaylistCategoryUiItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimensions = RJAppTheme.dimensions

    LazyVerticalGrid(
        columns = GridCells.Fixed(COLUMN_COUNT),
        modifier = modifier,
        contentPadding =
            PaddingValues(
                start = dimensions.gridunit_2,
                top = dimensions.gridunit_1,
                end = dimensions.gridunit_2,
                bottom = dimensions.gridunit_4,
            ),
        verticalArrangement = Arrangement.spacedBy(dimensions.gridunit_2),
        horizontalArrangement = Arrangement.spacedBy(dimensions.gridunit_2),
    ) {
        // Keying by mediaId keeps each card's identity stable when the list changes, and the grid
        // requires these keys to be unique within the list.
        items(
            items = items,
            key = PlaylistCategoryUiItem::mediaId,
        ) { item: PlaylistCategoryUiItem ->
            PlaylistCategoryCardItem(
                item = item,
                onClick = { onItemSelected(item) },
            )
        }
    }
}

@Composable
private fun PlaylistCategoryCardItem(
    item: PlaylistCategoryUiItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clickable modifier is applied to the card's own modifier, so a tap anywhere on the card
    // calls onItemSelected for that item.
    SpecialItemCard(
        title = item.title,
        subtitle = item.subtitle,
        thumbnailUrl = item.artworkUrl ?: "",
        modifier = modifier.clickable(onClick = onClick),
        style =
            SpecialItemCardStyle(
                1f,
                item.titleStyle.toTitleDisplayStyle(),
            ),
    )
}

@Composable
@Preview
private fun PlaylistCategoryScreenPreview(
    @PreviewParameter(PlaylistCategoryUiStatePreviewProvider::class)
    uiState: PlaylistCategoryUiState,
) {
    RJPreviewAppTheme {
        // The preview renders this screen once for each state supplied by
        // PlaylistCategoryUiStatePreviewProvider.
        PlaylistCategoryScreen(
            uiState = uiState,
            onRetry = {},
            onItemSelected = {},
            onUpClicked = {},
        )
    }
}
