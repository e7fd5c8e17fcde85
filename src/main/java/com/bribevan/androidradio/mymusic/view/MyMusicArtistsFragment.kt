/*
 * Shows the user's saved artists as a Compose screen hosted in a Fragment, in either list or grid
 * form. The fragment collects the ViewModel's state and passes each field into
 * MyMusicArtistsScreen. Every user action comes back as a callback, either to the ViewModel or to
 * the fragment's navigation helpers (artist page, options sheet, recommended-artists sheet). The
 * screen stacks an app bar over a search header and the artist list or grid, picked by viewMode.
 * One shared item key places the header as the first lazy item and also reports when it has
 * scrolled away, which is when the app bar shows its title.
 */
package com.bribevan.androidradio.mymusic.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItem
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItemMoreOptionsSheetFragment
import com.bribevan.androidradio.common.globalmedia.MediaItemType
import com.bribevan.androidradio.feat.sortmedia.SortOptionModalBottomSheet
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.mymusic.viewmodel.MyMusicArtistsViewModel
import com.bribevan.androidradio.ui.common.PageHeaderTitle
import com.bribevan.androidradio.ui.common.myMusicViewModeAction
import com.bribevan.androidradio.ui.common.rememberItemScrolledAway
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.bar.SearchBarContainer
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.core.ui.lazylayout.ItemUiModel
import com.bribevan.core.ui.lazylayout.RJContentGrid
import com.bribevan.core.utils.android.layout.None
import com.bribevan.domain.model.MyMusicSortScreen
import com.bribevan.domain.model.MyMusicViewMode
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Holds no screen data of its own: everything drawn comes from viewModel.state, and the fragment
 * only supplies navigation and sheet display.
 */
class MyMusicArtistsFragment : Fragment() {
    /**
     * Resolved through Koin's fragment viewModel delegate, so the instance lives as long as this
     * fragment's ViewModel scope and not the view's.
     */
    private val viewModel: MyMusicArtistsViewModel by viewModel()

    /**
     * Returns a ComposeView whose content is set through setLifecycleAwareContent with
     * viewLifecycleOwner, so the UI is tied to the view lifecycle rather than the fragment's.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground,
                    ) {
                        // collectAsStateWithLifecycle collects only while the lifecycle is at
                        // least STARTED, and each new state value recomposes the screen below.
                        val state by viewModel.state.collectAsStateWithLifecycle()
                        val focusManager = LocalFocusManager.current
                        // Remembered so the same FocusRequester survives recomposition; it is
                        // handed through the screen to the search bar, which lets onFocusSearch
                        // move focus there.
                        val searchFocusRequester = remember { FocusRequester() }
                        // onFocusSearch requests focus before telling the ViewModel, and
                        // onCancelSearch clears focus before telling the ViewModel, so the search
                        // field and state change together; back pops this fragment's parent back
                        // stack.
                        MyMusicArtistsScreen(
                            loading = state.loading,
                            searchTerm = state.searchTerm,
                            focusRequester = searchFocusRequester,
                            isSearchFocused = state.isSearchFocused,
                            artists = state.artists,
                            viewMode = state.viewMode,
                            onToggleViewMode = viewModel::toggleViewMode,
                            onArtistClicked = ::navigateToArtistPage,
                            onArtistOptionsClicked = ::showArtistOptions,
                            onAddMoreArtistsClicked = ::navigateToRecommendedArtists,
                            onQueryChanged = viewModel::onQueryChanged,
                            onFocusSearch = {
                                searchFocusRequester.requestFocus()
                                viewModel.onFocusSearch()
                            },
                            onCancelSearch = {
                                focusManager.clearFocus()
                                viewModel.onCancelSearch()
                            },
                            onBackPressed = {
                                parentFragmentManager.popBackStack()
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Shown in childFragmentManager, so the sheet belongs to this fragment, unlike the options
     * sheet, which uses the parent manager.
     */
    private fun navigateToRecommendedArtists() {
        RecommendedArtistsFragment.show(childFragmentManager)
    }

    /**
     * Builds the artist page with filterByMyMusicSetting set to true and pushes it through the
     * activity; the cast requires this fragment to be hosted by MainLauncherActivity and throws
     * otherwise.
     */
    private fun navigateToArtistPage(artistName: String) {
        val artistPageFragment = ArtistPageFragment.newInstance(
            artistName = artistName,
            filterByMyMusicSetting = true
        )
        (requireActivity() as MainLauncherActivity).addFragmentToBackStack(artistPageFragment)
    }

    /**
     * Maps an ArtistRowItem into the positional GlobalMediaItem constructor: the name fills the
     * first and third slots, the localized "artist" string the second, the thumbnail the sixth,
     * and a fixed prefix joined with the name the seventh; the type is MediaItemType.Artist.
     */
    private fun showArtistOptions(artist: ArtistRowItem) {
        val artistItem = GlobalMediaItem(
            artist.name,
            getString(R.string.artist),
            artist.name,
            null,
            null,
            artist.thumbnail,
            "__ARTIST_NAME__/" + artist.name,
            null,
            null,
            null,
            MediaItemType.Artist,
            false,
            false,
            null,
        )
        // Uses parentFragmentManager, so the sheet is attached alongside this fragment rather than
        // inside it.
        GlobalMediaItemMoreOptionsSheetFragment.showItem(artistItem, parentFragmentManager)
    }

    /**
     * newInstance takes no arguments; TAG is exposed for callers that look the fragment up by tag.
     */
    companion object {
        const val TAG = "MyMusicArtistsFragment"
        fun newInstance(): MyMusicArtistsFragment {
            return MyMusicArtistsFragment()
        }
    }

}


/**
 * Used as the lazy item key and contentType of the header in both list and grid, and as the key
 * rememberItemScrolledAway watches; changing it in only one place would stop the app bar title
 * from appearing.
 */
private const val HeaderTitleItemKey = "artists_header_title"

/**
 * Stateless apart from the two scroll states and the sort-sheet flag; all data arrives as
 * parameters, which is what lets the previews below drive it with fixed values.
 */
@Composable
fun MyMusicArtistsScreen(
    loading: Boolean,
    searchTerm: String,
    focusRequester: FocusRequester,
    isSearchFocused: Boolean,
    artists: ImmutableList<ArtistRowItem>,
    viewMode: MyMusicViewMode,
    onToggleViewMode: () -> Unit,
    onArtistClicked: (String) -> Unit,
    onArtistOptionsClicked: (ArtistRowItem) -> Unit,
    onAddMoreArtistsClicked: () -> Unit,
    onQueryChanged: (String) -> Unit,
    onFocusSearch: () -> Unit,
    onCancelSearch: () -> Unit,
    onBackPressed: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background),
    ) {
        // Both states are remembered whatever the mode, so switching between list and grid keeps
        // each layout's own scroll position while this composable stays in composition.
        val listState = rememberLazyListState()
        val gridState = rememberLazyGridState()
        // Both scrolled-away values are derived on every composition, but only the one matching
        // viewMode is used.
        val listHeaderScrolledAway by rememberItemScrolledAway(listState, HeaderTitleItemKey)
        val gridHeaderScrolledAway by rememberItemScrolledAway(gridState, HeaderTitleItemKey)
        // The app bar title appears once the page header title has scrolled out of view.
        val headerTitleScrolledAway = when (viewMode) {
            MyMusicViewMode.List -> listHeaderScrolledAway
            MyMusicViewMode.Grid -> gridHeaderScrolledAway
        }
        // Plain remember, not rememberSaveable, so an open sort sheet is not restored after a
        // configuration change; the sheet's dismiss callback resets the flag.
        var showSortSheet by remember { mutableStateOf(false) }
        if (showSortSheet) {
            SortOptionModalBottomSheet(screen = MyMusicSortScreen.Artists, onDismissRequested = { showSortSheet = false })
        }
        Column(modifier = Modifier.fillMaxSize()) {
            // Sort and the view-mode toggle sit in one action group; the toggle's icon and action
            // come from myMusicViewModeAction using the current viewMode.
            val appBarActions = persistentListOf(
                AppBarAction.Group(
                    persistentListOf(
                        AppBarAction.IconAction(
                            iconRes = R.drawable.ic_sort,
                            contentDescriptionRes = R.string.sort,
                            onClick = { showSortSheet = true },
                        ),
                        myMusicViewModeAction(viewMode, onToggleViewMode),
                    ),
                ),
            )
            // WindowInsets.None keeps the bar from applying system insets itself; titleVisible
            // follows the header scroll check above.
            RJTopAppBar(
                title = stringResource(R.string.artists),
                actions = appBarActions,
                onUpClicked = onBackPressed,
                windowInsets = WindowInsets.None,
                titleVisible = headerTitleScrolledAway,
            )
            // The header takes its horizontal padding as an argument because the list passes
            // gridunit_2 while the grid passes 0.dp, since the grid already pads start and end by
            // gridunit_2; both layouts therefore end up with the same side inset.
            val header: @Composable (Dp) -> Unit = { horizontalPadding ->
                ArtistsHeaderBlock(
                    searchTerm = searchTerm,
                    focusRequester = focusRequester,
                    isSearchFocused = isSearchFocused,
                    onQueryChanged = onQueryChanged,
                    onFocusSearch = onFocusSearch,
                    onCancelSearch = onCancelSearch,
                    horizontalPadding = horizontalPadding,
                )
            }
            // weight(1f) gives the chosen layout all height left under the app bar; showAddArtist
            // is the inverse of isSearchFocused, so the add-more entry disappears while searching.
            when (viewMode) {
                MyMusicViewMode.List -> ArtistsList(
                    artists = artists,
                    listState = listState,
                    header = header,
                    showAddArtist = !isSearchFocused,
                    onArtistClicked = onArtistClicked,
                    onArtistOptionsClicked = onArtistOptionsClicked,
                    onAddMoreArtistsClicked = onAddMoreArtistsClicked,
                    modifier = Modifier.weight(1f),
                )
                MyMusicViewMode.Grid -> ArtistsGrid(
                    artists = artists,
                    gridState = gridState,
                    header = header,
                    showAddArtist = !isSearchFocused,
                    onArtistClicked = onArtistClicked,
                    onArtistOptionsClicked = onArtistOptionsClicked,
                    onAddMoreArtistsClicked = onAddMoreArtistsClicked,
                    modifier = Modifier.weight(1f),
                )
            }
        }
        // Drawn after the Column inside the Box, so the spinner overlays the centre while the
        // content stays visible beneath it.
        if (loading) {
            RJCircularIndicator(
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
}

/**
 * Stacks the search bar above the page title; that title, as part of the header item, is what
 * scrolls away and triggers the app bar title.
 */
@Composable
private fun ArtistsHeaderBlock(
    searchTerm: String,
    focusRequester: FocusRequester,
    isSearchFocused: Boolean,
    onQueryChanged: (String) -> Unit,
    onFocusSearch: () -> Unit,
    onCancelSearch: () -> Unit,
    horizontalPadding: Dp,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The bottom padding separates the search bar from the title below it.
        SearchBarContainer(
            searchTerm = searchTerm,
            hintMessageRes = R.string.search_artists,
            focusRequester = focusRequester,
            isSearchFocused = isSearchFocused,
            onQueryChanged = onQueryChanged,
            onFocusSearch = onFocusSearch,
            onCancelSearch = onCancelSearch,
            modifier = Modifier.padding(bottom = RJAppTheme.dimensions.gridunit_0_75),
        )
        PageHeaderTitle(
            title = stringResource(R.string.artists),
        )
    }
}

/**
 * Item order is header, then one row per artist, then the optional add-more row; vertical spacing
 * of gridunit_2 applies between all of them, header included.
 */
@Composable
private fun ArtistsList(
    artists: ImmutableList<ArtistRowItem>,
    listState: LazyListState,
    header: @Composable (Dp) -> Unit,
    showAddArtist: Boolean,
    onArtistClicked: (String) -> Unit,
    onArtistOptionsClicked: (ArtistRowItem) -> Unit,
    onAddMoreArtistsClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(bottom = RJAppTheme.dimensions.gridunit_1_5),
        verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2),
        horizontalAlignment = Alignment.Start,
    ) {
        // The explicit key is what lets rememberItemScrolledAway find this item in listState.
        item(key = HeaderTitleItemKey, contentType = HeaderTitleItemKey) {
            header(RJAppTheme.dimensions.gridunit_2)
        }
        // Keys come from item.id, and Compose lazy lists throw on duplicate keys, so ids must be
        // unique within artists.
        items(
            items = artists,
            key = { item -> item.id },
        ) { item ->
            ArtistRow(
                name = item.name,
                thumbnail = item.thumbnail,
                onClick = { onArtistClicked(item.name) },
                onOptionsClicked = { onArtistOptionsClicked(item) },
            )
        }
        // The add-more item has no key, so it falls back to Compose's index-based default key.
        if (showAddArtist) {
            item {
                AddArtistsRow(onClick = onAddMoreArtistsClicked)
            }
        }
    }
}

/**
 * Same row layout as ArtistRow, but a single click target with no options menu.
 */
@Composable
private fun AddArtistsRow(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(onClick = onClick)
            .padding(horizontal = RJAppTheme.dimensions.gridunit_1_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A circle filled with white at 30% alpha, sized gridunit_7_5, with the add icon centred
        // inside it.
        Box(
            modifier = Modifier
                .size(RJAppTheme.dimensions.gridunit_7_5)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.3f)),
            contentAlignment = Alignment.Center,
        ) {
            RJIcon(
                icon = com.bribevan.core.designsystem.R.drawable.ic_add,
                contentDescription = null,
                modifier = Modifier.size(RJAppTheme.iconSize.actionBar),
            )
        }
        RJText(
            text = stringResource(R.string.add_more_artists),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = RJAppTheme.dimensions.gridunit_3),
        )
    }
}

/**
 * Converts the artists into ItemUiModel entries for RJContentGrid and maps the grid's generic
 * click callbacks back to this screen's artist callbacks.
 */
@Composable
private fun ArtistsGrid(
    artists: ImmutableList<ArtistRowItem>,
    gridState: LazyGridState,
    header: @Composable (Dp) -> Unit,
    showAddArtist: Boolean,
    onArtistClicked: (String) -> Unit,
    onArtistOptionsClicked: (ArtistRowItem) -> Unit,
    onAddMoreArtistsClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Rebuilt only when artists or showAddArtist change; for example three artists while not
    // searching give four entries, with AddArtistGridItem last, and the same three while searching
    // give three.
    val gridItems = remember(artists, showAddArtist) {
        buildList<ItemUiModel> {
            artists.forEach { add(ArtistGridItem(it)) }
            if (showAddArtist) add(AddArtistGridItem)
        }.toImmutableList()
    }
    val contentPadding = PaddingValues(
        start = RJAppTheme.dimensions.gridunit_2,
        end = RJAppTheme.dimensions.gridunit_2,
        bottom = RJAppTheme.dimensions.gridunit_2,
    )
    // maxLineSpan makes the header cover a full row whatever the column count; it is passed 0.dp
    // because contentPadding already supplies the side inset.
    val gridHeaderSlot = remember(header) {
        { gridScope: LazyGridScope ->
            gridScope.item(
                key = HeaderTitleItemKey,
                span = { GridItemSpan(maxLineSpan) },
                contentType = HeaderTitleItemKey,
            ) {
                header(0.dp)
            }
        }
    }
    // A tap on an artist tile passes its name and a tap on the add tile opens the recommendations;
    // any other item type does nothing, and the trailing Unit gives the lambda a Unit result.
    val onGridItemClick = remember(onArtistClicked, onAddMoreArtistsClicked) {
        { item: ItemUiModel ->
            when (item) {
                is ArtistGridItem -> onArtistClicked(item.artist.name)
                is AddArtistGridItem -> onAddMoreArtistsClicked()
            }
            Unit
        }
    }
    // Long press opens artist options, and the add tile ignores it; this is the grid's only route
    // to the options sheet.
    val onGridItemMoreClick = remember(onArtistOptionsClicked) {
        { item: ItemUiModel ->
            when (item) {
                is ArtistGridItem -> onArtistOptionsClicked(item.artist)
                is AddArtistGridItem -> Unit
            }
            Unit
        }
    }
    // Only onItemClick and onItemLongClick are wired here; the grid shows no separate menu button.
    RJContentGrid(
        items = gridItems,
        modifier = modifier.fillMaxWidth(),
        state = gridState,
        contentPadding = contentPadding,
        leadingContent = gridHeaderSlot,
        onItemClick = onGridItemClick,
        onItemLongClick = onGridItemMoreClick,
    )
}

/**
 * Public row used by the list; both a long press and the trailing menu button call
 * onOptionsClicked, so either opens the same options.
 */
@Composable
fun ArtistRow(
    name: String,
    thumbnail: String,
    onClick: () -> Unit,
    onOptionsClicked: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .combinedClickable(
                onClick = onClick,
                onLongClick = onOptionsClicked,
            )
            .padding(horizontal = RJAppTheme.dimensions.gridunit_1_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fixed 60.dp circular crop regardless of the thumbnail's aspect ratio.
        LazyImage(
            url = thumbnail,
            contentDescription = null,
            modifier = Modifier
                .size(60.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
        // weight(1f) lets the name take the leftover width, keeping the menu button at the row's
        // end.
        RJText(
            text = name,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = RJAppTheme.dimensions.gridunit_3),
        )
        RJIconButton(onClick = onOptionsClicked) {
            RJIcon(
                icon = com.bribevan.core.designsystem.R.drawable.action_menu_ver,
                contentDescription = null,
                modifier = Modifier.size(RJAppTheme.iconSize.contextual),
            )
        }
    }
}

/**
 * List-mode preview with three sample artists whose thumbnails are empty, with search unfocused so
 * the add-more row is shown.
 */
@Preview(showBackground = true, backgroundColor = 0xFF162030)
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        val artists = persistentListOf(
            ArtistRowItem(
                id = "1",
                name = "Sample Artist A",
                thumbnail = "",
            ), ArtistRowItem(
                id = "2",
                name = "Sample Artist B",
                thumbnail = "",
            ), ArtistRowItem(
                id = "3",
                name = "Sample Artist C",
                thumbnail = "",
            )
        )
        MyMusicArtistsScreen(
            loading = false,
            searchTerm = "",
            focusRequester = FocusRequester(),
            isSearchFocused = false,
            artists = artists,
            viewMode = MyMusicViewMode.List,
            onToggleViewMode = {},
            onArtistClicked = {},
            onArtistOptionsClicked = {},
            onAddMoreArtistsClicked = {},
            onQueryChanged = {},
            onFocusSearch = {},
            onCancelSearch = {},
            onBackPressed = {},
        )
    }
}

/**
 * Grid-mode counterpart of the list preview, with each sample artist given a thumbnail address so
 * the grid tiles load images.
 */
@Preview(showBackground = true, backgroundColor = 0xFF162030)
@Composable
private fun PreviewGrid() {
    RJPreviewAppTheme {
        val artists = persistentListOf(
            ArtistRowItem(
                id = "1",
                name = "Sample Artist A",
                thumbnail = "https://media.example/spotlights/uploads/artist.jpg?v=2",
            ), ArtistRowItem(
                id = "2",
                name = "Sample Artist B",
                thumbnail = "https://media.example/spotlights/uploads/artist.jpg?v=2",
            ), ArtistRowItem(
                id = "3",
                name = "Sample Artist C",
                thumbnail = "https://media.example/spotlights/uploads/artist.jpg?v=2",
            )
        )
        MyMusicArtistsScreen(
            loading = false,
            searchTerm = "",
            focusRequester = FocusRequester(),
            isSearchFocused = false,
            artists = artists,
            viewMode = MyMusicViewMode.Grid,
            onToggleViewMode = {},
            onArtistClicked = {},
            onArtistOptionsClicked = {},
            onAddMoreArtistsClicked = {},
            onQueryChanged = {},
            onFocusSearch = {},
            onCancelSearch = {},
            onBackPressed = {},
        )
    }
}
