/*
 * Tracks a vertical pager's fractional page position as Compose state and converts between pixel
 * scroll deltas and page units. Drags arrive through scrollableState into scrollBy, which moves
 * position and clamps it to 0..lastPage. onMeasure must supply the page and viewport heights
 * first, because a zero page height makes scrollBy consume nothing. When a drag ends, snapOffset
 * gives the pixels to animate so position lands on settledPage or one of its neighbours, and
 * settle then rounds position to update settledPage. composedPages is derived from position and
 * the measured heights.
 */
package com.bribevan.androidradio.reel.player

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sign

class ReelPagerState(
    initialPage: Int,
    pageCount: Int,
) {
    /**
     * With pageCount 0 the upper bound coerces to 0, so startPage is 0 whatever initialPage was.
     */
    private val startPage = initialPage.coerceIn(0, (pageCount - 1).coerceAtLeast(0))

    // Fractional page position; between whole numbers the pager is mid-drag or mid-snap,
    // so the two pages around it are both on screen.
    var position by mutableFloatStateOf(startPage.toFloat())
        private set

    var settledPage by mutableIntStateOf(startPage)
        private set

    private var pageCount by mutableIntStateOf(pageCount)

    private var pageHeight by mutableIntStateOf(0)
    private var viewportHeight by mutableIntStateOf(0)

    val scrollableState = ScrollableState { delta -> scrollBy(delta) }

    // Which pages need composing right now: one page above the current position through the
    // last page the viewport reaches.
    val composedPages: IntRange by derivedStateOf {
        if (pageHeight == 0 || pageCount == 0) return@derivedStateOf IntRange.EMPTY
        val first = floor(position).toInt() - 1
        // With position 2.3 and a viewport two pages tall, first is floor(2.3) - 1 = 1 and last is
        // ceil(2.3 + 2) = 5, so the range is 1..5 before clamping to lastPage.
        val last = ceil(position + viewportHeight.toFloat() / pageHeight).toInt()
        first.coerceAtLeast(0)..last.coerceAtMost(lastPage)
    }

    val lastPage: Int get() = (pageCount - 1).coerceAtLeast(0)

    val isScrollInProgress: Boolean get() = scrollableState.isScrollInProgress

    fun offsetFromPage(page: Int): Float = position - page

    fun onMeasure(
        pageCount: Int,
        pageHeight: Int,
        viewportHeight: Int,
    ) {
        if (this.pageCount != pageCount) this.pageCount = pageCount
        if (this.pageHeight != pageHeight) this.pageHeight = pageHeight
        if (this.viewportHeight != viewportHeight) this.viewportHeight = viewportHeight

        // Keeps position valid when the page count shrinks: a position of 7 with 5 pages becomes
        // 4.
        val clamped = position.coerceIn(0f, lastPage.toFloat())
        if (clamped != position) position = clamped
    }

    fun settle() {
        if (pageCount == 0) return
        // Rounds to the nearest page, so 2.6 settles on 3 and 2.4 on 2.
        settledPage = position.roundToInt().coerceIn(0, lastPage)
    }

    // The pixel offset from the current position to the page the drag should settle on.
    fun snapOffset(
        velocity: Float,
        flingVelocityThreshold: Float,
    ): Float {
        val drag = position - settledPage
        val target =
            when {
                // A fast fling moves to the next whole page past position, whatever the drag
                // distance; a fling from 3.1 targets 4.
                velocity >= flingVelocityThreshold -> floor(position).toInt() + 1
                velocity <= -flingVelocityThreshold -> ceil(position).toInt() - 1
                // On a slow release, a drag past a fifth of a page moves one page in the drag's
                // direction; a shorter drag returns to settledPage.
                abs(drag) > 0.2f -> settledPage + drag.sign.toInt()
                else -> settledPage
            }
        // Never skip a page, however fast the fling.
        return (target.coerceIn(settledPage - 1, settledPage + 1).coerceIn(0, lastPage) - position) * pageHeight
    }

    suspend fun animateToPage(page: Int) {
        // The distance goes through scrollBy, so the same clamping to 0..lastPage applies while
        // animating.
        scrollableState.animateScrollBy((page.coerceIn(0, lastPage) - position) * pageHeight)
    }

    private fun scrollBy(delta: Float): Float {
        if (pageHeight == 0) return 0f

        val old = position
        val new = (old + delta / pageHeight).coerceIn(0f, lastPage.toFloat())
        // The pixels actually used are returned; at an edge this is less than delta, for example 0
        // when already at lastPage and delta is positive.
        val consumedPx = (new - old) * pageHeight
        position = new
        return consumedPx
    }

    companion object {
        /**
         * Only settledPage is saved, so position restarts on that page, and the page count comes
         * from the caller at restore time.
         */
        fun saver(pageCount: Int) =
            Saver<ReelPagerState, Int>(
                save = { it.settledPage },
                restore = { ReelPagerState(it, pageCount) },
            )
    }
}
