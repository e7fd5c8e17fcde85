/*
 * Builds a vertical lazy grid whose items can be dragged by a handle, with the drag bookkeeping
 * passed to a shared ReorderableLazyGridState. The grid composable only hands that state's
 * lazyGridState to LazyVerticalGrid. Each item applies reorderableItem to register its key, report
 * its root position after each placement, and draw itself shifted by the state's drag offsets. A
 * dragHandle inside the item turns a touch into an offset from the item's origin and forwards
 * start, move, end and cancel events to the state. A handle's drag can start only after
 * reorderableItem has reported a position for the same key, because onDragStart returns early when
 * itemRootPosition gives null.
 */
package com.bribevan.core.ui.list

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.launch

/**
 * Scroll and layout state come from state.lazyGridState, so the grid and the drag tracking share
 * one object; reverseLayout is always false.
 */
@Composable
fun RJReorderableLazyGrid(
    columns: GridCells,
    state: ReorderableLazyGridState,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    userScrollEnabled: Boolean = true,
    content: LazyGridScope.() -> Unit,
) {
    LazyVerticalGrid(
        columns = columns,
        modifier = modifier,
        state = state.lazyGridState,
        contentPadding = contentPadding,
        reverseLayout = false,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
        userScrollEnabled = userScrollEnabled,
        content = content,
    )
}

fun Modifier.reorderableItem(
    state: ReorderableLazyGridState,
    key: Any,
    enabled: Boolean = true,
): Modifier = composed {
    // Keyed on state, key and enabled, so toggling enabled first runs the old onDispose, which
    // unregisters, and then registers or unregisters again; leaving composition always
    // unregisters.
    DisposableEffect(state, key, enabled) {
        if (enabled) {
            state.registerItem(key)
        } else {
            state.unregisterItem(key)
        }
        onDispose {
            state.unregisterItem(key)
        }
    }

    // An item keeps the raised z-index and its offset both while it is the dragging key and while
    // it matches previousDraggingItemKey, so it is not drawn under its neighbours.
    val isDraggingItem = state.draggingItemKey == key
    val wasDraggingItem = state.previousDraggingItemKey == key

    // The item's root position is reported on every global placement, and dragHandle later
    // subtracts it from the handle's own root position.
    this
        .onGloballyPositioned { coordinates ->
            state.updateItemRootPosition(
                key = key,
                positionInRoot = coordinates.positionInRoot(),
            )
        }
        .zIndex(if (isDraggingItem || wasDraggingItem) DraggingItemZIndex else 0f)
        .graphicsLayer {
            // The current drag wins over the previous one: if an item matches both keys, it uses
            // draggingItemOffset.
            translationX = when {
                isDraggingItem -> state.draggingItemOffset.x
                wasDraggingItem -> state.previousDraggingItemOffset.x
                else -> RestingItemTranslation
            }
            translationY = when {
                isDraggingItem -> state.draggingItemOffset.y
                wasDraggingItem -> state.previousDraggingItemOffset.y
                else -> RestingItemTranslation
            }
        }
}

/**
 * Modifier that turns an element inside an item into a drag handle and sends its gesture events to
 * the state under the item's key.
 */
fun Modifier.dragHandle(
    state: ReorderableLazyGridState,
    key: Any,
    enabled: Boolean = true,
    dragGestureDetector: DragGestureDetector = DragGestureDetector.Press,
    onDragStopped: (Boolean) -> Unit = {},
): Modifier = composed {
    val coroutineScope = rememberCoroutineScope()
    // Holds the handle's root position, refreshed on each placement; the gesture lambdas read it
    // when the drag starts without restarting pointerInput.
    val localPosition = remember { mutableStateOf(Offset.Zero) }
    // Holds at most one pending onDragStart job: a new start cancels the old one, and end or
    // cancel clears it.
    val dragStartJobHolder = remember { GridDragStartJobHolder() }
    // Lets the long-lived pointerInput block call the newest onDragStopped without restarting when
    // the caller passes a new lambda.
    val latestOnDragStopped = rememberUpdatedState(onDragStopped)

    // Keyed on Unit, so it is set up once, and on leaving composition it cancels a start job that
    // is still running.
    DisposableEffect(Unit) {
        onDispose {
            dragStartJobHolder.job?.cancel()
        }
    }

    this
        .onGloballyPositioned {
            localPosition.value = it.positionInRoot()
        }
        .pointerInput(state, key, enabled, dragGestureDetector) {
            if (!enabled) return@pointerInput

            // hasStarted makes onDragStopped fire only for drags whose start found a root
            // position; didDrag records whether any nonzero movement arrived.
            var hasStarted = false
            var didDrag = false
            when (dragGestureDetector) {
                DragGestureDetector.Press -> {
                    detectDragGestures(
                        onDragStart = { offset ->
                            val rootPosition = state.itemRootPosition(key) ?: return@detectDragGestures
                            hasStarted = true
                            didDrag = false

                            // Touch point relative to the item's origin
                            val startOffset = localPosition.value - rootPosition + offset
                            dragStartJobHolder.job?.cancel()
                            dragStartJobHolder.job = coroutineScope.launch {
                                // startOffset puts the touch in item coordinates, for example
                                // handle at root (120, 300), item at root (100, 260) and touch (8,
                                // 5) give (20, 40) + (8, 5) = (28, 45). The call is launched
                                // rather than awaited, so onDrag events may reach the state before
                                // onDragStart finishes.
                                state.onDragStart(key, startOffset)
                            }
                        },
                        onDragEnd = {
                            dragStartJobHolder.job?.cancel()
                            dragStartJobHolder.job = null
                            state.onDragEnd()
                            if (hasStarted) latestOnDragStopped.value(didDrag)
                            hasStarted = false
                        },
                        onDragCancel = {
                            dragStartJobHolder.job?.cancel()
                            dragStartJobHolder.job = null
                            state.onDragCancel()
                            if (hasStarted) latestOnDragStopped.value(didDrag)
                            hasStarted = false
                        },
                        onDrag = { change, dragAmount ->
                            change.consume()
                            if (dragAmount != Offset.Zero) didDrag = true
                            state.onDrag(dragAmount)
                        },
                    )
                }
                // This branch repeats the Press branch with the long-press detector, so any change
                // to one branch must be made in the other too.
                DragGestureDetector.LongPress -> {
                    detectDragGesturesAfterLongPress(
                        onDragStart = { offset ->
                            val rootPosition = state.itemRootPosition(key) ?: return@detectDragGesturesAfterLongPress
                            hasStarted = true
                            didDrag = false

                            // Touch point relative to the item's origin
                            val startOffset = localPosition.value - rootPosition + offset
                            dragStartJobHolder.job?.cancel()
                            dragStartJobHolder.job = coroutineScope.launch {
                                state.onDragStart(key, startOffset)
                            }
                        },
                        onDragEnd = {
                            dragStartJobHolder.job?.cancel()
                            dragStartJobHolder.job = null
                            state.onDragEnd()
                            if (hasStarted) latestOnDragStopped.value(didDrag)
                            hasStarted = false
                        },
                        onDragCancel = {
                            dragStartJobHolder.job?.cancel()
                            dragStartJobHolder.job = null
                            state.onDragCancel()
                            if (hasStarted) latestOnDragStopped.value(didDrag)
                            hasStarted = false
                        },
                        onDrag = { change, dragAmount ->
                            change.consume()
                            if (dragAmount != Offset.Zero) didDrag = true
                            state.onDrag(dragAmount)
                        },
                    )
                }
            }
        }
}

/**
 * Shortcut for dragHandle that always uses the long-press detector.
 */
fun Modifier.longPressDragHandle(
    state: ReorderableLazyGridState,
    key: Any,
    enabled: Boolean = true,
    onDragStopped: (Boolean) -> Unit = {},
): Modifier = dragHandle(
    state = state,
    key = key,
    enabled = enabled,
    dragGestureDetector = DragGestureDetector.LongPress,
    onDragStopped = onDragStopped,
)

/**
 * Dragged and previously dragged items draw at z 1 above their siblings, while other items stay at
 * z 0 with no translation.
 */
private const val DraggingItemZIndex = 1f
private const val RestingItemTranslation = 0f
