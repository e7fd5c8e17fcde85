package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Stable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

@Stable
class PullToDismissState(
    val offsetPx: Animatable<Float, AnimationVector1D>,
    private val scope: CoroutineScope,
    private val thresholdPxProvider: () -> Float,
    private val flingDismissVelocityPx: Float,
) {
    val thresholdPx: Float get() = thresholdPxProvider()

    /**
     * Pulled fraction of the threshold, clamped to 0..1; e.g. 150px of 300px gives 0.5. A
     * threshold of zero or less gives 0.
     */
    val progress: Float
        get() = thresholdPx
            .takeIf { it > 0F }
            ?.let { (offsetPx.value / it).coerceIn(0F, 1F) }
            ?: 0F

    fun snapTo(value: Float) {
        // Snaps run in a launched coroutine, so offsetPx.value may briefly lag the requested
        // value.
        scope.launch { offsetPx.snapTo(value.coerceAtLeast(0F)) }
    }

    fun animateToZero() {
        scope.launch { offsetPx.animateTo(0F, spring(stiffness = 400.toFloat())) }
    }

    /**
     * Threshold is floored at 1px so a zero threshold never dismisses at rest.
     */
    fun shouldDismiss(velocityY: Float): Boolean =
        offsetPx.value >= thresholdPx.coerceAtLeast(1F) || velocityY > flingDismissVelocityPx
}
