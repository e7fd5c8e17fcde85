/*
 * Shows one category of an artist's media items, driven by a view model's state flow and its
 * one-off side effects. The route collects the state in a lifecycle-aware way and passes every
 * intent back through viewModel::onIntent. It sends each side effect either to a caller callback
 * or to a snackbar. The stateless screen always draws a titled top bar, then picks a loading
 * indicator, an error with retry, or the item list from the state's subtype. The sort action
 * appears only once the state is Success.
 */
package com.bribevan.androidradio.artist.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.viewmodel.ArtistMediaItemsIntent
import com.bribevan.androidradio.artist.viewmodel.ArtistMediaItemsSideEffect
import com.bribevan.androidradio.artist.viewmodel.ArtistMediaItemsUiState
import com.bribevan.androidradio.artist.viewmodel.ArtistMediaItemsViewModel
import com.bribevan.androidradio.main.mymusic.message
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.lazylayout.RJContentList
import com.bribevan.core.utils.android.layout.none
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.launch

/**
 * One list of media tiles for an artist's songs / videos / podcasts / playlists / albums,
 * backed by an [ArtistMediaItemsViewModel].
 */
@Composable
fun ArtistMediaItemsRoute(
    viewModel: ArtistMediaItemsViewModel,
    onUpClicked: () -> Unit,
    onSortClicked: () -> Unit,
    onBrowseMediaItem: (ArtistMediaItemsSideEffect.BrowseMediaItem) -> Unit,
    onShowMediaOptionsMenu: (ArtistMediaItemsSideEffect.ShowMediaOptionsMenu) -> Unit,
    onLaunchPaywall: (ArtistMediaItemsSideEffect.LaunchPaywall) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collection pauses while the lifecycle is below STARTED, so state is not gathered for a
    // screen that is not visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Remembered so the same host, and its queue of pending snackbars, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // showSnackbar suspends until the snackbar is dismissed, so it runs in a launched coroutine
    // here. This scope is cancelled when the route leaves composition.
    val scope = rememberCoroutineScope()
    // Read during composition so the launched coroutine can build the message later without
    // touching a composition local.
    val resources = LocalResources.current

    // A pin failure surfaces as a snackbar; the other effects are forwarded to the callers.
    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { effect ->
        when (effect) {
            is ArtistMediaItemsSideEffect.BrowseMediaItem -> onBrowseMediaItem(effect)
            is ArtistMediaItemsSideEffect.ShowMediaOptionsMenu -> onShowMediaOptionsMenu(effect)
            is ArtistMediaItemsSideEffect.LaunchPaywall -> onLaunchPaywall(effect)
            is ArtistMediaItemsSideEffect.PinError -> scope.launch {
                // The text comes from the effect's event, resolved against the resources captured
                // above.
                snackbarHostState.showSnackbar(effect.event.message(resources))
            }
        }
    })

    // A Box lets the snackbar host lie over the screen instead of taking layout space from it.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The screen takes plain lambdas rather than the view model, which is what lets the
        // previews below drive it directly.
        ArtistMediaItemsScreen(
            uiState = uiState,
            onIntent = viewModel::onIntent,
            onUpClicked = onUpClicked,
            onSortClicked = onSortClicked,
            modifier = Modifier.fillMaxSize(),
        )
        // Declared after the screen so it draws on top of it.
        SnackbarHost(snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
    }
}

/**
 * Stateless and fully driven by uiState. Every user action leaves as an ArtistMediaItemsIntent or
 * through one of the two bar callbacks.
 */
@Composable
internal fun ArtistMediaItemsScreen(
    uiState: ArtistMediaItemsUiState,
    onIntent: (ArtistMediaItemsIntent) -> Unit,
    onUpClicked: () -> Unit,
    onSortClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The title is built from fields every state carries, so it shows during loading and error
        // too. For example, MP3S with "Sample Artist" formats R.string.artist_songs with that
        // name.
        val title = stringResource(titleRes(uiState.type), uiState.artistName)
        val isLoading = uiState is ArtistMediaItemsUiState.Loading
        // The sort action is offered only for loaded content. While loading or after an error, the
        // bar has no actions.
        val actions = if (uiState is ArtistMediaItemsUiState.Success) {
            persistentListOf(
                AppBarAction.IconAction(iconRes = R.drawable.ic_sort, contentDescriptionRes = R.string.sort, onClick = onSortClicked),
            )
        } else {
            persistentListOf<AppBarAction>()
        }
        // WindowInsets.none keeps the bar from adding inset padding of its own.
        RJTopAppBar(
            title = title,
            onUpClicked = onUpClicked,
            actions = actions,
            windowInsets = WindowInsets.none,
        )
        // This shadows the modifier parameter, which already went to the Column. weight(1f) makes
        // the body fill the height left under the bar.
        val modifier = Modifier.weight(1f).fillMaxWidth()
        // Loading and Error are checked first. Any other subtype reaches the cast below, which
        // throws unless the state is Success.
        when {
            isLoading -> RJCircularIndicator(modifier)
            // Retry sends Load, so the view model decides how to fetch again.
            uiState is ArtistMediaItemsUiState.Error -> GeneralError(
                modifier = modifier,
                retry = { onIntent(ArtistMediaItemsIntent.Load) },
            )
            else -> {
                val success = uiState as ArtistMediaItemsUiState.Success
                // Keying on the sort order throws away and rebuilds everything RJContentList
                // remembers when the sort changes. Its internal state therefore does not carry
                // over from one order to the next.
                key(success.sort) {
                    // Taps and long presses send only the item id. The view model answers with
                    // BrowseMediaItem or ShowMediaOptionsMenu side effects, which the route
                    // forwards.
                    RJContentList(
                        items = success.rows,
                        modifier = modifier,
                        contentPadding = PaddingValues(bottom = RJAppTheme.dimensions.gridunit_2),
                        onItemClick = { item ->
                            onIntent(ArtistMediaItemsIntent.MediaClicked(item.id))
                        },
                        onItemLongClick = { item ->
                            onIntent(ArtistMediaItemsIntent.MediaMoreClicked(item.id))
                        },
                    )
                }
            }
        }
    }
}

/**
 * The when over the enum is exhaustive, so a new ArtistItemsType will not compile until it gets a
 * title string here.
 */
private fun titleRes(type: ArtistItemsType): Int = when (type) {
    ArtistItemsType.MP3S -> R.string.artist_songs
    ArtistItemsType.VIDEOS -> R.string.artist_videos
    ArtistItemsType.PODCASTS -> R.string.artist_podcasts
    ArtistItemsType.PLAYLISTS -> R.string.artist_playlists
    ArtistItemsType.ALBUMS -> R.string.artist_albums
}

// region Preview

@Preview(name = "Loaded")
@Composable
private fun ArtistMediaItemsScreenPreview() {
    // An empty Success shows the sort action above an empty list.
    RJPreviewAppTheme {
        ArtistMediaItemsScreen(
            uiState = ArtistMediaItemsUiState.Success(
                artistName = "Sample Artist",
                type = ArtistItemsType.MP3S,
                rows = persistentListOf(),
                sort = com.bribevan.domain.model.ArtistSearchSort.TRENDING,
            ),
            onIntent = {},
            onUpClicked = {},
            onSortClicked = {},
        )
    }
}

/**
 * Shows the indicator under a bar with no actions.
 */
@Preview(name = "Loading")
@Composable
private fun ArtistMediaItemsScreenLoadingPreview() {
    RJPreviewAppTheme {
        ArtistMediaItemsScreen(
            uiState = ArtistMediaItemsUiState.Loading(
                artistName = "Sample Artist",
                type = ArtistItemsType.MP3S,
            ),
            onIntent = {},
            onUpClicked = {},
            onSortClicked = {},
        )
    }
}

/**
 * Shows GeneralError, whose retry lambda does nothing in this preview.
 */
@Preview(name = "Error")
@Composable
private fun ArtistMediaItemsScreenErrorPreview() {
    RJPreviewAppTheme {
        ArtistMediaItemsScreen(
            uiState = ArtistMediaItemsUiState.Error(
                artistName = "Sample Artist",
                type = ArtistItemsType.MP3S,
            ),
            onIntent = {},
            onUpClicked = {},
            onSortClicked = {},
        )
    }
}

// endregion
