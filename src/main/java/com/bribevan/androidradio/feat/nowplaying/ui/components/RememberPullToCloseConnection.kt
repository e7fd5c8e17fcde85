/*
 * Builds a nested-scroll connection that turns a downward drag, made while the content is at its
 * top, into a pull offset held in PullToDismissState. While that offset is above zero, upward
 * scroll is spent pulling it back toward zero before the child can scroll. When a fling starts or
 * ends with the pull active, state.shouldDismiss decides whether onDismiss fires or
 * state.animateToZero runs.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

@Composable
internal fun rememberPullToCloseConnection(
    state: PullToDismissState,
    atTop: Boolean,
    onDismiss: () -> Unit,
): NestedScrollConnection {
    // The fling handlers call this, so they use the latest onDismiss.
    val onDismissState by rememberUpdatedState(onDismiss)
    return remember(state, atTop, onDismiss) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val dy = available.y
                // Positive dy is downward. The whole delta is consumed before the child scrolls,
                // so the list stays put. With offset 10 and dy 5, snapTo gets 15.
                if (dy > 0f && atTop) {
                    state.snapTo(state.offsetPx.value + dy)
                    return Offset(0f, dy)
                }
                // With offset 12 and dy -20, next clamps to 0. The full -20 is still reported as
                // consumed.
                if (dy < 0f && state.offsetPx.value > 0f) {
                    val next = (state.offsetPx.value + dy).coerceAtLeast(0f)
                    state.snapTo(next)
                    return Offset(0f, dy)
                }
                return Offset.Zero
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                val dy = available.y
                // This catches upward delta the child left unused.
                if (dy < 0f && state.offsetPx.value > 0f) {
                    val next = (state.offsetPx.value + dy).coerceAtLeast(0f)
                    state.snapTo(next)
                    return Offset(0f, dy)
                }
                return Offset.Zero
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                val hasOffset = state.offsetPx.value > 0f
                val canCloseFling = available.y > 0f && atTop
                // Returning zero leaves the fling entirely to the child.
                if (!hasOffset && !canCloseFling) return Velocity.Zero
                if (state.shouldDismiss(velocityY = available.y)) {
                    onDismissState()
                } else {
                    state.animateToZero()
                }
                // All velocity is claimed, so the child gets no fling.
                return available
            }

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                // This settles any pull still left once the child's fling ends.
                if (state.offsetPx.value > 0f) {
                    if (state.shouldDismiss(velocityY = available.y)) {
                        onDismissState()
                    } else {
                        state.animateToZero()
                    }
                }
                return Velocity.Zero
            }
        }
    }
}
