/*
 * Renders the now-playing queue sheet as a single LazyColumn: a current-track row, then optional
 * Queue, Up next and Suggested sections. Each incoming immutable list is copied into a local
 * snapshot list, and drag gestures edit that copy so rows move at once. Three reorder states share
 * one LazyListState and turn LazyColumn indices into section positions using offsets computed from
 * which header rows are shown. When a drag ends, the dropped item is found by slot id in both the
 * caller's list and the local copy, and onMoveQueueItem gets queue ids from the caller's list. New
 * input replaces the local copies only while no drag is active or settling.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueItem
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlButton
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControl
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.core.ui.list.rememberReorderableLazyListState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.immutableListOf

/**
 * Queue content: the current track header, followed by the Queue, Up next and Suggested sections,
 * each of which is drag-reorderable.
 */
@Composable
fun NowPlayingQueueBottomSheet(
    currentTrack: CurrentTrackHeader,
    playPauseControl: TransportControlOption,
    queueItems: ImmutableList<NextUpQueueItem>,
    onClearQueueClicked: () -> Unit,
    nextUpQueue: ImmutableList<NextUpQueueItem>,
    upNextSubtitle: UpNextSubtitle?,
    suggestedQueue: ImmutableList<NextUpQueueItem>,
    isCurrentTrackSuggested: Boolean,
    onItemClick: (String) -> Unit,
    onMoveQueueItem: (from: Long, to: Long) -> Unit,
    onLongPressQueueItem: (NextUpQueueItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A Named subtitle is formatted into from_source_name and a Resource one is resolved from its
    // id; null means no subtitle row is emitted, and upNextOffset below counts one fewer row.
    val upNextSubtitleText =
        when (upNextSubtitle) {
            is UpNextSubtitle.Named -> stringResource(R.string.from_source_name, upNextSubtitle.name)
            is UpNextSubtitle.Resource -> stringResource(upNextSubtitle.resId)
            null -> null
        }
    // The Suggested subtitle is always emitted with its section, so only its wording depends on
    // whether the current track came from suggestions.
    val suggestedSubtitleText =
        if (isCurrentTrackSuggested) {
            stringResource(R.string.playing_similar_tracks)
        } else {
            stringResource(R.string.similar_tracks_will_keep_playing)
        }
    // The copies are remembered without keys, so they are made only on first composition; later
    // input reaches them through the LaunchedEffects below, and drag callbacks edit them directly.
    val queue = remember { queueItems.toMutableStateList() }
    val upNext = remember { nextUpQueue.toMutableStateList() }
    val suggested = remember { suggestedQueue.toMutableStateList() }
    // LazyColumn index of the first track of each section, used to map reorder positions to list positions
    val queueOffset = 1 + (if (queue.isNotEmpty()) 1 else 0)
    // nextIndex tracks the LazyColumn index just past the last row emitted so far. With two queue
    // items, the track row is at 0, the queue header at 1 and the items at 2–3, so queueOffset is
    // 2 and nextIndex is 4; with an empty queue both are 1.
    var nextIndex = queueOffset + queue.size
    // Adds one row for the Up next header and one more when a subtitle is shown. For example,
    // nextIndex 4 with a subtitle gives 6, the index of the first Up next track.
    val upNextOffset = nextIndex + 1 + (if (upNextSubtitleText != null) 1 else 0)
    // An empty Up next section emits no header or subtitle, so nextIndex stays at the end of the
    // queue rows; with one Up next item at 6 it becomes 7.
    if (upNext.isNotEmpty()) nextIndex = upNextOffset + upNext.size
    // Adds two rows for the Suggested header and subtitle, which are always emitted together;
    // continuing the example gives 9.
    val suggestedOffset = nextIndex + 2
    // The LazyColumn and all three reorder states share this state, so every index passed to
    // onMove is an absolute LazyColumn index.
    val lazyState = rememberLazyListState()
    val lazyListScope = rememberCoroutineScope()
    // onMove gets LazyColumn indices, and subtracting queueOffset turns them into positions in
    // queue; remove-then-insert moves the item. For example, with offset 2, f=3 and t=2 remove
    // index 1 and insert it at 0. The lambda is remembered per offset so it is rebuilt when the
    // rows above change.
    val queueReorder = rememberReorderableLazyListState(
        lazyListState = lazyState,
        onMove = remember(queueOffset) {
            { f: Int, t: Int ->
                queue.add(t - queueOffset, queue.removeAt(f - queueOffset))
            }
        },
    )
    // Same translation for Up next, using upNextOffset, which changes with the queue size and with
    // whether the subtitle row is shown.
    val upNextReorder = rememberReorderableLazyListState(
        lazyListState = lazyState,
        onMove = remember(upNextOffset) {
            { f: Int, t: Int ->
                upNext.add(t - upNextOffset, upNext.removeAt(f - upNextOffset))
            }
        },
    )
    // Same translation for Suggested, using suggestedOffset, which depends on the size of both
    // sections above it.
    val suggestedReorder = rememberReorderableLazyListState(
        lazyListState = lazyState,
        onMove = remember(suggestedOffset) {
            { f: Int, t: Int ->
                suggested.add(t - suggestedOffset, suggested.removeAt(f - suggestedOffset))
            }
        },
    )
    // True while any section has an item being dragged, or still holds the key of the last dragged
    // item after release. It guards the sync effects below so incoming data cannot overwrite a
    // local order the user is still arranging.
    val isDragSettling =
        queueReorder.isAnyItemDragging() ||
            queueReorder.previousDraggingItemKey != null ||
            upNextReorder.isAnyItemDragging() ||
            upNextReorder.previousDraggingItemKey != null ||
            suggestedReorder.isAnyItemDragging() ||
            suggestedReorder.previousDraggingItemKey != null
    // Restarts whenever a new queueItems list arrives and replaces the local copy with it, unless
    // a drag is active or settling when the effect starts.
    LaunchedEffect(queueItems) {
        if (!isDragSettling) {
            queue.clear()
            queue.addAll(queueItems)
        }
    }
    // Same sync for the Up next copy, keyed on nextUpQueue.
    LaunchedEffect(nextUpQueue) {
        if (!isDragSettling) {
            upNext.clear()
            upNext.addAll(nextUpQueue)
        }
    }
    // Same sync for the Suggested copy, keyed on suggestedQueue.
    LaunchedEffect(suggestedQueue) {
        if (!isDragSettling) {
            suggested.clear()
            suggested.addAll(suggestedQueue)
        }
    }
    // Restarts whenever the dragged key changes, that is, when a drag starts or ends; only the
    // change back to null, a drop, does any work.
    LaunchedEffect(
        key1 = queueReorder
            .draggingItemKey,
    ) {
        // previousDraggingItemKey names the item just dropped; the safe cast yields its slot id
        // only for a Queue key and otherwise does nothing.
        if (queueReorder.draggingItemKey == null) {
            (queueReorder.previousDraggingItemKey as? QueueItemKey.Queue)?.queueSlotId?.let { slotId ->
                val from = queueItems.indexOfFirst { it.queueSlotId == slotId }
                // from is the item's position in the caller's list, which still holds the pre-drag
                // order; to is its position in the locally reordered copy.
                val to = queue.indexOfFirst { it.queueSlotId == slotId }
                // Nothing is reported if the slot id is missing from either list or the item ended
                // where it started.
                if (from >= 0 && to >= 0 && from != to) {
                    // Passes the queue ids of the dropped item and of the item that held the
                    // target position before the drag. For example, with caller list [A(1), B(2),
                    // C(3)] and C dragged to the top, from is 2 and to is 0, so this sends (3, 1).
                    onMoveQueueItem(queueItems[from].queueId, queueItems[to].queueId)
                }
            }
        }
    }
    LaunchedEffect(
        key1 = upNextReorder
            .draggingItemKey,
    ) {
        // Same drop handling for Up next, accepting only UpNext keys and comparing nextUpQueue
        // with the local upNext order.
        if (upNextReorder.draggingItemKey == null) {
            (upNextReorder.previousDraggingItemKey as? QueueItemKey.UpNext)?.queueSlotId?.let { slotId ->
                val from = nextUpQueue.indexOfFirst { it.queueSlotId == slotId }
                val to = upNext.indexOfFirst { it.queueSlotId == slotId }
                if (from >= 0 && to >= 0 && from != to) {
                    onMoveQueueItem(nextUpQueue[from].queueId, nextUpQueue[to].queueId)
                }
            }
        }
    }
    LaunchedEffect(
        key1 = suggestedReorder
            .draggingItemKey,
    ) {
        // Same drop handling for Suggested, accepting only Suggested keys and comparing
        // suggestedQueue with the local suggested order.
        if (suggestedReorder.draggingItemKey == null) {
            (suggestedReorder.previousDraggingItemKey as? QueueItemKey.Suggested)?.queueSlotId?.let { slotId ->
                val from = suggestedQueue.indexOfFirst { it.queueSlotId == slotId }
                val to = suggested.indexOfFirst { it.queueSlotId == slotId }
                if (from >= 0 && to >= 0 && from != to) {
                    onMoveQueueItem(suggestedQueue[from].queueId, suggestedQueue[to].queueId)
                }
            }
        }
    }
    // The nested-scroll interop connection passes scroll deltas to a View-based parent, so the
    // list and its host can share scrolling.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(rememberNestedScrollInteropConnection()),
        state = lazyState,
    ) {
        // This row is always emitted first, at index 0, and it is the constant 1 in queueOffset.
        item(key = "current_track_header") {
            QueueCurrentTrackHeader(
                albumArtUri = currentTrack.albumArtUri,
                title = currentTrack.title,
                subtitle = currentTrack.subtitle,
                playPauseControl = playPauseControl,
            )
        }
        // The queue header exists only when the queue is non-empty, which is the conditional 1 in
        // queueOffset; the two must agree or dragged rows map to the wrong items.
        if (queue.isNotEmpty()) {
            item(key = "queue_header") {
                QueueSectionHeaderWithClear(
                    text = stringResource(R.string.queue),
                    onClearClicked = onClearQueueClicked,
                )
            }
            // Wrapping slot ids in section-specific QueueItemKey types keeps keys unique across
            // sections, and lets each drop effect pick out its own section's key by type.
            items(
                count = queue.size,
                key = { QueueItemKey.Queue(queue[it].queueSlotId) },
            ) { index ->
                QueueItemsContent(
                    items = queue,
                    reorderableLazyListState = queueReorder,
                    mediaId = onItemClick,
                    lazyScope = lazyListScope,
                    listState = lazyState,
                    onLongPressClick = onLongPressQueueItem,
                    index = index,
                )
            }
        }
        if (upNext.isNotEmpty()) {
            item(key = "up_next_header") {
                QueueSectionHeader(text = stringResource(R.string.up_next))
            }
            // Emitted under the same condition that adds one row to upNextOffset.
            if (upNextSubtitleText != null) {
                item(key = "up_next_subtitle") {
                    QueueSectionSubtitle(text = upNextSubtitleText)
                }
            }
            items(count = upNext.size, key = { QueueItemKey.UpNext(upNext[it].queueSlotId) }) { index ->
                QueueItemsContent(
                    itemKey = { QueueItemKey.UpNext(it.queueSlotId) },
                    items = upNext,
                    reorderableLazyListState = upNextReorder,
                    mediaId = onItemClick,
                    lazyScope = lazyListScope,
                    listState = lazyState,
                    onLongPressClick = onLongPressQueueItem,
                    index = index,
                )
            }
        }
        if (suggested.isNotEmpty()) {
            item(key = "suggested_header") {
                QueueSectionHeader(text = stringResource(R.string.suggested))
            }
            // Always emitted with the Suggested header, which is why suggestedOffset adds two.
            item(key = "suggested_subtitle") {
                QueueSectionSubtitle(text = suggestedSubtitleText)
            }
            items(
                count = suggested.size,
                key = { QueueItemKey.Suggested((suggested[it]).queueSlotId) },
            ) { index ->
                QueueItemsContent(
                    itemKey = { QueueItemKey.Suggested(it.queueSlotId) },
                    items = suggested,
                    reorderableLazyListState = suggestedReorder,
                    mediaId = onItemClick,
                    lazyScope = lazyListScope,
                    listState = lazyState,
                    onLongPressClick = onLongPressQueueItem,
                    index = index,
                )
            }
        }
    }
}

/**
 * Draws a 48dp cropped thumbnail that shows the same placeholder while loading and on error, then
 * a weighted text column that takes the remaining width, so the play/pause button stays at the end
 * of the row. Title and subtitle are each limited to one ellipsized line.
 */
@Composable
private fun QueueCurrentTrackHeader(
    albumArtUri: Uri?,
    title: String,
    subtitle: String,
    playPauseControl: TransportControlOption,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = RJAppTheme.dimensions.gridunit_2,
                vertical = RJAppTheme.dimensions.gridunit_1_5,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        LazyImage(
            url = albumArtUri,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            placeholderResId = RJIcons.queueItemPlaceholder.resourceId,
            errorResId = RJIcons.queueItemPlaceholder.resourceId,
            modifier = Modifier
                .size(48.dp)
                .clip(RJAppTheme.shapes.thumbnail),
        )
        Spacer(modifier = Modifier.width(RJAppTheme.dimensions.gridunit_1_5))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            RJText(
                text = title,
                style = RJAppTheme.typography.titleMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Dims the subtitle by drawing it in white at 70% alpha.
            RJText(
                text = subtitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style =
                RJAppTheme.typography.bodyLarge.copy(
                    color = Color.White.copy(alpha = 0.7f),
                ),
            )
        }
        Spacer(modifier = Modifier.width(RJAppTheme.dimensions.gridunit_1_5))
        TransportControlButton(option = playPauseControl)
    }
}

/**
 * Full-width section title, inset horizontally and spaced from the rows above by top padding.
 */
@Composable
private fun QueueSectionHeader(
    text: String,
    modifier: Modifier = Modifier,
) {
    RJText(
        text = text,
        style =
        RJAppTheme.typography.titleEmphasizedMedium.copy(
            color = RJAppTheme.colorScheme.textPrimary,
        ),
        modifier =
        modifier
            .fillMaxWidth()
            .padding(horizontal = RJAppTheme.dimensions.gridunit_2)
            .padding(top = RJAppTheme.dimensions.gridunit_2),
    )
}

/**
 * Section header with a "Clear" action, used for the Queue section.
 */
@Composable
private fun QueueSectionHeaderWithClear(
    text: String,
    onClearClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title's weight pushes the Clear action to the end of the row.
    Row(
        modifier =
        modifier
            .fillMaxWidth()
            .padding(horizontal = RJAppTheme.dimensions.gridunit_2)
            .padding(top = RJAppTheme.dimensions.gridunit_2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RJText(
            text = text,
            style =
            RJAppTheme.typography.titleLarge.copy(
                color = RJAppTheme.colorScheme.textPrimary,
            ),
            modifier = Modifier.weight(1f),
        )
        // defaultMinSize keeps the tap target of Clear at least 48dp in both directions, and
        // wrapContentSize centres the text within it.
        RJText(
            text = stringResource(R.string.clear),
            style =
            RJAppTheme.typography.titleMedium.copy(
                color = RJAppTheme.colorScheme.textSecondary,
            ),
            modifier =
            Modifier
                .clickable(onClick = onClearClicked)
                .defaultMinSize(minWidth = 48.dp, minHeight = 48.dp)
                .wrapContentSize(Alignment.Center)
                .padding(horizontal = RJAppTheme.dimensions.gridunit_1),
        )
    }
}

/**
 * Uses a small top gap and a larger bottom gap, so the subtitle sits close to its header and apart
 * from the first track.
 */
@Composable
private fun QueueSectionSubtitle(
    text: String,
    modifier: Modifier = Modifier,
) {
    RJText(
        text = text,
        style =
        RJAppTheme.typography.titleSmall.copy(
            color = RJAppTheme.colorScheme.textSecondary,
        ),
        modifier =
        modifier
            .fillMaxWidth()
            .padding(
                start = RJAppTheme.dimensions.gridunit_2,
                top = RJAppTheme.dimensions.gridunit_0_5,
                end = RJAppTheme.dimensions.gridunit_2,
                bottom = RJAppTheme.dimensions.gridunit_1,
            ),
    )
}

/**
 * Shows the plain section header with sample text in the preview theme.
 */
@Composable
private fun QueueSectionHeaderPreview() {
    RJPreviewAppTheme {
        QueueSectionHeader(
            text = "Up next",
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(RJAppTheme.dimensions.gridunit_2),
        )
    }
}

/**
 * Shows the Queue header together with its Clear action.
 */
@Composable
private fun QueueSectionHeaderWithClearPreview() {
    RJPreviewAppTheme {
        QueueSectionHeaderWithClear(
            text = "Queue",
            onClearClicked = {},
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(RJAppTheme.dimensions.gridunit_2),
        )
    }
}

/**
 * Shows a sample subtitle line like the one Named produces.
 */
@Composable
private fun QueueSectionSubtitlePreview() {
    RJPreviewAppTheme {
        QueueSectionSubtitle(
            text = "From Playlist “Top Hits!”",
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(RJAppTheme.dimensions.gridunit_2),
        )
    }
}

/**
 * Shows the current-track row with a Pause control and a long title that overflows.
 */
@Composable
private fun QueueCurrentTrackHeaderPreview() {
    RJPreviewAppTheme {
        QueueCurrentTrackHeader(
            albumArtUri = android.net.Uri.EMPTY,
            title = "Sample Artist - Sample Track - Deeper Version",
            subtitle = "Sample Radio",
            playPauseControl =
            TransportControlOption(TransportControl.Pause, onClick = {}),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * All sections are empty, so the LazyColumn emits only the current-track row.
 */
@Composable
private fun NowPlayingQueueBottomSheetPreview() {
    RJPreviewAppTheme {
        NowPlayingQueueBottomSheet(
            currentTrack =
            CurrentTrackHeader(
                albumArtUri = android.net.Uri.EMPTY,
                title = "Sample Artist - Sample Track - Deeper Version",
                subtitle = "Sample Radio",
            ),
            playPauseControl =
            TransportControlOption(TransportControl.Pause, onClick = {}),
            queueItems = immutableListOf(),
            onClearQueueClicked = {},
            nextUpQueue = immutableListOf(),
            suggestedQueue = immutableListOf(),
            upNextSubtitle = null,
            isCurrentTrackSuggested = false,
            onItemClick = {},
            onMoveQueueItem = { _, _ -> },
            onLongPressQueueItem = {},
        )
    }
}

/**
 * Fills every section. The rows are: track row 0, queue header 1, queue items 2–3, Up next header
 * 4, Named subtitle 5, Up next item 6, Suggested header 7, subtitle 8 and suggested item 9, which
 * matches offsets 2, 6 and 9.
 */
@Composable
private fun NowPlayingQueueBottomSheetWithQueuePreview() {
    RJPreviewAppTheme {
        NowPlayingQueueBottomSheet(
            currentTrack =
            CurrentTrackHeader(
                albumArtUri = android.net.Uri.EMPTY,
                title = "Now Playing Track",
                subtitle = "Sample Radio",
            ),
            playPauseControl =
            TransportControlOption(TransportControl.Play, onClick = {}),
            queueItems =
            immutableListOf(
                NextUpQueueItem(mediaId = "q1", queueId = 1L, queueSlotId = "q1", albumArtUri = android.net.Uri.EMPTY, title = "First Queue Track", subtitle = "Artist 1", enabled = true),
                NextUpQueueItem(mediaId = "q2", queueId = 2L, queueSlotId = "q2", albumArtUri = android.net.Uri.EMPTY, title = "Second Queue Track", subtitle = "Artist 2", enabled = true),
            ),
            nextUpQueue =
            immutableListOf(
                NextUpQueueItem(mediaId = "n1", queueId = 3L, queueSlotId = "n1", albumArtUri = android.net.Uri.EMPTY, title = "Next Up Track", subtitle = "Artist X", enabled = true),
            ),
            suggestedQueue =
            immutableListOf(
                NextUpQueueItem(mediaId = "s1", queueId = 4L, queueSlotId = "s1", albumArtUri = android.net.Uri.EMPTY, title = "Suggested Track", subtitle = "Artist Y", enabled = true),
            ),
            upNextSubtitle = UpNextSubtitle.Named("Liked Music"),
            isCurrentTrackSuggested = false,
            onItemClick = { _ -> },
            onClearQueueClicked = {},
            onMoveQueueItem = { _, _ -> },
            onLongPressQueueItem = {},
        )
    }
}

/**
 * Same empty layout as the first full preview, but with a width modifier passed in.
 */
@Composable
private fun NowPlayingQueueBottomSheetEmptyPreview() {
    RJPreviewAppTheme {
        NowPlayingQueueBottomSheet(
            currentTrack =
            CurrentTrackHeader(
                albumArtUri = android.net.Uri.EMPTY,
                title = "Nothing Playing",
                subtitle = "Empty Queue",
            ),
            playPauseControl =
            TransportControlOption(TransportControl.Pause, onClick = {}),
            queueItems = immutableListOf(),
            nextUpQueue = immutableListOf(),
            onClearQueueClicked = {},
            suggestedQueue = immutableListOf(),
            upNextSubtitle = null,
            isCurrentTrackSuggested = false,
            onItemClick = { _ -> },
            onMoveQueueItem = { _, _ -> },
            onLongPressQueueItem = {},
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Only Suggested has items and isCurrentTrackSuggested is true, so the subtitle reads
 * playing_similar_tracks. queueOffset is 1, nextIndex stays at 1 because Up next is empty, and
 * suggestedOffset is 3, the index of the single suggested row.
 */
@Composable
private fun NowPlayingQueueBottomSheetSuggestedPlayingPreview() {
    RJPreviewAppTheme {
        NowPlayingQueueBottomSheet(
            currentTrack =
            CurrentTrackHeader(
                albumArtUri = android.net.Uri.EMPTY,
                title = "Current Track",
                subtitle = "artist",
            ),
            playPauseControl =
            TransportControlOption(TransportControl.Play, onClick = {}),
            queueItems = immutableListOf(),
            nextUpQueue = immutableListOf(),
            onClearQueueClicked = {},
            suggestedQueue =
            immutableListOf(
                NextUpQueueItem(mediaId = "s1", queueId = 1L, queueSlotId = "s1", albumArtUri = android.net.Uri.EMPTY, title = "Suggested Track 1", subtitle = "Artist 1", enabled = true),
            ),
            upNextSubtitle = null,
            isCurrentTrackSuggested = true,
            onItemClick = { _ -> },
            onMoveQueueItem = { _, _ -> },
            onLongPressQueueItem = {},
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
