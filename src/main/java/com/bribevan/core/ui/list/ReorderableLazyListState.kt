/*
 * Holds the drag-to-reorder state for a lazy list and the composable that remembers it. A drag
 * goes through onDragStart, then repeated onDrag calls, and ends in onDragEnd or onDragCancel.
 * Each onDrag adds the finger's movement, may start auto-scrolling near an edge, and otherwise
 * looks for a registered item under the dragged item's centre and reports it through onMove. Moves
 * are serialised by a mutex, and each waits for the next layout. When a drag stops, the dropped
 * item's remaining offset springs back to zero under previousDraggingItemKey.
 */
package com.bribevan.core.ui.list

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
public fun rememberReorderableLazyListState(
    lazyListState: LazyListState = rememberLazyListState(),
    scrollThreshold: Dp = 48.dp,
    onMove: (fromIndex: Int, toIndex: Int) -> Unit,
): ReorderableLazyListState {
    // The state is recreated only when the list state, scope, density or threshold changes; the
    // onMove callback is swapped in on every recomposition instead.
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val currentOnMove = rememberUpdatedState(onMove)
    val reorderState = remember(lazyListState, scope, density, scrollThreshold) {
        ReorderableLazyListState(
            lazyListState,
            scope,
            density,
            scrollThreshold,
        )
    }
    reorderState.updateOnMove(currentOnMove.value)
    return reorderState
}

/**
 * Drag-to-reorder state of a LazyColumn: which registered item is being dragged, how far it has
 * moved, and the moves it hands to the caller's onMove as the dragged item's centre passes over
 * another registered item. Near the list's ends the list scrolls by itself.
 */
class ReorderableLazyListState internal constructor(
    val lazyListState: LazyListState,
    private val scope: CoroutineScope,
    density: Density,
    scrollThreshold: Dp,
) {
    /**
     * Only keys in this set can start a drag or be chosen as a move target.
     */
    private val reorderableKeys = LinkedHashSet<Any>()
    private val scrollThresholdPx: Float = with(density) { scrollThreshold.toPx() }
    /**
     * Held from the moment a move is chosen until its layout arrives, so only one move is in
     * flight at a time.
     */
    private val moveMutex = Mutex()
    private var previousSettleJob: Job? = null
    private val itemRootPositions = mutableMapOf<Any, Offset>()
    private var onMove: (Int, Int) -> Unit = { _, _ -> }

    /**
     * Non-null exactly while a drag is active.
     */
    var draggingItemKey by mutableStateOf<Any?>(null)
        private set
    /**
     * Set while a dropped item's offset springs back to zero, and cleared when that settle ends or
     * is replaced.
     */
    var previousDraggingItemKey by mutableStateOf<Any?>(null)
        private set

    private var draggingItemInitialOffset by mutableStateOf(0)
    private var draggingItemDraggedDelta by mutableStateOf(0f)
    private var draggingItemHandleOffset by mutableStateOf(0f)
    private var oldDraggingItemIndex by mutableStateOf<Int?>(null)
    private var predictedDraggingItemOffset by mutableStateOf<Int?>(null)
    private val previousDraggingItemOffsetAnim = Animatable(0f)

    val previousDraggingItemOffset: Float
        get() = previousDraggingItemOffsetAnim.value

    /** The finger's movement less the slot's own movement since the drag began. */
    val draggingItemOffset: Float
        get() {
            // Worked example: the drag starts at offset 100 and the finger moves 50, so the offset
            // is 50. A move then predicts a slot at 160, giving 50 + (100 - 160) = -10. While the
            // layout still reports the old index, the prediction stands in for item.offset so the
            // item does not jump.
            val item = draggingItemInfo
            val start = when {
                // If the dragged item has scrolled out of view, the prediction or the start offset
                // is used.
                item == null -> predictedDraggingItemOffset ?: draggingItemInitialOffset
                oldDraggingItemIndex != null && item.index == oldDraggingItemIndex ->
                    predictedDraggingItemOffset ?: item.offset
                else -> item.offset
            }
            return draggingItemDraggedDelta + (draggingItemInitialOffset - start)
        }

    private val draggingItemInfo: LazyListItemInfo?
        get() {
            val key = draggingItemKey ?: return null
            return lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == key }
        }

    /**
     * The lambda is re-evaluated by the scroller and yields half the current viewport height.
     */
    private val scroller = ReorderableGridScroller(lazyListState, scope) {
        lazyListState.layoutInfo.viewportSize.height * 0.5f
    }

    fun isAnyItemDragging(): Boolean = draggingItemKey != null

    internal fun updateOnMove(onMove: (Int, Int) -> Unit) {
        this.onMove = onMove
    }

    internal fun registerItem(key: Any) {
        reorderableKeys.add(key)
    }

    internal fun unregisterItem(key: Any) {
        reorderableKeys.remove(key)
        itemRootPositions.remove(key)
        // A dragged item that leaves composition ends the drag; a settling item has its animation
        // cut and reset.
        if (draggingItemKey == key) onDragCancel()
        if (previousDraggingItemKey == key) {
            previousSettleJob?.cancel()
            previousDraggingItemKey = null
            scope.launch { previousDraggingItemOffsetAnim.snapTo(0f) }
        }
    }

    internal fun updateItemRootPosition(key: Any, positionInRoot: Offset) {
        itemRootPositions[key] = positionInRoot
    }

    internal fun itemRootPosition(key: Any): Offset? = itemRootPositions[key]

    /**
     * Any previous settle is cleared even if the item then turns out not to be visible, in which
     * case no drag starts.
     */
    internal suspend fun onDragStart(key: Any, handleOffsetInItem: Float) {
        if (key !in reorderableKeys) return
        previousSettleJob?.cancel()
        previousSettleJob = null
        previousDraggingItemKey = null
        previousDraggingItemOffsetAnim.snapTo(0f)
        val item = lazyListState.layoutInfo.visibleItemsInfo.find { it.key == key } ?: return
        draggingItemKey = key
        draggingItemInitialOffset = item.offset
        draggingItemDraggedDelta = 0f
        draggingItemHandleOffset = handleOffsetInItem
        oldDraggingItemIndex = null
        predictedDraggingItemOffset = null
    }

    internal fun onDrag(delta: Float) {
        if (draggingItemKey == null) return
        draggingItemDraggedDelta += delta
        val autoScroll = updateAutoScroll()
        // If a move is already in flight, this drag step only updates the offset and auto-scroll.
        if (!moveMutex.tryLock()) return
        var launched = false
        try {
            val item = draggingItemInfo ?: return
            if (!autoScroll && !scroller.isScrolling) {
                findTargetItem(item, lazyListState.layoutInfo.visibleItemsInfo)?.let { target ->
                    launched = true
                    // The lock passes to the launched move and is released when the move
                    // completes. Every other path, including the early return above, unlocks in
                    // finally.
                    scope.launch { moveItems(item, target) }.invokeOnCompletion { moveMutex.unlock() }
                }
            }
        } finally {
            if (!launched) moveMutex.unlock()
        }
    }

    internal fun onDragEnd() = onDragStop()

    internal fun onDragCancel() = onDragStop()

    private fun onDragStop() {
        // These values are captured before the fields below are reset, because draggingItemOffset
        // depends on them.
        val stoppingKey = draggingItemKey
        val previous = draggingItemInfo
        val settleOffset = draggingItemOffset
        scroller.tryStop()
        if (stoppingKey != null) {
            previousSettleJob?.cancel()
            previousDraggingItemKey = stoppingKey
            previousSettleJob = scope.launch {
                try {
                    previousDraggingItemOffsetAnim.snapTo(settleOffset)
                    previousDraggingItemOffsetAnim.animateTo(0f, spring(stiffness = Spring.StiffnessMediumLow))
                } finally {
                    // This clears the key only if no later drop has replaced it.
                    if (previousDraggingItemKey == stoppingKey) previousDraggingItemKey = null
                }
            }
        }
        draggingItemDraggedDelta = 0f
        // This makes the initial offset equal to the start used by draggingItemOffset, so that
        // getter reads 0 once the drag is cleared.
        draggingItemInitialOffset = previous?.offset ?: draggingItemInitialOffset
        draggingItemKey = null
        draggingItemHandleOffset = 0f
        oldDraggingItemIndex = null
        predictedDraggingItemOffset = null
    }

    private fun updateAutoScroll(): Boolean {
        val item = draggingItemInfo ?: run {
            scroller.tryStop()
            return false
        }
        // This gives the finger's position along the viewport.
        val handle = item.offset + draggingItemOffset + draggingItemHandleOffset
        val info = lazyListState.layoutInfo
        val fromStart = (handle - info.viewportStartOffset).coerceAtLeast(0f)
        val fromEnd = (info.viewportEndOffset - handle).coerceAtLeast(0f)
        val direction = when {
            fromStart < scrollThresholdPx -> ScrollDirection.Backward
            fromEnd < scrollThresholdPx -> ScrollDirection.Forward
            else -> {
                scroller.tryStop()
                return false
            }
        }
        val distance = if (direction == ScrollDirection.Backward) fromStart else fromEnd
        // Speed falls from 5 at the viewport edge to 0 at the threshold. With a 96 px threshold
        // and a distance of 48, it is (1 - 144/192) * 10 = 2.5.
        return scroller.start(
            direction = direction,
            speed = (1f - ((distance + scrollThresholdPx) / (scrollThresholdPx * 2f)).coerceIn(0f, 1f)) * 10f,
            maxScroll = {
                draggingItemInfo?.let {
                    // Computed from the dragged item's current bounds, and 0 when it is not
                    // visible.
                    if (direction == ScrollDirection.Forward) (it.offset + it.size - 1).toFloat()
                    else (lazyListState.layoutInfo.viewportEndOffset - it.offset - 1).toFloat()
                } ?: 0f
            },
            onAtEdge = { moveDraggingItemToEdge(direction) },
        )
    }

    private suspend fun moveDraggingItemToEdge(direction: ScrollDirection) {
        // Unlike onDrag, this waits for the lock instead of skipping.
        moveMutex.withLock {
            val item = draggingItemInfo ?: return
            val visible = lazyListState.layoutInfo.visibleItemsInfo.filter { it.key in reorderableKeys }
            val target = when (direction) {
                // Forward jumps to the farthest registered visible item. Backward takes the first
                // visible item before the dragged one, which is the one nearest the top.
                ScrollDirection.Forward -> visible.lastOrNull { it.index > item.index }
                ScrollDirection.Backward -> visible.firstOrNull { it.index < item.index }
            } ?: return
            moveItemsInternal(item, target)
        }
    }

    /** The registered item, other than the dragged one, under the dragged item's centre. */
    private fun findTargetItem(item: LazyListItemInfo, items: List<LazyListItemInfo>): LazyListItemInfo? {
        val center = item.offset + draggingItemOffset + item.size / 2f
        return items.firstOrNull {
            // Both bounds are inclusive, so on a shared boundary the item that comes first in the
            // list wins.
            it.index != item.index && it.key in reorderableKeys &&
                center >= it.offset && center <= it.offset + it.size
        }
    }

    private suspend fun moveItems(item: LazyListItemInfo, target: LazyListItemInfo) {
        try {
            // The lock was taken in onDrag and is held until this move completes.
            moveItemsInternal(item, target)
        } catch (e: CancellationException) {
            // The drag ended first.
        }
    }

    private suspend fun moveItemsInternal(item: LazyListItemInfo, target: LazyListItemInfo) {
        // This does nothing if the drag ended before the move ran.
        if (item.index == target.index || draggingItemKey == null) return
        oldDraggingItemIndex = item.index
        // A forward move lines the dragged item's end up with the target's end.
        predictedDraggingItemOffset =
            if (target.index > item.index) target.offset + target.size - item.size else target.offset
        onMove(item.index, target.index)
        try {
            withTimeout(1000) {
                // drop(1) skips the current layout, so the wait ends on the first changed
                // key/offset list. The wait is capped at 1000 ms, and a timeout is a
                // CancellationException, so it is caught.
                snapshotFlow { lazyListState.layoutInfo.visibleItemsInfo.map { it.key to it.offset } }
                    .drop(1)
                    .first()
            }
        } catch (e: CancellationException) {
            // No new layout came in time.
        }
        // The prediction is cleared whether the layout arrived or the wait timed out.
        oldDraggingItemIndex = null
        predictedDraggingItemOffset = null
    }
}
