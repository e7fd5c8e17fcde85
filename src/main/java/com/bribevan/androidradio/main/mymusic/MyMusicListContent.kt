/*
 * Lays out the My Music screen as one three-column lazy grid whose rows appear in a fixed order:
 * download progress, premium call to action, pin info banner, pinned item cells, download filter,
 * section rows, then the recently played header and rows. Every row except the pinned cells spans
 * the full width, so only pinned items share a line, three at a time. Pinned cells can be
 * reordered by long-press drag. The grid reports moves as grid indices, which MyMusicListContent
 * turns into pinned-list indices by subtracting the full-width rows shown above them. Two previews
 * show the grid with and without the banner.
 */
package com.bribevan.androidradio.main.mymusic

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.common.view.MediaOptions
import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedRow
import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedDateHeaderRow
import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedMediaRow
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.ui.util.rememberPremiumButtonContainerColor
import com.bribevan.core.designsystem.divider.RJDivider
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.text.applyFarsiFontIf
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.banner.DismissableBanner
import com.bribevan.core.ui.list.RJReorderableLazyGrid
import com.bribevan.core.ui.list.ReorderableLazyGridState
import com.bribevan.core.ui.list.rememberReorderableLazyGridState
import com.bribevan.core.ui.list.reorderableItem
import com.bribevan.core.ui.list.longPressDragHandle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Pinned cells take one column each, so a full line holds three of them; every other item spans
 * maxLineSpan and fills a line alone.
 */
private const val GRID_COLUMNS = 3
/**
 * Fixed keys for rows that appear at most once; they must stay distinct from each other and from
 * the "pinned:" keys.
 */
private const val KEY_DOWNLOAD = "download"
private const val KEY_PREMIUM_CTA = "premium_cta"
private const val KEY_PIN_INFO_BANNER = "pin_info_banner"
private const val KEY_DOWNLOAD_FILTER = "download_filter"
private const val KEY_RECENTLY_PLAYED_HEADER = "recently_played_header"

/**
 * The "pinned:" prefix keeps these keys apart from the fixed string keys, such as "download", that
 * share this grid. Lazy grids reject duplicate keys, so pinId must be unique among pinned items.
 * Items with the same mediaId are fine, as long as their pinIds differ.
 */
private fun pinnedItemKey(item: MyMusicListItem.Pinned): String = "pinned:${item.pinId}"

/**
 * A null or false input hides its row, so the caller decides which rows exist. onPinnedItemsMove
 * receives indices into pinnedItems, not grid indices.
 */
@Composable
internal fun MyMusicListContent(
    download: MyMusicListItem.Download?,
    premiumCta: MyMusicListItem.PremiumCta?,
    pinnedItems: ImmutableList<MyMusicListItem.Pinned>,
    showPinInfoBanner: Boolean,
    downloadFilter: MyMusicDownloadFilter?,
    sections: ImmutableList<MyMusicListItem.Section>,
    recentlyPlayedItems: ImmutableList<RecentlyPlayedRow>,
    onCancelDownload: () -> Unit,
    onDownloadFilterSelected: (MyMusicDownloadFilter) -> Unit,
    onSectionClick: (mediaId: String) -> Unit,
    onRecentlyPlayedClick: (RecentlyPlayedRow.MediaItem) -> Unit,
    onRecentlyPlayedLongPress: (RecentlyPlayedRow.MediaItem) -> Unit,
    onSeeAllRecentlyPlayedClick: () -> Unit,
    onPremiumCtaClick: (action: PremiumCtaAction) -> Unit,
    onPinnedItemClick: (MyMusicListItem.Pinned) -> Unit,
    onPinnedItemLongPress: (MyMusicListItem.Pinned) -> Unit,
    onPinnedItemsMove: (from: Int, to: Int) -> Unit,
    onDismissPinInfoBanner: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Number of full-width items shown above the pinned items in the grid.
    val indexShift = listOf(download != null, premiumCta != null, showPinInfoBanner)
        .count { it }

    // The reorder state reports from and to as grid positions. With download and banner shown and
    // no premium CTA, indexShift is 2; dragging grid item 2 to grid item 4 calls
    // onPinnedItemsMove(0, 2), moving the first pinned item to third. Any new row placed above the
    // pinned items must also be counted in indexShift, or moves will land on the wrong item.
    val reorderableGridState = rememberReorderableLazyGridState(onMove = { from, to ->
        onPinnedItemsMove(from - indexShift, to - indexShift)
    })

    // Emission order here is display order, and the indexShift arithmetic depends on the first
    // three optional rows preceding renderPinnedItems.
    RJReorderableLazyGrid(
        columns = GridCells.Fixed(GRID_COLUMNS),
        state = reorderableGridState,
        modifier = modifier,
    ) {
        // The progress row has a fixed height of gridunit_6 and shows completed out of total.
        download?.let {
            item(
                key = KEY_DOWNLOAD,
                span = { GridItemSpan(maxLineSpan) },
                contentType = MyMusicContentType.Download,
            ) {
                DownloadingRow(
                    completed = it.completed,
                    total = it.total,
                    onCancelClick = onCancelDownload,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(RJAppTheme.dimensions.gridunit_6),
                )
            }
        }

        // The CTA's layout direction is right-to-left and its text uses the Farsi font when
        // isFarsi is set; the click passes the CTA's own action upward.
        premiumCta?.let {
            item(
                key = KEY_PREMIUM_CTA,
                span = { GridItemSpan(maxLineSpan) },
                contentType = MyMusicContentType.PremiumCta,
            ) {
                MyMusicCtaRow(
                    text = it.text,
                    icon = it.icon,
                    containerColor = it.backgroundColorHex.rememberPremiumButtonContainerColor(),
                    onClick = { onPremiumCtaClick(it.action) },
                    layoutDirection = if (it.isFarsi) LayoutDirection.Rtl else LayoutDirection.Ltr,
                    textStyle = RJAppTheme.typography.buttonMedium.applyFarsiFontIf(it.isFarsi),
                )
            }
        }

        // The banner is counted in indexShift, so toggling it shifts every pinned item's grid
        // index by one.
        if (showPinInfoBanner) {
            item(
                key = KEY_PIN_INFO_BANNER,
                span = { GridItemSpan(maxLineSpan) },
                contentType = MyMusicContentType.PinInfoBanner,
            ) {
                DismissableBanner(
                    title = stringResource(R.string.pin_info_banner_title),
                    message = stringResource(R.string.pin_info_banner_body),
                    onDismiss = onDismissPinInfoBanner,
                    modifier = Modifier.fillMaxWidth(),
                    leadingIcon = RJIcons.pinBorder,
                )
            }
        }

        // Pinned items must follow exactly the rows counted in indexShift and nothing else.
        renderPinnedItems(pinnedItems, reorderableGridState, onPinnedItemClick, onPinnedItemLongPress)

        // The filter row comes after the pinned items, so it never affects the reorder index
        // conversion.
        downloadFilter?.let {
            item(
                key = KEY_DOWNLOAD_FILTER,
                span = { GridItemSpan(maxLineSpan) },
                contentType = MyMusicContentType.DownloadFilter,
            ) {
                MyMusicDownloadFilterRow(
                    selected = it,
                    onSelected = onDownloadFilterSelected,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }

        // Section rows follow the filter and are not reorderable.
        renderSections(sections, onSectionClick)

        // The header is added only when there are rows to show, and it is emitted before them so
        // it sits on top.
        if (recentlyPlayedItems.isNotEmpty()) {
            item(
                key = KEY_RECENTLY_PLAYED_HEADER,
                span = { GridItemSpan(maxLineSpan) },
                contentType = MyMusicContentType.RecentlyPlayedHeader,
            ) {
                RecentlyPlayedSectionHeaderRow(
                    onSeeAllClick = onSeeAllRecentlyPlayedClick,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            renderRecentlyPlayedItems(recentlyPlayedItems, onRecentlyPlayedClick, onRecentlyPlayedLongPress)
        }
    }
}

/**
 * Emits one single-column cell per pinned item; no span is given, so each cell takes the default
 * of one column.
 */
private fun LazyGridScope.renderPinnedItems(
    pinnedItems: ImmutableList<MyMusicListItem.Pinned>,
    state: ReorderableLazyGridState,
    onPinnedItemClick: (MyMusicListItem.Pinned) -> Unit,
    onPinnedItemLongPress: (MyMusicListItem.Pinned) -> Unit,
) {
    // Keys come from pinnedItemKey, so a duplicate pinId would produce a duplicate grid key.
    items(
        count = pinnedItems.size,
        key = { pinnedItemKey(pinnedItems[it]) },
        contentType = { _ -> MyMusicContentType.PinnedItem },
    ) { index ->
        val item = pinnedItems[index]
        // The same key is passed to reorderableItem and longPressDragHandle and compared with the
        // state's dragging keys, so all of them must derive from pinnedItemKey.
        val key = pinnedItemKey(item)
        // True both for the item being dragged and for the one just released, as tracked by
        // previousDraggingItemKey.
        val isDragging = state.draggingItemKey == key || state.previousDraggingItemKey == key
        // The lambda's isDragging shadows the outer value and tells whether the long press became
        // a drag. animateItem is left off while isDragging is true, so the grid's placement
        // animation is not added to the movement the reorder state applies to that item.
        val draggableModifier = Modifier
            .padding(RJAppTheme.dimensions.gridunit_1)
            .reorderableItem(state, key = key)
            .clickable { onPinnedItemClick(item) }
            .longPressDragHandle(state, key = key) { isDragging ->
                // A long press that did not turn into a drag opens the item's options.
                if (!isDragging) onPinnedItemLongPress(item)
            }
            .then(if (!isDragging) Modifier.animateItem() else Modifier)
        // The cell gets the whole drag, click and long-press chain through its modifier.
        PinnedItemGridCell(
            item = item,
            modifier = draggableModifier,
        )
    }
}

/**
 * Each section fills a full line and is keyed by its title resource id, so two sections with the
 * same titleRes would collide.
 */
private fun LazyGridScope.renderSections(
    sections: ImmutableList<MyMusicListItem.Section>,
    onSectionClick: (mediaId: String) -> Unit,
) {
    // Int keys from titleRes cannot equal the String keys used elsewhere in the grid.
    items(
        count = sections.size,
        key = { sections[it].titleRes },
        span = { GridItemSpan(maxLineSpan) },
        contentType = { MyMusicContentType.Section },
    ) { index ->
        val section = sections[index]
        // The Box gives each row a minimum height of gridunit_6 and lets the divider overlay the
        // row's bottom edge instead of adding height below it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = RJAppTheme.dimensions.gridunit_6),
            contentAlignment = Alignment.TopStart,
        ) {
            // The click passes the section's mediaId, not its title or index, to onSectionClick.
            MyMusicSectionRow(
                titleRes = section.titleRes,
                iconRes = section.iconRes,
                onClick = { onSectionClick(section.mediaId) },
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.Center),
            )
            // The divider sits at BottomCenter, so it is drawn after and above the row content.
            RJDivider(
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
    }
}

/**
 * Adds each row as its own grid item, so date headers and media rows interleave exactly in list
 * order.
 */
private fun LazyGridScope.renderRecentlyPlayedItems(
    list: ImmutableList<RecentlyPlayedRow>,
    onRecentlyPlayedClick: (RecentlyPlayedRow.MediaItem) -> Unit,
    onRecentlyPlayedLongPress: (RecentlyPlayedRow.MediaItem) -> Unit,
) {
    // An empty list adds nothing, but MyMusicListContent already skips the header and this call in
    // that case.
    list.forEach { item ->
        renderRecentlyPlayedItem(item, onRecentlyPlayedClick, onRecentlyPlayedLongPress)
    }
}

/**
 * Each branch uses the row's own key, so keys must be unique across both date headers and media
 * rows.
 */
private fun LazyGridScope.renderRecentlyPlayedItem(
    listItem: RecentlyPlayedRow,
    onRecentlyPlayedClick: (RecentlyPlayedRow.MediaItem) -> Unit,
    onRecentlyPlayedLongPress: (RecentlyPlayedRow.MediaItem) -> Unit,
) {
    // Both kinds span the full width; their separate content types let the grid reuse compositions
    // only between rows of the same kind.
    when (listItem) {
        is RecentlyPlayedRow.DateHeader -> item(
            key = listItem.key,
            span = { GridItemSpan(maxLineSpan) },
            contentType = MyMusicContentType.RecentlyPlayedDateHeader,
        ) {
            // The date header gets only groupKey and formats it itself.
            RecentlyPlayedDateHeaderRow(
                groupKey = listItem.groupKey,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        is RecentlyPlayedRow.MediaItem -> item(
            key = listItem.key,
            span = { GridItemSpan(maxLineSpan) },
            contentType = MyMusicContentType.RecentlyPlayedMedia,
        ) {
            // Click and long click both pass the same MediaItem row to their callbacks.
            RecentlyPlayedMediaRow(
                item = listItem,
                onClick = { onRecentlyPlayedClick(listItem) },
                onLongClick = { onRecentlyPlayedLongPress(listItem) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Three pinned items fill exactly one grid line; with no download, CTA or banner, indexShift is 0
 * and grid indices equal pinned indices.
 */
@Preview
@Composable
private fun MyMusicListContentPreview() {
    // RJPreviewAppTheme supplies the RJAppTheme dimensions and typography that the rows read.
    RJPreviewAppTheme {
        // Every pinId differs, so the "pinned:" keys stay unique even though all mediaIds are the
        // same.
        MyMusicListContent(
            download = null,
            premiumCta = null,
            pinnedItems = persistentListOf(
                MyMusicListItem.Pinned(
                    pinId = 1,
                    type = MyMusicListItem.Pinned.Type.Playlist,
                    mediaId = "",
                    title = "My Favorites",
                    thumbnailUrl = null,
                    mediaOptions = previewMediaOptions(),
                ),
                MyMusicListItem.Pinned(
                    pinId = 2,
                    type = MyMusicListItem.Pinned.Type.Artist,
                    mediaId = "",
                    title = "Artist",
                    thumbnailUrl = null,
                    mediaOptions = previewMediaOptions(),
                ),
                MyMusicListItem.Pinned(
                    pinId = 3,
                    type = MyMusicListItem.Pinned.Type.Mp3,
                    mediaId = "",
                    title = "Long Track Name That Might Overflow",
                    thumbnailUrl = null,
                    mediaOptions = previewMediaOptions(),
                ),
            ),
            showPinInfoBanner = false,
            downloadFilter = null,
            sections = persistentListOf(
                MyMusicListItem.Section("favorites", R.string.media_item_favorites, R.drawable.favorite),
                MyMusicListItem.Section("playlists", R.string.media_item_playlists, R.drawable.playlists),
                MyMusicListItem.Section("artists", R.string.media_item_artists, R.drawable.artist),
            ),
            recentlyPlayedItems = persistentListOf(),
            onCancelDownload = {},
            onDownloadFilterSelected = {},
            onSectionClick = {},
            onRecentlyPlayedClick = {},
            onRecentlyPlayedLongPress = {},
            onSeeAllRecentlyPlayedClick = {},
            onPremiumCtaClick = {},
            onPinnedItemClick = {},
            onPinnedItemLongPress = {},
            onPinnedItemsMove = { _, _ -> },
            onDismissPinInfoBanner = {},
        )
    }
}

/**
 * With the banner shown, indexShift is 1, so a drag from grid index 1 to 2 would report a move
 * from 0 to 1.
 */
@Preview
@Composable
private fun MyMusicListContentWithBannerPreview() {
    // This preview uses the same theme wrapper as the first so that only the banner and item
    // counts differ.
    RJPreviewAppTheme {
        // Two pinned items leave the third column of their line empty, and the sections start on a
        // new line because they span the full width.
        MyMusicListContent(
            download = null,
            premiumCta = null,
            pinnedItems = persistentListOf(
                MyMusicListItem.Pinned(
                    pinId = 1,
                    type = MyMusicListItem.Pinned.Type.Playlist,
                    mediaId = "",
                    title = "My Favorites",
                    thumbnailUrl = null,
                    mediaOptions = previewMediaOptions(),
                ),
                MyMusicListItem.Pinned(
                    pinId = 2,
                    type = MyMusicListItem.Pinned.Type.Artist,
                    mediaId = "",
                    title = "Artist",
                    thumbnailUrl = null,
                    mediaOptions = previewMediaOptions(),
                ),
            ),
            showPinInfoBanner = true,
            downloadFilter = null,
            sections = persistentListOf(
                MyMusicListItem.Section("favorites", R.string.media_item_favorites, R.drawable.favorite),
                MyMusicListItem.Section("playlists", R.string.media_item_playlists, R.drawable.playlists),
            ),
            recentlyPlayedItems = persistentListOf(),
            onCancelDownload = {},
            onDownloadFilterSelected = {},
            onSectionClick = {},
            onRecentlyPlayedClick = {},
            onRecentlyPlayedLongPress = {},
            onSeeAllRecentlyPlayedClick = {},
            onPremiumCtaClick = {},
            onPinnedItemClick = {},
            onPinnedItemLongPress = {},
            onPinnedItemsMove = { _, _ -> },
            onDismissPinInfoBanner = {},
        )
    }
}

/** Placeholder options for the previews of the My Music list and its cells. */
internal fun previewMediaOptions(): MediaOptions = MediaOptions(
    "",
    "",
    "",
    null,
    null,
    null,
    Uri.EMPTY,
    null,
    null,
    null,
    false,
    false,
    false,
    false,
    false,
    false,
    "",
    "",
    MediaType.MP3,
    false,
    PinStatus.NotEligible,
    false,
)
