/*
 * Builds a vertically reorderable lazy list around a shared ReorderableLazyListState. The column
 * hands that state's lazyListState to a LazyColumn. reorderableItem ties each row to the state: it
 * registers the row's key, reports where the row sits in the root, and shifts the row while its
 * key is being dragged. dragHandle turns pointer drags into state calls in this order: onDragStart
 * in a coroutine, then onDrag for each vertical delta, then onDragEnd or onDragCancel. A row's two
 * modifiers must use the same state and key, because the handle looks up the row's position by
 * that key.
 */
package com.bribevan.core.ui.list

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

import kotlinx.coroutines.launch

/**
 * Raises the dragged row and the previously dragged row above their siblings, so a translated row
 * draws on top of the rows it passes.
 */
private const val DraggingItemZIndex = 1f

@Composable
fun RJReorderableLazyColumn(
    state: ReorderableLazyListState,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    userScrollEnabled: Boolean = true,
    content: LazyListScope.() -> Unit
) {
    // The layout is never reversed, so a positive vertical drag delta sent to the state means a
    // move down the list.
    LazyColumn(
        modifier = modifier,
        state = state.lazyListState,
        contentPadding = contentPadding,
        reverseLayout = false,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
        userScrollEnabled = userScrollEnabled,
        content = content
    )
}

fun Modifier.reorderableItem(
    state: ReorderableLazyListState,
    key: Any,
    enabled: Boolean = true
): Modifier = composed {
    // The effect is keyed on enabled, so toggling it disposes the old effect and unregisters the
    // key, then registers or unregisters it again.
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

    // Keys are compared with ==, so the key given here must equal the one given to dragHandle for
    // the same row.
    val isDragging = state.draggingItemKey == key
    val isPrevious = state.previousDraggingItemKey == key

    this
        .onGloballyPositioned { coordinates ->
            state.updateItemRootPosition(key, coordinates.positionInRoot())
        }
        .zIndex(if (isDragging || isPrevious) DraggingItemZIndex else 0f)
        .graphicsLayer {
            // Translation moves only what is drawn, not the layout slot; with a draggingItemOffset
            // of 40f the row draws 40px lower while the list lays it out in its usual place.
            translationY = when {
                isDragging -> state.draggingItemOffset
                isPrevious -> state.previousDraggingItemOffset
                else -> 0f
            }
        }
}

fun Modifier.dragHandle(
    state: ReorderableLazyListState,
    key: Any,
    enabled: Boolean = true
): Modifier = composed {
    val scope = rememberCoroutineScope()
    val handlePosition = remember { mutableStateOf(Offset.Zero) }
    // Holds the pending start job, so a new start, the drag's end or cancellation, or disposal can
    // cancel it.
    val holder = remember { DragStartJobHolder() }
    // Cancels a start job still running when the handle leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            holder.job?.cancel()
        }
    }
    this
        .onGloballyPositioned { coordinates ->
            handlePosition.value = coordinates.positionInRoot()
        }
        .pointerInput(state, key, enabled) {
            // A disabled handle detects no gestures; enabled is a pointerInput key, so enabling it
            // restarts this block.
            if (!enabled) return@pointerInput
            // The drag start works out the touch point's distance from the row's top. Example:
            // handle at root y 300, row top at 260, touch 12px into the handle gives 40 + 12 = 52.
            // The start is ignored if the row has no recorded position.
            detectDragGestures(
                onDragStart = { offset ->
                    val rowRoot = state.itemRootPosition(key) ?: return@detectDragGestures
                    // Vertical position of the touch point relative to the item's top.
                    val topOffsetInItem =
                        (handlePosition.value.y - rowRoot.y) + offset.y
                    holder.job?.cancel()
                    holder.job = scope.launch {
                        // Launched in the handle's scope, so end, cancel or a newer start can
                        // cancel this call through holder.job.
                        state.onDragStart(key, topOffsetInItem)
                    }
                },
                onDrag = { change, dragAmount ->
                    change.consume()
                    state.onDrag(dragAmount.y)
                },
                onDragEnd = {
                    holder.job?.cancel()
                    holder.job = null
                    state.onDragEnd()
                },
                onDragCancel = {
                    holder.job?.cancel()
                    holder.job = null
                    state.onDragCancel()
                }
            )
        }
}

@Preview
@Composable
private fun RJReorderableLazyColumnPreview() {
    RJPreviewAppTheme {
        // The preview passes only onMove, which prints the from and to positions.
        val reorderableLazyListState = rememberReorderableLazyListState(
            onMove = { from, to ->
                println("Moving item from $from to $to")
            },
        )
        Column {
            RJReorderableLazyColumn(
                state = reorderableLazyListState,
            ) {
                // Ten string items, each keyed by its own text. The same text is the key for both
                // modifiers, so the handle finds its row.
                items(
                    items = List(10) { index -> "Item $index" },
                    key = { it },
                ) { item ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .reorderableItem(
                                state = reorderableLazyListState,
                                key = item,
                            )
                            .dragHandle(
                                state = reorderableLazyListState,
                                key = item,
                            ),
                    ) {
                        // The 16dp padding lies inside the Box, so the padded area counts as part
                        // of the drag handle.
                        Text(
                            text = item,
                            modifier = Modifier.padding(16.dp),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
