/*
 * Makes a composable follow vertical drags downward and, on release, either dismiss it or spring
 * it back. Drag deltas are written into PullToDismissState, and the offset modifier reads that
 * state to move the content. The release decision comes from the state's shouldDismiss.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

@Suppress("ModifierComposed")
@Composable
fun Modifier.pullToDismissDraggable(state: PullToDismissState, onDismiss: () -> Unit): Modifier {
    // The offset is clamped at 0, so dragging above the resting spot does nothing: with an offset
    // of 10 and a delta of -25, the result is 0.
    val draggableState = rememberDraggableState { delta ->
        // Update state directly (instant, follows drag)
        val newValue = (state.offsetPx.value + delta).coerceAtLeast(0F)
        // Skipping unchanged values avoids launching a snap coroutine for each drag event while
        // the content sits at 0.
        if (newValue != state.offsetPx.value) state.snapTo(newValue)
    }
    // The lambda form reads the offset during placement, so each drag frame moves the content
    // without recomposing it.
    return this
        .offset { IntOffset(x = 0, y = state.offsetPx.value.roundToInt()) }
        .draggable(
            state = draggableState,
            orientation = Orientation.Vertical,
            onDragStopped = { velocity ->
                // Release: dismiss or spring back to zero
                if (state.shouldDismiss(velocity)) {
                    // The offset is not reset here, so what happens after a dismiss is up to the
                    // caller.
                    onDismiss()
                } else {
                    state.animateToZero()
                }
            }
        )
}
