package com.bribevan.core.imagecropper

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** Fraction of the bounds' shorter edge used for the initial window side. */
private const val INITIAL_WINDOW_FRACTION = 0.8f

const val MAX_ZOOM_MULTIPLIER = 8f

internal fun squareWindow(left: Float, top: Float, side: Float) = CropWindow(Rect(left, top, left + side, top + side))

/** The default, horizontally- and vertically-centered square window, clamped to the usable bounds. */
fun initialCropWindow(bounds: Rect, minSizePx: Float): CropWindow {
    // Capping the floor at the shorter edge keeps coerceIn's range valid when the bounds are
    // smaller than the minimum side.
    val floor = min(minSizePx, bounds.minDimension)
    // For example, 1000×600 bounds give a 480 px side, centred in both directions.
    val side = (bounds.minDimension * INITIAL_WINDOW_FRACTION).coerceIn(floor, bounds.minDimension)
    val half = side / 2f
    return squareWindow(bounds.center.x - half, bounds.center.y - half, side)
}

/**
 * Maps the on-screen [window] back into source-image pixels for [transform], clamped to [imageSize] so
 * floating-point edges can never read outside the bitmap. The crop rect is a square side =
 * (window side ÷ scale). Returns [IntRect] (left, top, right, bottom).
 */
fun cropRectInSource(window: CropWindow, transform: ImageTransform, imageSize: IntSize): IntRect {
    // For example, a 300 px window at scale 1.5 reads 200 source pixels. max(1, …) keeps the range
    // valid for an empty image.
    val cropSize = (window.side / transform.scale).roundToInt()
        .coerceIn(1, max(1, min(imageSize.width, imageSize.height)))
    val left = ((window.rect.left - transform.offset.x) / transform.scale).roundToInt()
        .coerceIn(0, max(0, imageSize.width - cropSize))
    val top = ((window.rect.top - transform.offset.y) / transform.scale).roundToInt()
        .coerceIn(0, max(0, imageSize.height - cropSize))
    return IntRect(left, top, left + cropSize, top + cropSize)
}
