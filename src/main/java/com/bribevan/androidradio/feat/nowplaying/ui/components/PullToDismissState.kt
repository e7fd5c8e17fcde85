/*
 * Holds the vertical pull offset as an Animatable and uses it to work out drag progress and
 * whether a release should dismiss. The threshold comes from a provider and is read on each use.
 * rememberPullToDismissState builds the state from a fraction of the window height and keeps one
 * Animatable across recompositions.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalWindowInfo
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch


@Stable
class PullToDismissState(
    val offsetPx: Animatable<Float, AnimationVector1D>,
    private val scope: CoroutineScope,
    private val thresholdPxProvider: () -> Float,
    private val flingDismissVelocityPx: Float,
) {
    /**
     * Each read calls the provider, so a change in window size moves the threshold without
     * creating a new state.
     */
    val thresholdPx: Float get() = thresholdPxProvider()

    /**
     * For example, a threshold of 800 with an offset of 200 gives 0.25. An offset of 1200 is
     * capped at 1, and a threshold of 0 or less gives 0.
     */
    val progress: Float
        get() = thresholdPx
            .takeIf { it > 0F }
            ?.let { (offsetPx.value / it).coerceIn(0F, 1F) }
            ?: 0F

    fun snapTo(value: Float) {
        // Launching in the scope lets the non-suspending drag callback drive the suspending
        // snapTo, and the value is clamped again at 0.
        scope.launch { offsetPx.snapTo(value.coerceAtLeast(0F)) }
    }

    fun animateToZero() {
        // This spring with stiffness 400 replaces any animation still running on the Animatable.
        scope.launch { offsetPx.animateTo(0F, spring(stiffness = 400.toFloat())) }
    }

    /**
     * Either distance or speed is enough. With a threshold of 800, an offset of 500 and a velocity
     * of 3000, the velocity beats 2500, so the content dismisses. The floor of 1 means an offset
     * of 0 never dismisses by distance.
     */
    fun shouldDismiss(velocityY: Float): Boolean =
        offsetPx.value >= thresholdPx.coerceAtLeast(1F) || velocityY > flingDismissVelocityPx
}


@Composable
internal fun rememberPullToDismissState(
    thresholdFractionOfWindowHeight: Float = 0.5f,
    flingDismissVelocityPx: Float = 2500f,
): PullToDismissState {
    // A fraction of 0 or less throws IllegalStateException, because the threshold would then be
    // meaningless.
    check(thresholdFractionOfWindowHeight > 0f) {
        "thresholdFractionOfWindowHeight must be > 0."
    }
    val coroutineScope = rememberCoroutineScope()
    val windowInfo = LocalWindowInfo.current
    val offsetPx = remember { Animatable(0f) }
    // Dismiss distance as a fraction of the window height, never below 1px.
    val heightState =
        remember(thresholdFractionOfWindowHeight) {
            // Example: a container height of 1600 times 0.5 gives a threshold of 800.
            derivedStateOf {
                (windowInfo.containerSize.height * thresholdFractionOfWindowHeight).coerceAtLeast(1f)
            }
        }
    // The stable lambda changes only with heightState, so the state below is rebuilt only when the
    // fraction or velocity changes.
    val dismissHeightPxProvider = remember(heightState) { { heightState.value } }
    // Rebuilding reuses the same offsetPx, so the current drag position survives a change in the
    // keys.
    return remember(
        coroutineScope,
        offsetPx,
        dismissHeightPxProvider,
        flingDismissVelocityPx,
    ) {
        PullToDismissState(
            offsetPx = offsetPx,
            scope = coroutineScope,
            thresholdPxProvider = dismissHeightPxProvider,
            flingDismissVelocityPx = flingDismissVelocityPx,
        )
    }
}
