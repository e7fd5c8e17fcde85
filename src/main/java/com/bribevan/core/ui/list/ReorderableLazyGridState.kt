/*
 * Drives drag-to-reorder for a lazy grid. Items register their keys, and gestures feed
 * onDragStart, onDrag and then onDragEnd or onDragCancel. The state exposes the offsets at which
 * the UI draws the dragged item and the just-released item. While dragging, each delta either
 * starts edge auto-scroll through ReorderableGridScroller, whose onAtEdge callback steps the item
 * toward that edge, or looks for the registered item under the dragged rectangle's center and
 * reports the swap through onMove. A Mutex keeps one move in flight, and each move holds a
 * predicted offset until the grid's layout changes; after release a spring brings the released
 * item's offset back to zero.
 */
package com.bribevan.core.ui.list

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.isActive
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.withFrameMillis
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Built by rememberReorderableLazyGridState, which supplies the scope that every settle animation,
 * move and auto-scroll job is launched in.
 */
class ReorderableLazyGridState internal constructor(
    val lazyGridState: LazyGridState,
    private val scope: CoroutineScope,
    density: Density,
    scrollThreshold: Dp,
) {
    /**
     * Keys of registered items; a drag can only start on one of these, and only these can be
     * chosen as move targets.
     */
    internal val reorderableKeys = LinkedHashSet<Any>()
    private val scrollThresholdPx: Float
    /**
     * Held for the whole of a move, from onMove until the layout changes, so onDrag and
     * moveDraggingItemToEdge never start a second move against a stale layout.
     */
    private val moveMutex = Mutex()
    /**
     * Settle animation of the last released item; cancelled when a new drag starts, another drag
     * stops, or that item unregisters.
     */
    private var previousSettleJob: Job? = null
    /**
     * Last reported root position per key, written by updateItemRootPosition and dropped when the
     * item unregisters.
     */
    private val itemRootPositions = mutableMapOf<Any, Offset>()

    init {
        scrollThresholdPx = with(density) { scrollThreshold.toPx() }
    }

    var draggingItemKey by mutableStateOf<Any?>(null)
        private set
    /**
     * Key of the item just released, kept while its offset springs back to zero so the UI can keep
     * drawing it displaced.
     */
    var previousDraggingItemKey by mutableStateOf<Any?>(null)
        private set

    /**
     * Layout offset of the dragged item when the drag began (refreshed on stop);
     * draggingItemOffset measures layout shifts against it.
     */
    private var draggingItemInitialOffset by mutableStateOf(IntOffset.Zero)
    private var draggingItemDraggedDelta by mutableStateOf(Offset.Zero)
    /**
     * Handle center inside the item, so auto-scroll measures edge distance from the finger rather
     * than from the item's top.
     */
    private var draggingItemHandleOffset by mutableStateOf(Offset.Zero)

    /**
     * Set only while a move waits for the layout: the index before onMove, and the slot the item
     * is expected to land in.
     */
    private var oldDraggingItemIndex by mutableStateOf<Int?>(null)
    private var predictedDraggingItemOffset by mutableStateOf<IntOffset?>(null)

    private val previousDraggingItemOffsetAnim = Animatable(Offset.Zero, Offset.VectorConverter)

    val previousDraggingItemOffset: Offset
        get() = previousDraggingItemOffsetAnim.value

    /**
     * Translation to draw the dragged item with: pointer movement minus how far its layout slot
     * has shifted since the drag began. Example: it started at y 300, the finger moved 150, and
     * after a move its slot is at y 400; the offset is 150 + (300 - 400) = 50, so it is still
     * drawn at 450.
     */
    val draggingItemOffset: Offset
        get() {
            val draggingItem = draggingItemInfo
            val startOffset = if (draggingItem == null) {
                // The dragged item isn't visible: use the prediction if available,
                // otherwise fall back to the initially dragged offset.
                predictedDraggingItemOffset ?: draggingItemInitialOffset
            } else if (oldDraggingItemIndex != null) {
                // The index hasn't changed yet, so onMove's result hasn't reached the layout; the
                // predicted slot stands in so the item doesn't jump back for a frame.
                if (draggingItem.index == oldDraggingItemIndex) {
                    predictedDraggingItemOffset ?: draggingItem.offset
                } else {
                    draggingItem.offset
                }
            } else {
                draggingItem.offset
            }

            val delta = Offset(
                (draggingItemInitialOffset.x - startOffset.x).toFloat(),
                (draggingItemInitialOffset.y - startOffset.y).toFloat(),
            )
            return draggingItemDraggedDelta + delta
        }

    /**
     * Null when nothing is dragged or when the dragged item has scrolled out of visibleItemsInfo.
     */
    private val draggingItemInfo: LazyGridItemInfo?
        get() {
            val key = draggingItemKey ?: return null
            return lazyGridState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == key }
        }

    fun isAnyItemDragging(): Boolean = draggingItemKey != null

    internal fun registerItem(key: Any) {
        reorderableKeys.add(key)
    }

    internal fun unregisterItem(key: Any) {
        reorderableKeys.remove(key)
        itemRootPositions.remove(key)

        // Order matters: onDragCancel makes this key the previous dragging key, and the check
        // below then cancels that settle animation for an item that has left the grid.
        if (draggingItemKey == key) {
            onDragCancel()
        }

        if (previousDraggingItemKey == key) {
            previousSettleJob?.cancel()
            previousDraggingItemKey = null
            // snapTo suspends, and this function doesn't, so the reset is launched.
            scope.launch { previousDraggingItemOffsetAnim.snapTo(Offset.Zero) }
        }
    }

    internal fun updateItemRootPosition(key: Any, positionInRoot: Offset) {
        itemRootPositions[key] = positionInRoot
    }

    internal fun itemRootPosition(key: Any): Offset? = itemRootPositions[key]

    internal suspend fun onDragStart(key: Any, handleCenterInItem: Offset) {
        if (key !in reorderableKeys) return

        previousSettleJob?.cancel()
        previousSettleJob = null
        previousDraggingItemKey = null
        // Any earlier settle animation is stopped and reset first, so at most one item is offset
        // by it.
        previousDraggingItemOffsetAnim.snapTo(Offset.Zero)

        // Ensure the item is in the viewport before we remember it
        val visibleItem = lazyGridState.layoutInfo.visibleItemsInfo.find { it.key == key } ?: return
        val viewportStart = lazyGridState.layoutInfo.viewportStartOffset
        // An item partly above the viewport is scrolled fully into view first; delta is negative,
        // so the content moves backward by exactly the hidden part.
        if (visibleItem.offset.y < viewportStart) {
            val delta = (visibleItem.offset.y - viewportStart).toFloat()
            lazyGridState.animateScrollBy(delta)
        }

        // Read again because the scroll changed the offsets; if the item is gone, no drag starts.
        val infoAfter = lazyGridState.layoutInfo.visibleItemsInfo.find { it.key == key } ?: return

        draggingItemKey = key
        draggingItemInitialOffset = infoAfter.offset
        draggingItemDraggedDelta = Offset.Zero
        draggingItemHandleOffset = handleCenterInItem
        oldDraggingItemIndex = null
        predictedDraggingItemOffset = null
    }

    internal fun onDrag(delta: Offset) {
        if (draggingItemKey == null) return

        draggingItemDraggedDelta += delta
        val autoScroll = updateAutoScroll()
        // tryLock doesn't suspend. While a move holds the lock, this delta only updates the offset
        // and the auto-scroll.
        if (moveMutex.tryLock()) {
            val currentDraggingItem = draggingItemInfo
            if (currentDraggingItem == null) {
                moveMutex.unlock()
                return
            }

            // Hover swaps are skipped while auto-scrolling; during that time moves come from
            // moveDraggingItemToEdge through the scroller's onAtEdge.
            if (!autoScroll && !scroller.isScrolling) {
                val target = findTargetItem(currentDraggingItem)
                if (target != null) {
                    // The lock passes to the launched move and is released when that job
                    // completes, whether it finished, failed or was cancelled.
                    scope.launch {
                        moveItems(currentDraggingItem, target)
                    }.invokeOnCompletion { moveMutex.unlock() }
                    return
                }
            }
            moveMutex.unlock()
        }
    }

    internal fun onDragEnd() = onDragStop()

    internal fun onDragCancel() = onDragStop()

    private fun onDragStop() {
        val stoppingKey = draggingItemKey
        val previousDragging = draggingItemInfo
        // Read before the fields below are cleared, because draggingItemOffset depends on the key
        // and on the drag deltas.
        val settleOffset = draggingItemOffset

        scroller.tryStop()
        if (stoppingKey != null) {
            previousSettleJob?.cancel()
            previousDraggingItemKey = stoppingKey
            previousSettleJob = scope.launch {
                try {
                    previousDraggingItemOffsetAnim.snapTo(settleOffset)
                    previousDraggingItemOffsetAnim.animateTo(Offset.Zero, spring(stiffness = Spring.StiffnessMediumLow))
                } finally {
                    // A later release may have replaced the key, and its own job owns it then.
                    if (previousDraggingItemKey == stoppingKey) {
                        previousDraggingItemKey = null
                    }
                }
            }
        }

        draggingItemDraggedDelta = Offset.Zero
        // The last layout offset becomes the baseline; the old value is kept if the item isn't
        // visible.
        draggingItemInitialOffset = previousDragging?.offset ?: draggingItemInitialOffset
        draggingItemKey = null
        draggingItemHandleOffset = Offset.Zero
        oldDraggingItemIndex = null
        predictedDraggingItemOffset = null
    }

    private fun updateAutoScroll(): Boolean {
        val draggingItem = draggingItemInfo
        if (draggingItem == null) {
            scroller.tryStop()
            return false
        }

        // Position of the handle's center along the scroll axis in viewport coordinates: layout
        // top, plus drag offset, plus the handle's offset inside the item.
        val startOffset = draggingItem.offset.y + draggingItemOffset.y + draggingItemHandleOffset.y

        val viewportStart = lazyGridState.layoutInfo.viewportStartOffset.toFloat()
        val viewportEnd = lazyGridState.layoutInfo.viewportEndOffset.toFloat()

        // Coerced so that a handle past an edge counts as distance 0, which gives the highest
        // speed.
        val distanceFromStart = (startOffset - viewportStart).coerceAtLeast(0f)
        val distanceFromEnd = (viewportEnd - startOffset).coerceAtLeast(0f)

        // The start edge is checked first, so a viewport shorter than two thresholds scrolls
        // backward when the handle is near both edges.
        if (distanceFromStart < scrollThresholdPx) {
            // maxScroll caps each step so the dragged item keeps a pixel in the viewport and stays
            // in visibleItemsInfo; here its top can go no lower than viewportEnd - 1.
            return scroller.start(
                direction = ScrollDirection.Backward,
                speed = scrollSpeedMultiplier(distanceFromStart),
                maxScroll = {
                    draggingItemInfo?.let {
                        (lazyGridState.layoutInfo.viewportEndOffset - it.offset.y - 1).toFloat()
                    } ?: 0f
                },
                onAtEdge = {
                    moveDraggingItemToEdge(ScrollDirection.Backward)
                },
            )
        } else if (distanceFromEnd < scrollThresholdPx) {
            // Scrolling forward by offset.y + height - 1 leaves the item's bottom at 1, so it is
            // still laid out.
            return scroller.start(
                direction = ScrollDirection.Forward,
                speed = scrollSpeedMultiplier(distanceFromEnd),
                maxScroll = {
                    draggingItemInfo?.let { (it.offset.y + it.size.height - 1).toFloat() } ?: 0f
                },
                onAtEdge = {
                    moveDraggingItemToEdge(ScrollDirection.Forward)
                },
            )
        } else {
            // Outside both bands any running scroll stops, and hover swaps may resume.
            scroller.tryStop()
            return false
        }
    }

    /**
     * Base speed is half the viewport height per second, read on every frame so it follows a
     * resized grid.
     */
    private val scroller = ReorderableGridScroller(lazyGridState, scope) {
        lazyGridState.layoutInfo.viewportSize.height * 0.5f
    }

    /**
     * Called by the scroller on each frame it can't scroll further. It moves the dragged item one
     * step toward the edge it pushes against, waiting for the lock if a hover move still runs.
     */
    private suspend fun moveDraggingItemToEdge(direction: ScrollDirection) {
        moveMutex.withLock {
            val draggingItem = draggingItemInfo ?: return
            val atEdge = when (direction) {
                ScrollDirection.Forward -> {
                    val lastKey = lazyGridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
                    draggingItem.index == lastKey
                }
                ScrollDirection.Backward -> {
                    draggingItem.index == lazyGridState.firstVisibleItemIndex
                }
            }
            // Nothing visible lies beyond the item in that direction.
            if (atEdge) return

            val draggingItemRect = draggingItemRect(draggingItem)
            // Only fully visible items are used, unless none fit fully; then all visible items are
            // used.
            val contentArea = itemsInContentArea()
                .takeIf { it.isNotEmpty() }
                ?: lazyGridState.layoutInfo.visibleItemsInfo

            val oppositeDirection = when (direction) {
                ScrollDirection.Forward -> ScrollDirection.Backward
                ScrollDirection.Backward -> ScrollDirection.Forward
            }

            // Last fallback: the reorderable item past the dragged one that comes last (forward)
            // or first (backward) in list order.
            val edgeItem = when (direction) {
                ScrollDirection.Forward -> contentArea.lastOrNull { it.key in reorderableKeys && it.index > draggingItem.index }
                ScrollDirection.Backward -> contentArea.firstOrNull { it.key in reorderableKeys && it.index < draggingItem.index }
            }

            // Reorderable items in the dragged item's column that lie past it in the scroll direction
            val rangeItem = contentArea
                .filter {
                    it.key in reorderableKeys &&
                        draggingItemRect.center.x >= it.offset.x &&
                        draggingItemRect.center.x <= it.offset.x + it.size.width &&
                        when (direction) {
                            ScrollDirection.Forward -> it.index > draggingItem.index
                            ScrollDirection.Backward -> it.index < draggingItem.index
                        }
                }
                .let {
                    when (direction) {
                        ScrollDirection.Forward -> it.firstOrNull()
                        ScrollDirection.Backward -> it.lastOrNull()
                    }
                }

            // Preference order: the item under the dragged rectangle's center, searched from the
            // end opposite the scroll; then the nearest same-column item past it; then edgeItem.
            val targetItemInfo = findTargetItem(draggingItemRect, contentArea, oppositeDirection)
                ?: rangeItem
                ?: edgeItem
                ?: return

            // A match lying behind the dragged item, against the scroll, isn't moved to.
            val shouldMove = when (direction) {
                ScrollDirection.Forward -> targetItemInfo.index > draggingItem.index
                ScrollDirection.Backward -> targetItemInfo.index < draggingItem.index
            }

            if (shouldMove) {
                moveItemsInternal(draggingItem, targetItemInfo)
            }
        }
    }

    /**
     * The dragged item is excluded by index, since its own rectangle always contains its center.
     */
    private fun findTargetItem(draggingItem: LazyGridItemInfo): LazyGridItemInfo? {
        return findTargetItem(
            draggingItemRect = draggingItemRect(draggingItem),
            additionalPredicate = { it.index != draggingItem.index },
        )
    }

    private fun findTargetItem(
        draggingItemRect: Rect,
        items: List<LazyGridItemInfo> = lazyGridState.layoutInfo.visibleItemsInfo,
        direction: ScrollDirection = ScrollDirection.Forward,
        additionalPredicate: (LazyGridItemInfo) -> Boolean = { true },
    ): LazyGridItemInfo? {
        val center = draggingItemRect.center
        // Bounds are inclusive, so a center on a shared border matches two items; direction picks
        // the first or last match in list order.
        val predicate: (LazyGridItemInfo) -> Boolean = {
            it.key in reorderableKeys &&
                center.x >= it.offset.x && center.x <= it.offset.x + it.size.width &&
                center.y >= it.offset.y && center.y <= it.offset.y + it.size.height &&
                additionalPredicate(it)
        }

        return when (direction) {
            ScrollDirection.Forward -> items.firstOrNull(predicate)
            ScrollDirection.Backward -> items.lastOrNull(predicate)
        }
    }

    /**
     * While layout and prediction agree, this equals the initial offset plus pointer movement,
     * because draggingItemOffset subtracts the layout offset again.
     */
    private fun draggingItemRect(draggingItem: LazyGridItemInfo): Rect {
        val offset = draggingItemOffset
        val left = draggingItem.offset.x + offset.x
        val top = draggingItem.offset.y + offset.y
        return Rect(
            left = left,
            top = top,
            right = left + draggingItem.size.width,
            bottom = top + draggingItem.size.height,
        )
    }

    private fun itemsInContentArea(): List<LazyGridItemInfo> {
        val viewportStart = lazyGridState.layoutInfo.viewportStartOffset
        val viewportEnd = lazyGridState.layoutInfo.viewportEndOffset
        return lazyGridState.layoutInfo.visibleItemsInfo.filter {
            it.offset.y >= viewportStart && (it.offset.y + it.size.height) <= viewportEnd
        }
    }

    /**
     * Receives the from and to indices; rememberReorderableLazyGridState replaces it on each
     * recomposition.
     */
    internal var onMove: (Int, Int) -> Unit = { _, _ -> }

    private suspend fun moveItems(draggingItem: LazyGridItemInfo, targetItem: LazyGridItemInfo) {
        try {
            // The lock was taken in onDrag and is held until this move completes.
            moveItemsInternal(draggingItem, targetItem)
        } catch (e: CancellationException) {
            // Ignore
        }
    }

    private suspend fun moveItemsInternal(draggingItem: LazyGridItemInfo, targetItem: LazyGridItemInfo) {
        // The key check catches a drag that ended while this move waited for the lock.
        if (draggingItem.index == targetItem.index || draggingItemKey == null) return

        oldDraggingItemIndex = draggingItem.index
        // Forward moves align the item with the target's bottom-right corner, backward ones with
        // its top-left. Example: target at (200, 300) sized 100x120, dragged item 100x100, moving
        // forward: predicted (200, 320).
        predictedDraggingItemOffset = if (targetItem.index > draggingItem.index) {
            IntOffset(
                targetItem.offset.x + targetItem.size.width - draggingItem.size.width,
                targetItem.offset.y + targetItem.size.height - draggingItem.size.height,
            )
        } else {
            targetItem.offset
        }

        onMove(draggingItem.index, targetItem.index)

        try {
            // Waits for the next change in visible keys and offsets; drop(1) skips the value
            // snapshotFlow emits at once. A timeout throws TimeoutCancellationException, a
            // CancellationException, which is caught so the prediction is cleared either way.
            withTimeout(1000) {
                snapshotFlow { lazyGridState.layoutInfo.visibleItemsInfo.map { it.key to it.offset } }
                    .drop(1)
                    .first()
            }
        } catch (e: CancellationException) {
            // Ignore
        }
        oldDraggingItemIndex = null
        predictedDraggingItemOffset = null
    }

    /**
     * Linear from 5 at distance 0 down to 0 at the threshold. Example: threshold 48 px, distance
     * 12: (12 + 48) / 96 = 0.625, so (1 - 0.625) * 10 = 3.75.
     */
    private fun scrollSpeedMultiplier(distance: Float) =
        (1f - ((distance + scrollThresholdPx) / (scrollThresholdPx * 2f)).coerceIn(0f, 1f)) * 10f
}

/**
 * A step that consumes less than this many pixels counts as stalled.
 */
private const val AutoScrollEdgeOffsetPx = 1

/**
 * Extra factor applied to the base pixels-per-second in each scroll step.
 */
private const val AutoScrollPixelsPerSecondMultiplier = 0.5f

private const val LayoutUpdateDropCount = 1

private const val LayoutUpdateTimeoutMs = 1000L

/**
 * Upper clamp for the speed multiplier passed to the scroller.
 */
private const val ScrollSpeedMultiplierMax = 10f

private const val ScrollThresholdRangeMultiplier = 2f

/**
 * Creates and remembers a [ReorderableLazyGridState] that handles drag-to-reorder for
 * a [androidx.compose.foundation.lazy.grid.LazyVerticalGrid] (or
 * [androidx.compose.foundation.lazy.grid.LazyHorizontalGrid]).
 *
 * [onMove] receives the from and to indices of a move; the latest lambda is handed
 * to the state on every recomposition.
 */
@Composable
public fun rememberReorderableLazyGridState(
    lazyGridState: LazyGridState = rememberLazyGridState(),
    scrollThreshold: Dp = RJAppTheme.dimensions.gridunit_6,
    onMove: (fromIndex: Int, toIndex: Int) -> Unit,
): ReorderableLazyGridState {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val currentOnMove = rememberUpdatedState(onMove)
    // A change in any key builds a new state, so any drag in progress is lost.
    val reorderState = remember(lazyGridState, scope, density, scrollThreshold) {
        ReorderableLazyGridState(
            lazyGridState,
            scope,
            density,
            scrollThreshold,
        )
    }
    // Keep the remembered state pointed at the latest move callback.
    reorderState.onMove = currentOnMove.value
    return reorderState
}

/** Which way auto-scroll moves the content: toward its start or toward its end. */
internal enum class ScrollDirection {
    Forward,
    Backward,
}

/**
 * Scrolls [scrollableState] continuously while a dragged item is held near an edge. The speed is
 * [pixelsPerSecond] times the multiplier given to [start]; each step scrolls at most what
 * maxScroll allows, and when a step can't scroll any further [start]'s onAtEdge runs.
 */
internal class ReorderableGridScroller(
    private val scrollableState: ScrollableState,
    private val scope: CoroutineScope,
    private val pixelsPerSecond: () -> Float,
) {
    /**
     * Running scroll loop; null once stopped.
     */
    private var job: Job? = null
    private var direction: ScrollDirection? = null
    private var speed = 0f
    private var maxScroll: () -> Float = { 0f }
    private var onAtEdge: suspend () -> Unit = {}

    val isScrolling: Boolean
        get() = job?.isActive == true

    /** Starts scrolling, or updates a scroll already running the same way; true while it runs. */
    fun start(
        direction: ScrollDirection,
        speed: Float,
        maxScroll: () -> Float,
        onAtEdge: suspend () -> Unit,
    ): Boolean {
        // Speed, cap and callback are replaced even when the loop keeps running, and the loop
        // reads them through the outer instance each frame, so repeated calls during a drag steer
        // a single scroll.
        this.speed = speed.coerceIn(0f, ScrollSpeedMultiplierMax)
        this.maxScroll = maxScroll
        this.onAtEdge = onAtEdge
        if (isScrolling && this.direction == direction) return true
        tryStop()
        this.direction = direction
        job = scope.launch {
            // The first frame only sets the baseline, so the first step uses a real frame
            // interval.
            var lastFrame = withFrameMillis { it }
            while (isActive) {
                val now = withFrameMillis { it }
                val elapsedSeconds = (now - lastFrame) / 1000f
                lastFrame = now
                val cap = this@ReorderableGridScroller.maxScroll().coerceAtLeast(0f)
                // Example: a 1000 px viewport gives 500 px/s; times 0.5 and speed 5 that is 1250
                // px/s, about 20 px in a 16 ms frame, then capped by maxScroll.
                val distance = (pixelsPerSecond() * AutoScrollPixelsPerSecondMultiplier * this@ReorderableGridScroller.speed * elapsedSeconds)
                    .coerceAtMost(cap)
                val wanted = if (direction == ScrollDirection.Forward) distance else -distance
                val consumed = scrollableState.scrollBy(wanted)
                val canGoOn = if (direction == ScrollDirection.Forward) scrollableState.canScrollForward else scrollableState.canScrollBackward
                // Runs only when almost nothing was consumed and either the list can't scroll
                // further that way or maxScroll left under a pixel, so a near-zero speed alone
                // doesn't trigger it. It runs inside the loop, so scrolling pauses until it
                // returns.
                if (kotlin.math.abs(consumed) < AutoScrollEdgeOffsetPx && (!canGoOn || cap < AutoScrollEdgeOffsetPx)) {
                    this@ReorderableGridScroller.onAtEdge()
                }
            }
        }
        return true
    }

    fun tryStop() {
        job?.cancel()
        job = null
        // Clearing the direction makes the next start launch a new loop.
        direction = null
    }
}
