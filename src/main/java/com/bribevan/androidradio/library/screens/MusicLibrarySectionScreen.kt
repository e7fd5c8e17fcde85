/*
 * Shows one music library section as either a scrolling list or a grid of media cards, led by a
 * header block that holds an optional search bar, the title, an optional banner and an optional
 * actions bar. List and grid each keep their own scroll state, and both share one header title
 * height that the header measures and reports back. For whichever view mode is active, that height
 * and the state's scroll position decide whether the top app bar shows the title. When an empty
 * message is given and there are no items, the header sits still above the message instead of
 * scrolling, and the bar title stays hidden. The previews build sample card states for the list,
 * empty and grid cases.
 */
package com.bribevan.androidradio.library.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.library.components.LibraryMediaGridItem
import com.bribevan.androidradio.library.components.MediaCard
import com.bribevan.androidradio.library.components.MediaCardState
import com.bribevan.androidradio.ui.common.PageHeaderTitle
import com.bribevan.androidradio.ui.common.SelectPlayLimitReachedBanner
import com.bribevan.androidradio.ui.common.SpacedMediaActions
import com.bribevan.androidradio.ui.common.rememberItemTopRegionScrolledAway
import com.bribevan.androidradio.ui.composables.screenstates.EmptyMessage
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.bar.SearchBarContainer
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.lazylayout.RJContentGrid
import com.bribevan.core.utils.android.layout.none
import com.bribevan.domain.model.MyMusicViewMode
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Key of the header item in both lazy layouts; the scrolled-away checks look the header up by this
 * key, and it doubles as the item's contentType.
 */
private const val HeaderTitleItemKey = "section_header_title"

@Composable
fun MusicLibrarySectionScreen(
    modifier: Modifier,
    title: String?,
    subtitle: String?,
    viewMode: MyMusicViewMode,
    mediaActionsBarState: MediaActionsBarState?,
    searchBarState: SearchBarState?,
    actions: ImmutableList<AppBarAction>,
    items: ImmutableList<MediaCardState>,
    onBackPressed: () -> Unit,
    showSelectPlayLimitBanner: Boolean,
    emptyMessage: String?
) {
    // Both states are remembered on every composition, whatever the view mode, so each layout
    // keeps its own scroll position when the mode is switched.
    val listState = rememberLazyListState()
    val gridState = rememberLazyGridState()
    // Pixel height of the header's title region, written from SectionHeaderBlock's size callback;
    // it reads 0 until the header is first measured.
    val headerTitleHeightPx = remember { mutableIntStateOf(0) }
    // Passes the list state, the header key and a lambda that reads the latest measured height;
    // the result decides the bar title only in list mode.
    val listPastHeaderTitle by rememberItemTopRegionScrolledAway(
        listState,
        key = HeaderTitleItemKey,
        regionHeightPx = { headerTitleHeightPx.intValue }
    )
    // Same check against the grid state; the grid header uses the same key, so one height value
    // serves both layouts.
    val gridPastHeaderTitle by rememberItemTopRegionScrolledAway(
        gridState,
        key = HeaderTitleItemKey,
        regionHeightPx = { headerTitleHeightPx.intValue }
    )
    // Both conditions must hold: with a null message and no items, the list or grid still renders,
    // showing just the header item.
    val isEmpty = emptyMessage != null && items.isEmpty()
    // In the empty state the header is not inside a lazy layout, so the scroll flags would not
    // describe it; the bar title is forced off.
    val showTopBarTitle = if (isEmpty) {
        false
    } else {
        when (viewMode) {
            MyMusicViewMode.List -> listPastHeaderTitle
            MyMusicViewMode.Grid -> gridPastHeaderTitle
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background),
    ) {
        // A null title becomes an empty string here and in every header block below.
        RJTopAppBar(
            title = title.orEmpty(),
            onUpClicked = onBackPressed,
            actions = actions,
            titleVisible = showTopBarTitle,
            windowInsets = WindowInsets.none
        )
        // This header gets no height callback, so the shared height keeps its last value, which
        // does not matter because the bar title is off.
        if (isEmpty) {
            SectionHeaderBlock(
                title = title.orEmpty(),
                subtitle = subtitle,
                searchBarState = searchBarState,
                showSelectPlayLimitBanner = showSelectPlayLimitBanner,
                mediaActionsBarState = mediaActionsBarState,
                horizontalPadding = RJAppTheme.dimensions.gridunit_2
            )
            // weight(1f) gives the message all the height left under the header.
            EmptyMessage(
                text = emptyMessage.orEmpty(),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )
        } else {
            when (viewMode) {
                MyMusicViewMode.List -> LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    state = listState,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The header is the first lazy item, so it scrolls away with the content and
                    // reports its title region height.
                    item(key = HeaderTitleItemKey, contentType = HeaderTitleItemKey) {
                        SectionHeaderBlock(
                            title = title.orEmpty(),
                            subtitle = subtitle,
                            searchBarState = searchBarState,
                            showSelectPlayLimitBanner = showSelectPlayLimitBanner,
                            mediaActionsBarState = mediaActionsBarState,
                            horizontalPadding = RJAppTheme.dimensions.gridunit_2,
                            onTitleRegionHeightChanged = { headerTitleHeightPx.intValue = it },
                        )
                    }
                    // Cards are keyed by id; LazyColumn requires unique keys, so two cards with
                    // the same id fail at layout.
                    items(items, key = { item -> item.id }) { item ->
                        MediaCard(item)
                    }
                }

                MyMusicViewMode.Grid -> {
                    // The cards are wrapped again only when a different items list is passed, not
                    // on every recomposition.
                    val gridItems = remember(items) {
                        items.map { LibraryMediaGridItem(it) }.toImmutableList()
                    }
                    RJContentGrid(
                        items = gridItems,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        state = gridState,
                        contentPadding = PaddingValues(
                            start = RJAppTheme.dimensions.gridunit_2,
                            end = RJAppTheme.dimensions.gridunit_2,
                            bottom = RJAppTheme.dimensions.gridunit_2
                        ),
                        leadingContent = {
                            item(key = HeaderTitleItemKey, span = { GridItemSpan(maxLineSpan) }, contentType = HeaderTitleItemKey) {
                                SectionHeaderBlock(
                                    title = title.orEmpty(),
                                    subtitle = subtitle,
                                    searchBarState = searchBarState,
                                    showSelectPlayLimitBanner = showSelectPlayLimitBanner,
                                    mediaActionsBarState = mediaActionsBarState,
                                    horizontalPadding = 0.dp,
                                    onTitleRegionHeightChanged = { headerTitleHeightPx.intValue = it },
                                )
                            }
                        },
                        onItemClick = { it.state.onClick() },
                        onItemLongClick = { it.state.moreOptionsClicked?.invoke() }
                    )
                }
            }
        }
    }
}

/**
 * Only the inner column, holding the search bar and title, is measured, so the bar title appears
 * once that region scrolls off, even while the banner or actions bar is still visible. The
 * callback defaults to a no-op for the empty state.
 */
@Composable
private fun SectionHeaderBlock(
    title: String,
    subtitle: String?,
    searchBarState: SearchBarState?,
    showSelectPlayLimitBanner: Boolean,
    mediaActionsBarState: MediaActionsBarState?,
    horizontalPadding: Dp,
    onTitleRegionHeightChanged: (Int) -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding),
    ) {
        // Example: a 56 px search bar plus a 40 px title gives a reported height of 96 px; without
        // a search bar, only the title's height is reported.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { onTitleRegionHeightChanged(it.height) }
        ) {
            searchBarState?.let { MediaListSearchBar(it) }
            PageHeaderTitle(title, subtitle = subtitle)
        }
        // The banner sits below the measured region, so it never changes the height used by the
        // scroll check.
        if (showSelectPlayLimitBanner) {
            SelectPlayLimitReachedBanner(
                modifier = Modifier.padding(vertical = RJAppTheme.dimensions.gridunit_1)
            )
        }
        // The actions bar is left out entirely when its state is null.
        mediaActionsBarState?.let { MediaActionsBar(it) }
    }
}

/**
 * Turns the start and end action collections into immutable lists for SpacedMediaActions, with
 * vertical spacing above and below.
 */
@Composable
private fun MediaActionsBar(state: MediaActionsBarState) {
    SpacedMediaActions(
        startActions = state.startActions.toImmutableList(),
        endActions = state.endActions.toImmutableList(),
        modifier = Modifier.padding(vertical = RJAppTheme.dimensions.gridunit_1_5),
    )
}

/**
 * Passes every field of the search state straight to SearchBarContainer; the bottom padding
 * separates the bar from the title beneath it.
 */
@Composable
private fun MediaListSearchBar(state: SearchBarState) {
    SearchBarContainer(
        searchTerm = state.searchTerm,
        hintMessageRes = state.hintMessageRes,
        focusRequester = state.focusRequester,
        isSearchFocused = state.isSearchFocused,
        onQueryChanged = state.onQueryChanged,
        onFocusSearch = state.onFocusSearch,
        onCancelSearch = state.onCancelSearch,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = RJAppTheme.dimensions.gridunit_0_75),
    )
}

/**
 * List mode with two cards and no message, so the lazy list renders and the header scrolls.
 */
@Preview
@Composable
private fun MediaListScreenPreviewLibrary() {
    RJPreviewAppTheme {
        // The modifier's background repeats the color the screen's own column already paints.
        MusicLibrarySectionScreen(
                modifier = Modifier.background(
                    color = RJAppTheme.colorScheme.background
                ),
            title = "My List",
            subtitle = null,
            viewMode = MyMusicViewMode.List,
            mediaActionsBarState = null,
            searchBarState = null,
            actions = persistentListOf(),
            items = persistentListOf(
                previewCardState("1"),
                previewCardState("2")
            ),
            onBackPressed = {},
            showSelectPlayLimitBanner = false,
            emptyMessage = null,
        )
    }
}

/**
 * Empty items together with a non-null message select the static header and the empty message.
 */
@Preview
@Composable
private fun MediaListScreenPreviewEmpty() {
    RJPreviewAppTheme {
        MusicLibrarySectionScreen(
            modifier = Modifier.background(RJAppTheme.colorScheme.background),
            title = "My Downloads",
            subtitle = null,
            viewMode = MyMusicViewMode.List,
            mediaActionsBarState = null,
            searchBarState = null,
            actions = persistentListOf(),
            items = persistentListOf(),
            onBackPressed = {},
            showSelectPlayLimitBanner = false,
            emptyMessage = "No downloaded songs",
        )
    }
}

/**
 * Grid mode with a subtitle, showing the full-span header over two grid cards.
 */
@Preview
@Composable
private fun MediaListScreenPreviewGrid() {
    RJPreviewAppTheme {
        MusicLibrarySectionScreen(
            modifier = Modifier.background(
                color = RJAppTheme.colorScheme.background
            ),
            title = "My List",
            subtitle = "20 songs",
            viewMode = MyMusicViewMode.Grid,
            mediaActionsBarState = null,
            searchBarState = null,
            actions = persistentListOf(),
            items = persistentListOf(
                previewCardState("1"),
                previewCardState("2")
            ),
            onBackPressed = {},
            showSelectPlayLimitBanner = false,
            emptyMessage = null,
        )
    }
}

/**
 * Uses the given id as both id and mediaId; the previews pass distinct ids because the list keys
 * cards by id.
 */
private fun previewCardState(id: String) = MediaCardState(
    id = id,
    mediaId = id,
    title = "Feels Like Music",
    subtitle = "Feels Like Music",
    description = null,
    thumbnailUrl = null,
    downloaded = false,
    explicit = false,
    trackNumber = null,
    disabled = false,
    mediaCollaborator = null,
    moreOptionsClicked = null,
    onClick = {},
)
