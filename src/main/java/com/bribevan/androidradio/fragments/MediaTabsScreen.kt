/*
 * Builds a tabbed media browser: a top bar, a scrollable tab row and a horizontal pager that share
 * one pager state. MediaTabsScreen turns a tabs type into a title and a list of tab descriptions,
 * then hands them to MediaTabsContent. MediaTabsContent renders each pager page by calling the
 * supplied page lambda with that page's tab. Clicking a tab animates the pager, and the tab row's
 * selection follows the pager's current page, so swiping and clicking stay in step.
 */
package com.bribevan.androidradio.fragments

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.globalmedia.MediaItemType
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.tab.RJScrollableTabRow
import com.bribevan.core.ui.tab.TabTitle
import com.bribevan.core.utils.android.layout.none
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

@Composable
internal fun MediaTabsScreen(
    modifier: Modifier,
    type: MediaTabsFragment.Companion.TabsType,
    initialTab: Int,
    onUpClicked: () -> Unit,
    navigator: SimpleMediaListNavigator,
) {
    // Keyed on type, so the tab list is rebuilt only when the type changes, not on every
    // recomposition.
    val tabs = remember(type) { tabs(type) }
    val title = stringResource(type.titleRes())

    MediaTabsContent(
        modifier = modifier,
        title = title,
        tabs = tabs,
        initialTab = initialTab,
        onUpClicked = onUpClicked,
    ) { tab ->
        SimpleMediaListScreen(
            modifier = Modifier.fillMaxSize(),
            mediaId = tab.mediaId,
            type = tab.itemType,
            ignoreSyncStatus = tab.ignoreSyncStatus,
            navigator = navigator,
        )
    }
}

@Composable
internal fun MediaTabsContent(
    modifier: Modifier,
    title: String,
    tabs: ImmutableList<MediaTab>,
    initialTab: Int,
    onUpClicked: () -> Unit,
    page: @Composable (MediaTab) -> Unit,
) {
    val resources = LocalResources.current
    // Clamps the requested tab into range, e.g. with 3 tabs an initialTab of 7 becomes 2 and -1
    // becomes 0. The tabs list must not be empty: lastIndex would be -1, and coerceIn(0, -1)
    // throws.
    val safeInitialTab = initialTab.coerceIn(0, tabs.lastIndex)
    // The page-count lambda is remembered per tabs list, so the pager gets a stable provider that
    // reads the current size.
    val pagerState = rememberPagerState(
        initialPage = safeInitialTab,
        pageCount = remember(tabs) { { tabs.size } }
    )
    val coroutineScope = rememberCoroutineScope()

    Column(modifier = modifier) {
        RJTopAppBar(
            title = title,
            onUpClicked = onUpClicked,
            windowInsets = WindowInsets.none,
        )
        RJScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            tabs = tabs.map { tab -> TabTitle(resources.getString(tab.titleRes)) }.toImmutableList(),
            onTabClick = remember(coroutineScope, pagerState) {
                { index: Int -> coroutineScope.launch { pagerState.animateScrollToPage(index) } }
            },
        )
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { index ->
            page(tabs[index])
        }
    }
}

/**
 * Picks the screen title string resource for each tabs type.
 */
private fun MediaTabsFragment.Companion.TabsType.titleRes(): Int = when (this) {
    MediaTabsFragment.Companion.TabsType.Mp3 -> R.string.songs
    MediaTabsFragment.Companion.TabsType.Podcast -> R.string.podcasts
    MediaTabsFragment.Companion.TabsType.Videos -> R.string.videos
}

/**
 * Turns each enum entry of the chosen tab set into a MediaTab whose mediaId is the entry's root id
 * under a per-type category prefix.
 */
private fun tabs(type: MediaTabsFragment.Companion.TabsType): ImmutableList<MediaTab> {
    return when (type) {
        MediaTabsFragment.Companion.TabsType.Mp3 -> MediaTabsFragment.Companion.Mp3Tabs.entries.map { tab ->
            val isAlbums = tab == MediaTabsFragment.Companion.Mp3Tabs.Albums
            MediaTab(
                titleRes = tab.titleRes,
                mediaId = "__MP3_CATEGORIES__/${tab.rootMediaId}",
                itemType = if (isAlbums) MediaItemType.Album else MediaItemType.Mp3,
                ignoreSyncStatus = isAlbums,
            )
        }

        MediaTabsFragment.Companion.TabsType.Podcast -> MediaTabsFragment.Companion.PodcastTabs.entries.map { tab ->
            val isShows = tab == MediaTabsFragment.Companion.PodcastTabs.Shows
            MediaTab(
                titleRes = tab.titleRes,
                mediaId = "__PODCAST_CATEGORIES__/${tab.rootMediaId}",
                itemType = if (isShows) MediaItemType.Show else MediaItemType.Podcast,
                ignoreSyncStatus = isShows,
            )
        }

        // Every video tab uses the Video item type and keeps sync status checks.
        MediaTabsFragment.Companion.TabsType.Videos -> MediaTabsFragment.Companion.VideoTabs.entries.map { tab ->
            MediaTab(
                titleRes = tab.titleRes,
                mediaId = "__VIDEO_CATEGORIES__/${tab.rootMediaId}",
                itemType = MediaItemType.Video,
                ignoreSyncStatus = false,
            )
        }

    }.toImmutableList()
}

@Preview
@Composable
private fun MediaTabsScreenPreview() {
    RJPreviewAppTheme {
        // The preview passes the bare root ids without a category prefix and renders placeholder
        // text instead of a real media list.
        MediaTabsContent(
            modifier = Modifier.fillMaxSize(),
            title = "Podcasts",
            tabs = MediaTabsFragment.Companion.PodcastTabs.entries.map { tab ->
                MediaTab(tab.titleRes, tab.rootMediaId, MediaItemType.Podcast, false)
            }.toImmutableList(),
            initialTab = 0,
            onUpClicked = {},
        ) { tab ->
            BasicText(
                text = "Preview ${tab.itemType.name}",
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
