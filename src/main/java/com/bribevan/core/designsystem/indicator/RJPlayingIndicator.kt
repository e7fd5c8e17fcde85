package com.bribevan.core.designsystem.indicator

import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/** A single bar of the animated equaliser: its peak height and how long its rise takes. */
private data class Bar(val peakHeight: Dp, val riseMillis: Int)

/** Peak heights and durations differ per bar so the bars bounce out of lockstep. */
private val BARS = persistentListOf(
    Bar(peakHeight = 9.dp, riseMillis = 700),
    Bar(peakHeight = 12.dp, riseMillis = 465),
    Bar(peakHeight = 7.dp, riseMillis = 1000),
    Bar(peakHeight = 11.dp, riseMillis = 540),
    Bar(peakHeight = 8.dp, riseMillis = 830),
)

private val BAR_WIDTH = 2.8.dp
private val BAR_GAP = 1.7.dp

/** Height of a bar at rest. */
private val BAR_REST_HEIGHT = 3.dp

/** Tallest bar height; used to centre the bars vertically around a shared bottom edge. */
private val BAR_MAX_HEIGHT = 12.dp

/**
 * The animated "playing" indicator: a centred row of bars whose tops bounce while their
 * bottom edges stay on a shared baseline. Bars vary in peak height and duration so they
 * bounce out of lockstep. With [playing] false each bar stays flat at its rest height.
 *
 * [color] defaults to [RJAppTheme]'s text primary so the bars read on any theme; pass a tint
 * for other palettes.
 */
@Composable
fun RJPlayingIndicator(
    modifier: Modifier = Modifier,
    playing: Boolean = true,
    color: Color = RJAppTheme.colorScheme.textPrimary,
) {
    // Both modes produce one height state per bar, so the renderer stays mode-agnostic:
    // bounce reads the ticking transition, and pause just holds each bar flat at the floor.
    val heights = if (playing) bouncingBarHeights() else restingBarHeights()

    // The caller's modifier sets the canvas size, and the bars are centred within it.
    Canvas(modifier = modifier) {
        val barWidthPx = BAR_WIDTH.toPx()
        val barGapPx = BAR_GAP.toPx()
        // The bottom edge sits half of BAR_MAX_HEIGHT below the centre, so the tallest bar is
        // centred. On a 20dp canvas this is (20 + 12) / 2 = 16dp, and a 12dp bar spans 4dp to
        // 16dp.
        val baseline = (size.height + BAR_MAX_HEIGHT.toPx()) / 2f
        // The row is 5 × 2.8 + 4 × 1.7 = 20.8dp wide, so on a 24dp canvas it starts at 1.6dp. A
        // narrower canvas gives a negative start, and the row overhangs both sides equally.
        var barX = (size.width - heights.size * barWidthPx - (heights.size - 1) * barGapPx) / 2f

        heights.forEachIndexed { index, height ->
            val barHeight = lerp(BAR_REST_HEIGHT, BARS[index].peakHeight, height.value).toPx()
            drawRect(
                color = color,
                topLeft = Offset(x = barX, y = baseline - barHeight),
                size = Size(width = barWidthPx, height = barHeight),
            )
            barX += barWidthPx + barGapPx
        }
    }
}

/**
 * Ticks one height per bar between rest (`0`) and its peak (`1`), rising with an ease-in and
 * reversing back down. The tween duration differs per bar so the bounces de-sync.
 */
@Composable
private fun bouncingBarHeights(): ImmutableList<State<Float>> {
    // Only one branch keeps its remembered state, so toggling playing back on restarts every bar
    // from rest.
    val transition = rememberInfiniteTransition(label = "playing")
    return BARS.map { bar ->
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = bar.riseMillis, easing = EaseIn),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "bar",
        )
    }.toImmutableList()
}

/** Pins every bar at rest so the indicator shows no motion when nothing is playing. */
@Composable
private fun restingBarHeights(): ImmutableList<State<Float>> =
    remember { BARS.map { mutableFloatStateOf(0f) }.toImmutableList() }

// region Previews

@Preview(showBackground = true, name = "Indicator - Playing (Light Mode)")
@Composable
private fun RJPlayingIndicatorPreview() {
    RJPreviewAppTheme {
        RJPlayingIndicator()
    }
}

@Preview(showBackground = true, name = "Indicator - Paused (Light Mode)")
@Composable
private fun RJPlayingIndicatorPausedPreview() {
    RJPreviewAppTheme {
        RJPlayingIndicator(playing = false)
    }
}

// endregion
