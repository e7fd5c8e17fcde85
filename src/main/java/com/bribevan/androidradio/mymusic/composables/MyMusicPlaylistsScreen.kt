/*
 * Draws the playlists page of the music library: a pull-to-refresh box holding a top bar, a list
 * or grid of playlists behind a search-and-title header, a loading or empty overlay, and a
 * snackbar. The screen keeps no data of its own. Every value comes from parameters, and every user
 * action goes back through a callback. The list and grid scroll states are created here so the top
 * bar can watch whether the header item has scrolled off. A view-model message is turned into
 * text, shown as a snackbar, and then acknowledged through onMessageShown.
 */
package com.bribevan.androidradio.mymusic.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.mymusic.viewmodel.MyMusicPlaylistsViewModel
import com.bribevan.androidradio.ui.common.myMusicViewModeAction
import com.bribevan.androidradio.ui.common.rememberItemScrolledAway
import com.bribevan.core.ui.card.MediaItemCard
import com.bribevan.androidradio.ui.common.PageHeaderTitle
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.bar.SearchBarContainer
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.lazylayout.RJContentGrid
import com.bribevan.core.utils.android.layout.none
import com.bribevan.domain.model.MyMusicViewMode

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Shared key for the header item in both layouts and for rememberItemScrolledAway. If the item key
 * and the key watched for scrolling did not match, the top bar title would never react to
 * scrolling.
 */
private const val HeaderTitleItemKey = "playlists_header_title"

/**
 * A null songPlaylists means the playlists are still loading and shows a spinner. An empty list
 * shows the empty state unless search is focused. A null totalCount leaves the header subtitle
 * blank.
 */
@Composable
internal fun MyMusicPlaylistsScreen(
    refreshing: Boolean,
    searchTerm: String,
    focusRequester: FocusRequester,
    isSearchFocused: Boolean,
    message: MyMusicPlaylistsViewModel.Message?,
    songPlaylists: ImmutableList<MyMusicPlaylistItemUI>?,
    viewMode: MyMusicViewMode,
    totalCount: Int?,
    onToggleViewMode: () -> Unit,
    onCreatePlaylistClicked: () -> Unit,
    onSortClicked: () -> Unit,
    onRefresh: () -> Unit,
    onPlaylistClicked: (MyMusicPlaylistItemUI) -> Unit,
    onOptionsClicked: (MyMusicPlaylistItemUI) -> Unit,
    onQueryChanged: (String) -> Unit,
    onFocusSearch: () -> Unit,
    onCancelSearch: () -> Unit,
    onMessageShown: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // Remembered so queued snackbars and the one on screen survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = onRefresh,
    ) {

        // Both states are held at this level whatever the current mode, so each keeps its own
        // position for as long as the screen stays composed.
        val listState = rememberLazyListState()
        val gridState = rememberLazyGridState()
        val listTitleScrolledAway by rememberItemScrolledAway(listState, HeaderTitleItemKey)
        val gridTitleScrolledAway by rememberItemScrolledAway(gridState, HeaderTitleItemKey)
        // The top bar title turns on only after the in-content header has scrolled off in the
        // layout now shown. Tracking the other layout's state would leave the title wrong after a
        // mode switch.
        val titleVisible = when (viewMode) {
            MyMusicViewMode.List -> listTitleScrolledAway
            MyMusicViewMode.Grid -> gridTitleScrolledAway
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(RJAppTheme.colorScheme.background)
        ) {
            // The top bar slides away while search is focused, which leaves the search field at
            // the top of the page.
            AnimatedVisibility(visible = !isSearchFocused) {
                AppBar(
                    viewMode = viewMode,
                    titleVisible = titleVisible,
                    onToggleViewMode = onToggleViewMode,
                    onCreatePlaylistClicked = onCreatePlaylistClicked,
                    onSortClicked = onSortClicked,
                    onBackPressed = onBackPressed,
                )
            }
            // weight(1f) gives the list all the height below the bar. The header lambda takes its
            // horizontal padding from the layout: the list passes a grid unit of 2 because its
            // content has no side padding, and the grid passes zero because it already pads its
            // start and end.
            PlaylistList(
                playlists = songPlaylists,
                viewMode = viewMode,
                listState = listState,
                gridState = gridState,
                isSearchFocused = isSearchFocused,
                modifier = Modifier.weight(1f),
                header = { horizontalPadding ->
                    PlaylistsHeaderBlock(
                        searchTerm = searchTerm,
                        focusRequester = focusRequester,
                        isSearchFocused = isSearchFocused,
                        totalCount = totalCount,
                        onQueryChanged = onQueryChanged,
                        onFocusSearch = onFocusSearch,
                        onCancelSearch = onCancelSearch,
                        horizontalPadding = horizontalPadding,
                    )
                },
                onClick = onPlaylistClicked,
                onOptionsClicked = onOptionsClicked,
            )
        }

        // Drawn after the Column in the refresh box, so it sits above the content, pinned to the
        // bottom.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(alignment = Alignment.BottomCenter)
        )
    }

    // Worked out during composition because stringResource is composable. The when covers every
    // message case, and for PinLimitReached the maxPin value is put into the string.
    val messageText = when (message) {
        null -> {
            null
        }

        MyMusicPlaylistsViewModel.Message.Error.CreatePlaylistFailed -> {
            stringResource(R.string.error_message_create_playlist_failed)
        }

        is MyMusicPlaylistsViewModel.Message.Error.PinError -> when (val event = message.event) {
            PinUiEvent.Common.PinFailed -> {
                stringResource(R.string.error_message_pin_item_failed)
            }

            is PinUiEvent.Common.PinLimitReached -> {
                stringResource(R.string.error_message_pin_limit_reached, event.maxPin)
            }

            PinUiEvent.Common.UnpinFailed -> {
                stringResource(R.string.error_message_unpin_item_failed)
            }
        }
    }
    // showSnackbar suspends until the snackbar is dismissed or times out, so onMessageShown runs
    // only after the text has been on screen. If the text changes first, this coroutine is
    // cancelled and onMessageShown is not called for the earlier message.
    LaunchedEffect(messageText) {
        if (messageText != null) {
            snackbarHostState.showSnackbar(messageText)
            onMessageShown()
        }
    }
}

/**
 * Header placed as the first lazy item. The search bar always shows, and the title with its count
 * hides while search is focused.
 */
@Composable
private fun PlaylistsHeaderBlock(
    searchTerm: String,
    focusRequester: FocusRequester,
    isSearchFocused: Boolean,
    totalCount: Int?,
    onQueryChanged: (String) -> Unit,
    onFocusSearch: () -> Unit,
    onCancelSearch: () -> Unit,
    horizontalPadding: Dp,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding)
    ) {
        SearchBarContainer(
            searchTerm = searchTerm,
            hintMessageRes = R.string.search_hint_playlists,
            focusRequester = focusRequester,
            isSearchFocused = isSearchFocused,
            onQueryChanged = onQueryChanged,
            onFocusSearch = onFocusSearch,
            onCancelSearch = onCancelSearch,
            modifier = Modifier.padding(bottom = RJAppTheme.dimensions.gridunit_0_75)
        )
        AnimatedVisibility(visible = !isSearchFocused) {
            PageHeaderTitle(
                title = stringResource(R.string.playlists),
                subtitle = totalCount?.let {
                    // The count serves as both the plural quantity and the format argument, so 3
                    // picks the plural form for 3 and inserts "3". A null count gives an empty
                    // subtitle through orEmpty.
                    pluralStringResource(R.plurals.my_music_items_count, it, it)
                }.orEmpty()
            )
        }
    }
}

/**
 * Renders the header and the playlists in the chosen layout, then lays a loading or empty overlay
 * over them.
 */
@Composable
private fun PlaylistList(
    playlists: ImmutableList<MyMusicPlaylistItemUI>?,
    viewMode: MyMusicViewMode,
    listState: LazyListState,
    gridState: LazyGridState,
    isSearchFocused: Boolean,
    header: @Composable (horizontalPadding: Dp) -> Unit,
    onClick: (MyMusicPlaylistItemUI) -> Unit,
    onOptionsClicked: (MyMusicPlaylistItemUI) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Box lets the overlays fill exactly the list area through matchParentSize, on top of the
    // lazy layout.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        when (viewMode) {
            MyMusicViewMode.List -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(bottom = RJAppTheme.dimensions.gridunit_1),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_5),
                ) {
                    // The header is an item, not fixed content, so it scrolls away with the list.
                    // That scrolling is what rememberItemScrolledAway detects.
                    item(
                        key = HeaderTitleItemKey,
                        contentType = HeaderTitleItemKey
                    ) {
                        header(RJAppTheme.dimensions.gridunit_2)
                    }
                    // Items are keyed by mediaId, so each mediaId must be unique within the list,
                    // since lazy layouts reject duplicate keys. Keys also let rows keep their
                    // state when the order changes.
                    items(
                        playlists.orEmpty(),
                        key = { playlist: MyMusicPlaylistItemUI ->
                            playlist.mediaId
                        },
                    ) { playlist: MyMusicPlaylistItemUI ->
                        PlaylistListItem(
                            playlist = playlist,
                            onClick = onClick,
                            onOptionsClick = onOptionsClicked,
                        )
                    }
                }

                // Jump back to the top whenever the playlists change
                LaunchedEffect(playlists) {
                    // Index 0 is the header. The effect also runs when this branch first enters
                    // composition, so switching to list mode starts at the top as well.
                    listState.scrollToItem(0)
                }
            }

            MyMusicViewMode.Grid -> {
                // Each playlist is wrapped for the grid only when the playlists instance changes,
                // not on every recomposition.
                val gridItems = remember(playlists) {
                    playlists.orEmpty().map(::PlaylistGridItem).toImmutableList()
                }
                RJContentGrid(
                    items = gridItems,
                    state = gridState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        start = RJAppTheme.dimensions.gridunit_2,
                        end = RJAppTheme.dimensions.gridunit_2,
                        bottom = RJAppTheme.dimensions.gridunit_2,
                    ),
                    leadingContent = {
                        item(
                            key = HeaderTitleItemKey,
                            span = { GridItemSpan(maxLineSpan) },
                            contentType = HeaderTitleItemKey
                        ) {
                            // The header item spans maxLineSpan, so it fills a whole row above the
                            // grid cells. Zero padding here because the grid's contentPadding
                            // already supplies the side margins.
                            header(0.dp)
                        }
                    },
                    onItemClick = { item -> onClick(item.playlist) },
                    onItemLongClick = { item -> onOptionsClicked(item.playlist) }
                )

                // Jump back to the top whenever the playlists change
                LaunchedEffect(playlists) {
                    // Same reset as in list mode. It runs on a new playlists value and whenever
                    // grid mode is entered.
                    gridState.scrollToItem(0)
                }
            }
        }

        when {
            // The spinner covers the lazy layout, which has only the header item while playlists
            // is null.
            playlists == null -> {
                LoadingPlaylists(modifier = Modifier.matchParentSize())
            }

            // While search is focused an empty result shows no empty-state text. Only the header
            // with its search field stays visible.
            playlists.isEmpty() && !isSearchFocused -> {
                MyMusicEmptyState(
                    text = stringResource(R.string.my_music_playlists_empty_message),
                    modifier = Modifier.matchParentSize()
                )
            }
        }
    }
}

/**
 * Centres the progress indicator in whatever area the caller's modifier gives it.
 */
@Composable
private fun LoadingPlaylists(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        RJCircularIndicator()
    }
}

/**
 * The title visibility is controlled by the scroll state through titleVisible. WindowInsets.none
 * means the bar adds no system-bar padding of its own. The create, sort and view-mode actions are
 * grouped into one action group.
 */
@Composable
private fun AppBar(
    viewMode: MyMusicViewMode,
    titleVisible: Boolean,
    onToggleViewMode: () -> Unit,
    onCreatePlaylistClicked: () -> Unit,
    onSortClicked: () -> Unit,
    onBackPressed: () -> Unit,
) {
    RJTopAppBar(
        title = stringResource(R.string.playlists),
        onUpClicked = onBackPressed,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        titleVisible = titleVisible,
        windowInsets = WindowInsets.none,
        actions = persistentListOf(
            AppBarAction.Group(
                persistentListOf(
                    AppBarAction.IconAction(
                        iconRes = com.bribevan.core.designsystem.R.drawable.ic_add,
                        contentDescriptionRes = R.string.create_playlist,
                        onClick = onCreatePlaylistClicked,
                    ),
                    AppBarAction.IconAction(
                        iconRes = R.drawable.ic_sort,
                        contentDescriptionRes = R.string.sort,
                        onClick = onSortClicked,
                    ),
                    myMusicViewModeAction(viewMode, onToggleViewMode),
                )
            )
        ),
    )
}

/**
 * Trailing icon button for a playlist row. Its content description is null, so the icon itself
 * carries no accessibility label.
 */
@Composable
internal fun OptionsMenuButton(
    onMenuOptionClicked: () -> Unit,
) {
    RJIconButton(
        onClick = onMenuOptionClicked,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_more),
            contentDescription = null,
        )
    }
}

/**
 * Preview of list mode with one playlist.
 */
@Preview
@Composable
private fun PreviewMyMusicPlaylists() {
    RJPreviewAppTheme {
        PreviewScreen(previewPlaylists, MyMusicViewMode.List)
    }
}

/**
 * Preview of list mode with no playlists and search unfocused, which shows the empty-state
 * overlay.
 */
@Preview
@Composable
private fun PreviewMyMusicPlaylistsEmpty() {
    RJPreviewAppTheme {
        PreviewScreen(persistentListOf(), MyMusicViewMode.List)
    }
}

/**
 * Preview of grid mode with the same single playlist.
 */
@Preview
@Composable
private fun PreviewMyMusicPlaylistsGrid() {
    RJPreviewAppTheme {
        PreviewScreen(previewPlaylists, MyMusicViewMode.Grid)
    }
}

/**
 * One sample item. Its mediaId is the lazy key, and the empty strings stand in for the other text
 * fields.
 */
private val previewPlaylists = persistentListOf(
    MyMusicPlaylistItemUI(
        "", "title", false, "mediaId", "", null,
        MyMusicPlaylistItemUI.Companion.FollowedStatus.UsersPlaylist, com.bribevan.androidradio.common.models.BgColors(), "",
        com.bribevan.androidradio.common.models.PinStatus.NotPinned,
    ),
)

/**
 * Arguments are passed by position, so they must follow MyMusicPlaylistsScreen's parameter order.
 * totalCount is the list size and all eleven callbacks do nothing.
 */
@Composable
private fun PreviewScreen(playlists: ImmutableList<MyMusicPlaylistItemUI>, viewMode: MyMusicViewMode) {
    MyMusicPlaylistsScreen(
        false, "", remember { FocusRequester() }, false, null, playlists, viewMode, playlists.size,
        {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {},
    )
}

/** One playlist row of the list mode: artwork, title, owner and the options button. */
@Composable
internal fun PlaylistListItem(
    playlist: MyMusicPlaylistItemUI,
    onClick: (MyMusicPlaylistItemUI) -> Unit,
    onOptionsClick: (MyMusicPlaylistItemUI) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Long-pressing the row and tapping the trailing options button both call onOptionsClick with
    // this playlist, so the two gestures open the same options.
    MediaItemCard(
        title = playlist.title,
        subtitle = playlist.owner,
        description = null,
        thumbnailUrl = playlist.thumbnail,
        downloaded = playlist.downloaded,
        explicit = false,
        modifier = modifier,
        icon = { OptionsMenuButton(onMenuOptionClicked = { onOptionsClick(playlist) }) },
        onClick = { onClick(playlist) },
        onLongClick = { onOptionsClick(playlist) },
    )
}
