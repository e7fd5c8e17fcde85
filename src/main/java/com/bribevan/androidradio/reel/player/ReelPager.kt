/*
 * Shows a vertical pager that draws one full-height page at a time and snaps to pages. Drags and
 * flings go through the state's scrollable state, the state picks the snap distance, and a
 * collector settles the state whenever scrolling stops. Each measure pass first reports the page
 * count and height to the state, then subcomposes the pages it reports as composed. Those pages
 * are placed from the state's fractional position.
 */
package com.bribevan.androidradio.reel.player

import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.snapFlingBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.ScrollAxisRange
import androidx.compose.ui.semantics.scrollBy
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.verticalScrollAxisRange
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import kotlin.math.sign

@Composable
fun ReelPager(
    state: ReelPagerState,
    pageCount: Int,
    /** Stable per-page key used for subcomposition. */
    key: (page: Int) -> Any,
    modifier: Modifier = Modifier,
    pageContent: @Composable (page: Int) -> Unit,
) {
    // Snap target is decided by the state from the fling velocity; there is no
    // approach phase before the snap animation.
    val flingThresholdPx = with(LocalDensity.current) {
        // Converted with the current density, so at a density of 2.5 the 400 dp threshold is 1000
        // px per second.
        FLING_VELOCITY_THRESHOLD.toPx()
    }
    val decaySpec = rememberSplineBasedDecay<Float>()
    // Keyed on the state, threshold and decay spec, so a density change rebuilds the fling
    // behavior with the new pixel threshold.
    val flingBehavior = remember(state, flingThresholdPx, decaySpec) {
        // A damping ratio of 1 makes the snap spring critically damped, so it comes to rest on the
        // target without overshooting.
        snapFlingBehavior(
            snapLayoutInfoProvider = object : SnapLayoutInfoProvider {
                override fun calculateSnapOffset(velocity: Float): Float =
                    state.snapOffset(velocity, flingThresholdPx)

                override fun calculateApproachOffset(
                    velocity: Float,
                    decayOffset: Float,
                ): Float = 0f
            },
            decayAnimationSpec = decaySpec,
            snapAnimationSpec = spring(dampingRatio = 1f, stiffness = 1500f),
        )
    }

    // Settle to a page whenever a scroll ends.
    LaunchedEffect(state) {
        // snapshotFlow emits the starting value and then each change, so settle also runs once at
        // launch when no scroll is in progress.
        snapshotFlow { state.isScrollInProgress }.collect { inProgress ->
            if (!inProgress) state.settle()
        }
    }

    // Vertical semantics expose the current position and the last page;
    // scrollBy actions move a single page in the direction of the requested y.
    val coroutineScope = androidx.compose.runtime.rememberCoroutineScope()
    // With reverseDirection set, an upward drag reaches the scrollable state as a positive delta.
    val pagerModifier = modifier
        .semantics {
            verticalScrollAxisRange = ScrollAxisRange(
                value = { state.position },
                maxValue = { state.lastPage.toFloat() },
                reverseScrolling = false,
            )
            // Only the sign of y is used. For example, y = -30 moves from settledPage to
            // settledPage - 1, and y = 0 animates to the settled page itself.
            scrollBy { _, y ->
                coroutineScope.launch { state.animateToPage(state.settledPage + sign(y).toInt()) }
                // The action reports success at once, without waiting for the launched animation
                // to finish.
                true
            }
        }
        .scrollable(
            state = state.scrollableState,
            orientation = Orientation.Vertical,
            reverseDirection = true,
            flingBehavior = flingBehavior,
        )

    // Only the pages the state reports as composed are subcomposed, each sized
    // to one page height and offset by the current scroll position.
    SubcomposeLayout(modifier = pagerModifier) { constraints ->
        val pageHeight = constraints.maxHeight.coerceAtLeast(1)
        // Runs before composedPages is read, so the state has this pass's count and height. A zero
        // max height still gives a page height of 1.
        state.onMeasure(pageCount, pageHeight, constraints.maxHeight)

        val composedPages = state.composedPages
        // A page may emit several root layouts. Each is measured at full width and exactly one
        // page height.
        val slots =
            composedPages.map { page ->
                subcompose(key(page)) { pageContent(page) }
                    .map { it.measure(Constraints.fixed(constraints.maxWidth, pageHeight)) }
            }

        layout(constraints.maxWidth, constraints.maxHeight) {
            // With page 3, position 2.5 and a page height of 1000, positionPx is 2500 and the page
            // is placed at y = 500.
            val positionPx = state.position * pageHeight
            composedPages.forEachIndexed { index, page ->
                val y = (page * pageHeight - positionPx).roundToInt()
                slots[index].forEach { it.placeRelative(0, y) }
            }
        }
    }
}

/**
 * The saver is built for pageCount. initialPage is only used when there is no saved state to
 * restore.
 */
@Composable
fun rememberReelPagerState(initialPage: Int, pageCount: Int): ReelPagerState =
    rememberSaveable(saver = ReelPagerState.saver(pageCount)) { ReelPagerState(initialPage, pageCount) }

private const val PAGE_SNAP_THRESHOLD = 0.2f

private val FLING_VELOCITY_THRESHOLD: Dp = 400.dp
