package com.bribevan.core.imagecropper

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import kotlin.math.max
import kotlin.math.min

/**
 * The movable + resizable SQUARE crop window. Its side is [rect].width — [side]. Every operation keeps
 * the window a square fully inside the usable bounds and never smaller than the requested minimum side.
 */
data class CropWindow(val rect: Rect) {
    val side: Float get() = rect.width

    /** Move by [delta], clamped so the window stays inside [bounds]. */
    fun moveBy(delta: Offset, bounds: Rect): CropWindow {
        // Clamping first puts the window inside the bounds, so both delta ranges contain zero and
        // coerceIn never gets min > max.
        val current = coerceInto(bounds, minSizePx = 0f).rect
        val dx = delta.x.coerceIn(bounds.left - current.left, bounds.right - current.right)
        val dy = delta.y.coerceIn(bounds.top - current.top, bounds.bottom - current.bottom)
        return CropWindow(current.translate(dx, dy))
    }

    /**
     * Resize by dragging [corner] by [delta], keeping the opposite corner as a fixed anchor. The size
     * follows the dominant drag axis (aspect locked to square); it never goes below [minSizePx] nor
     * outside [bounds].
     */
    fun resizeFromCorner(corner: Corner, delta: Offset, bounds: Rect, minSizePx: Float): CropWindow {
        // Clamping first makes each anchor-to-edge distance at least the current side, so the cap
        // below is never under the floor.
        val r = coerceInto(bounds, minSizePx).rect
        val floor = min(minSizePx, bounds.minDimension)

        // Dragging a left or top corner outward gives a negative delta, so the sign turns it into
        // growth.
        val signX = if (corner.isLeft) -1f else 1f
        val signY = if (corner.isTop) -1f else 1f
        val anchor = Offset(
            x = if (corner.isLeft) r.right else r.left,
            y = if (corner.isTop) r.bottom else r.top,
        )

        // Candidate size from each axis (deltas toward/away from the opposite edge); take the larger.
        val sizeX = (r.width + delta.x * signX)
        val sizeY = (r.height + delta.y * signY)
        // For example, TopLeft with side 200 and delta (-20, 5) gives sizeX 220 and sizeY 195, so
        // the side becomes 220.
        var side = max(sizeX, sizeY)

        // Cap so the window still fits in the bounds from the anchor in the growing direction.
        val maxX = if (corner.isLeft) anchor.x - bounds.left else bounds.right - anchor.x
        val maxY = if (corner.isTop) anchor.y - bounds.top else bounds.bottom - anchor.y
        side = side.coerceIn(floor, max(floor, min(maxX, maxY)))

        val left = if (corner.isLeft) anchor.x - side else anchor.x
        val top = if (corner.isTop) anchor.y - side else anchor.y
        return squareWindow(left, top, side)
    }

    /** Clamp into [bounds]: size to [minSizePx, bounds.minDimension], then position inside the bounds. */
    fun coerceInto(bounds: Rect, minSizePx: Float): CropWindow {
        val floor = min(minSizePx, bounds.minDimension)
        val size = side.coerceIn(floor, bounds.minDimension)
        // size never exceeds bounds.minDimension, so bounds.right - size is never below
        // bounds.left.
        val left = rect.left.coerceIn(bounds.left, bounds.right - size)
        val top = rect.top.coerceIn(bounds.top, bounds.bottom - size)
        return squareWindow(left, top, size)
    }

    private val Corner.isLeft get() = this == Corner.TopLeft || this == Corner.BottomLeft
    private val Corner.isTop get() = this == Corner.TopLeft || this == Corner.TopRight
}
