/*
 * Renders the liked-songs screen from the view model's state. It shows a top bar with a sort
 * action. Once data has loaded, it adds a search bar, a play/shuffle/download row, and either an
 * empty message or a lazy list of song cards. LikedMusicScreen collects two flows from the view
 * model and branches on the UIState subtype to choose between the error, loading and content
 * views. User actions either go back to the view model (query, focus, cancel, download, refresh)
 * or leave through the navigation callbacks the caller passes in.
 */
package com.bribevan.androidradio.mymusic.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.WindowInsets
import com.bribevan.androidradio.R
import com.bribevan.androidradio.mymusic.viewmodel.LikedMusicScreenViewModel
import com.bribevan.androidradio.ui.common.SpacedMediaActions
import com.bribevan.androidradio.ui.composables.screenstates.ErrorWithRetry
import com.bribevan.androidradio.ui.composables.screenstates.OfflinePage
import com.bribevan.androidradio.ui.model.MediaAction
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.model.UIState
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.bar.SearchBarContainer
import com.bribevan.androidradio.ui.composables.cards.MediaItemCardTrailingActions
import com.bribevan.androidradio.ui.composables.cards.MediaItemUICard
import kotlinx.collections.immutable.persistentListOf
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.layout.none
import kotlinx.collections.immutable.toImmutableList

/**
 * The default focusRequester is remembered, so the same instance survives recomposition. A caller
 * can pass its own to share control of the search field's focus.
 */
@Composable
fun LikedMusicScreen(
    viewModel: LikedMusicScreenViewModel,
    navigateToNowPlaying: (mediaId: String?) -> Unit,
    shuffleClicked: (mediaItem: MediaItemUI?) -> Unit,
    showSortBottomSheet: () -> Unit,
    showMediaOptionsBottomSheet: (mediaItem: MediaItemUI) -> Unit,
    navigateToPaywall: () -> Unit,
    onBackPressed: () -> Unit,
    focusRequester: FocusRequester = remember { FocusRequester() },
) {
    val focusManager = LocalFocusManager.current
    // Collected as state, so the Download action's downloaded flag recomposes whenever the view
    // model emits a new value.
    val allMusicDownloaded = viewModel.allMusicDownloaded.collectAsState()

    val state = viewModel.state.collectAsState()

    // The action row needs loaded data, at least one item and an unfocused search. For example,
    // Success with 3 items while the search is focused hides play, shuffle and download.
    val isSearchActionsVisible = state.value.let { state ->
        state is UIState.Success &&
            state.data.items.isNotEmpty() &&
            !state.data.isSearchFocused
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AppBar(
            showSortBottomSheet = showSortBottomSheet,
            onBackPressed = onBackPressed,
        )

        val uiState = state.value

        // The search bar exists only in Success, so it disappears during Loading and Error.
        if (uiState is UIState.Success) {
            SearchBarContainer(
                searchTerm = uiState.data.searchTerm,
                hintMessageRes = R.string.search_hint_songs,
                focusRequester = focusRequester,
                isSearchFocused = uiState.data.isSearchFocused,
                onQueryChanged = viewModel::onQueryChanged,
                onFocusSearch = {
                    focusRequester.requestFocus()
                    viewModel.onFocusSearch()
                },
                onCancelSearch = {
                    focusManager.clearFocus()
                    viewModel.onCancelSearch()
                },
                modifier = Modifier
                    .padding(horizontal = Spacing.M)
                    .padding(bottom = RJAppTheme.dimensions.gridunit_0_75),
            )
        }

        AnimatedVisibility(
            visible = isSearchActionsVisible,
        ) {
            SpacedMediaActions(
                startActions = listOf(
                    MediaAction.Play(
                        onClick = {
                            navigateToNowPlaying(viewModel.mediaItem?.mediaId)
                        },
                    ),
                    MediaAction.Shuffle(
                        onClick = {
                            shuffleClicked(viewModel.mediaItem)
                        },
                    ),
                ).toImmutableList(),
                endActions = listOf(
                    MediaAction.Download(
                        isDownloaded = allMusicDownloaded.value,
                        onClick = {
                            if (viewModel.canDownloadMusic) {
                                viewModel.onDownloadAllClicked()
                            } else {
                                navigateToPaywall()
                            }
                        },
                    ),
                ).toImmutableList(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Spacing.M)
                    .padding(vertical = Spacing.M),
            )
        }

        // Reads the state snapshot again and shadows the outer name, so each branch works with the
        // smart-cast subtype.
        when (val state = state.value) {
            is UIState.Error -> {
                // A lost connection gets a dedicated offline page. Any other error offers a retry
                // that asks the view model to refresh.
                if (state.hasNoInternetConnection) {
                    OfflinePage(offlineMsg = R.string.offline_liked_music_msg)
                } else {
                    ErrorWithRetry(
                        retry = { viewModel.refresh() },
                    )
                }
            }

            UIState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    RJCircularIndicator()
                }
            }

            is UIState.Success -> {
                // The empty message appears only when no search is focused. An empty result while
                // searching falls through to TabContent and shows an empty list, so the search bar
                // stays usable.
                if (state.data.items.isEmpty() && !state.data.isSearchFocused) {
                    MyMusicEmptyState(
                        Modifier.fillMaxSize(),
                        stringResource(
                            R.string.empty_liked_music_state,
                            stringResource(id = R.string.songs),
                        ),
                    )
                } else {
                    TabContent(
                        items = state.data.items,
                        onClick = { navigateToNowPlaying(it.mediaId) },
                        onMenuOptionsClicked = { showMediaOptionsBottomSheet(it) },
                    )
                }
            }
        }
    }
}

/**
 * Lists the items as cards. A tap plays the item, and the trailing menu icon reports the item back
 * to the caller.
 */
@Composable
private fun TabContent(
    items: List<MediaItemUI>,
    onClick: (mediaItem: MediaItemUI) -> Unit,
    onMenuOptionsClicked: (mediaItem: MediaItemUI) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
    ) {
        // Rows are keyed by listingId so each card keeps its identity when sorting or filtering
        // reorders the list. Compose rejects duplicate keys, so listingIds must be unique within
        // the list.
        items(items, key = { item -> item.listingId }) { item ->
            MediaItemUICard(
                item = item,
                trailingIcon = { MediaItemCardTrailingActions({ onMenuOptionsClicked(item) }, null) },
                onClick = { onClick(item) },
            )
        }
    }
}

/**
 * The screen's top bar, with one sort action and an up button that both forward to the caller's
 * callbacks.
 */
@Composable
private fun AppBar(
    showSortBottomSheet: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // The actions are built as a persistent list, matching the immutable collection type the bar
    // takes.
    RJTopAppBar(
        title = stringResource(R.string.screen_title_liked_music),
        actions = persistentListOf(
            AppBarAction.IconAction(
                iconRes = R.drawable.ic_sort,
                contentDescriptionRes = R.string.sort,
                onClick = showSortBottomSheet,
            ),
        ),
        onUpClicked = onBackPressed,
        windowInsets = WindowInsets.none,
    )
}
