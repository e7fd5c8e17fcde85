/*
 * Turns one pointer gesture into at most one MemoriesAction. A touch near the left or right edge,
 * above zonesBottom(), fires Previous or Next at once. Any other touch is tracked until release
 * and read as a horizontal fling or a downward swipe.
 */
package com.bribevan.androidradio.memories.ui.view

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import kotlin.math.abs

internal suspend fun AwaitPointerEventScope.memoriesGestureHandler(
    containerTop: () -> Float,
    zonesBottom: () -> Float,
    onAction: (MemoriesAction) -> Unit,
) {
    val down = awaitFirstDown()
    val absoluteX = down.position.x
    // Only Y is offset by containerTop() before it is compared with zonesBottom().
    val absoluteY = down.position.y + containerTop()

    val width = size.width.toFloat()

    // Tap zones
    when {
        // With width 1000, x below 200 means Previous and x above 800 means Next; the handler then
        // waits for release so the rest of the touch isn't read as a drag.
        absoluteX < width * 0.2f && absoluteY < zonesBottom() -> {
            onAction(MemoriesAction.Previous); waitForUpOrCancellation(); return
        }
        absoluteX > width * 0.8f && absoluteY < zonesBottom() -> {
            onAction(MemoriesAction.Next); waitForUpOrCancellation(); return
        }
    }

    // Velocity tracking for flings
    val tracker = VelocityTracker()
    tracker.addPointerInputChange(down)

    var finalChange = down
    while (finalChange.pressed) {
        val event = awaitPointerEvent()
        // If the first pointer is missing from an event, tracking stops and the last change seen
        // is used.
        finalChange = event.changes.firstOrNull { it.id == down.id } ?: break
        tracker.addPointerInputChange(finalChange)
    }

    val dragAmount = finalChange.position - down.position
    val velocity = tracker.calculateVelocity()

    when {
        // Both distance and speed must exceed 75, and the horizontal check runs first, so a
        // diagonal fling counts as Previous or Next; an upward swipe fires nothing.
        abs(dragAmount.x) > 75f && abs(velocity.x) > 75f -> onAction(
            if (dragAmount.x > 0) MemoriesAction.Previous else MemoriesAction.Next
        )
        abs(dragAmount.y) > 75f && abs(velocity.y) > 75f && dragAmount.y > 0 -> onAction(MemoriesAction.Close)
    }
}
