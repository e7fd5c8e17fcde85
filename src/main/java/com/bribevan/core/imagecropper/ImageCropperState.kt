/*
 * Keeps the pan/zoom and crop-window state of one crop session and lets it survive recreation and
 * viewport changes. rememberImageCropperState builds the state, or restores it from a saved list
 * of floats into pending. Nothing is laid out until onViewportChanged gets a non-empty size, which
 * either fits the image or rebuilds the saved snapshot. Every gesture handler then replaces
 * transform and/or window and clamps the window into the part of the image on screen.
 */
package com.bribevan.core.imagecropper

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * Holds the image transform and the crop window for one crop session. After every transform
 * change the window is coerced into the visible image bounds. [currentSourceRegion] maps the
 * window to pixel coordinates of the source image.
 */
class ImageCropperState internal constructor(
    val sourceSize: IntSize,
    private val minCropSizePx: Float,
    private var pending: CropSnapshot?,
) {
    /**
     * Float copy of the source size, used for all scale arithmetic.
     */
    private val imageSize = Size(sourceSize.width.toFloat(), sourceSize.height.toFloat())

    var viewport: Size by mutableStateOf(Size.Zero)
        private set
    var transform: ImageTransform by mutableStateOf(ImageTransform(1f, Offset.Zero))
        private set
    var window: CropWindow by mutableStateOf(CropWindow(Rect.Zero))
        private set

    /**
     * snapshot returns null until this is true.
     */
    val isReady: Boolean get() = viewport.minDimension > 0f

    fun onViewportChanged(newViewport: Size) {
        // Prefer a restored snapshot; otherwise capture the current state before adopting the new size.
        if (newViewport.minDimension <= 0f || newViewport == viewport) return
        // A pending restored snapshot wins; otherwise the live state is captured. Before the first
        // layout the live snapshot is null, so the image is fitted; on later resizes the relative
        // zoom, centre and window carry over.
        val gestureState = pending ?: snapshot()
        viewport = newViewport
        // Cleared so later viewport changes use the live snapshot, not the restored one.
        pending = null
        if (gestureState == null) {
            transform = ImageTransform.fitted(newViewport, imageSize)
            window = initialCropWindow(visibleBounds(), minCropSizePx)
        } else {
            rebuild(gestureState)
        }
    }

    fun onTransform(
        centroid: Offset,
        pan: Offset,
        zoom: Float,
    ) {
        transform = transform.applyGesture(centroid, pan, zoom, fitScale, viewport, imageSize)
        // Zooming out or panning can shrink or shift the visible bounds, so the window is coerced
        // after every transform change.
        window = window.coerceInto(visibleBounds(), minCropSizePx)
    }

    fun onMove(delta: Offset) {
        window = window.moveBy(delta, visibleBounds())
    }

    fun onResize(
        corner: Corner,
        delta: Offset,
    ) {
        window = window.resizeFromCorner(corner, delta, visibleBounds(), minCropSizePx)
    }

    fun currentSourceRegion(): IntRect = cropRectInSource(window, transform, sourceSize)

    /**
     * `null` until the viewport is laid out. Positions and sizes are stored relative to the image
     * size, the zoom relative to the fit scale.
     */
    fun snapshot(): CropSnapshot? {
        if (!isReady) return null
        val scale = transform.scale
        val x = transform.offset.x
        val y = transform.offset.y
        // Example: viewport 1000x800 and image 2000x1000 give fitScale 0.5 and offset (0,150), so
        // zoom 1, centerX (500-0)/0.5/2000 = 0.5 and centerY (400-150)/0.5/1000 = 0.5.
        return CropSnapshot(
            zoom = scale / fitScale,
            centerX = ((viewport.width / 2f - x) / scale) / imageSize.width,
            centerY = ((viewport.height / 2f - y) / scale) / imageSize.height,
            windowLeft = ((window.rect.left - x) / scale) / imageSize.width,
            windowTop = ((window.rect.top - y) / scale) / imageSize.height,
            windowSide = (window.side / scale) / imageSize.width,
        )
    }

    /**
     * Restores zoom, image center and crop window from the normalized values of [snapshot] in the
     * current viewport.
     */
    private fun rebuild(snapshot: CropSnapshot) {
        val fit = fitScale
        // Uses the same range as applyGesture, fitScale to eight times fitScale, so a snapshot
        // from a different viewport cannot leave that range.
        val resolved = (snapshot.zoom * fit).coerceIn(fit, 8f * fit)
        transform =
            ImageTransform(
                    scale = resolved,
                    offset =
                        Offset(
                            x = viewport.width / 2f - snapshot.centerX * imageSize.width * resolved,
                            y = viewport.height / 2f - snapshot.centerY * imageSize.height * resolved,
                        ),
                )
                .clamped(viewport, imageSize)

        // clamped only changes the offset, so resolved still equals transform.scale here.
        val x = transform.offset.x + snapshot.windowLeft * imageSize.width * resolved
        val y = transform.offset.y + snapshot.windowTop * imageSize.height * resolved
        // The side was normalized by image width in snapshot, so it is scaled back by width too.
        val side = snapshot.windowSide * imageSize.width * resolved
        window = CropWindow(Rect(x, y, x + side, y + side)).coerceInto(visibleBounds(), minCropSizePx)
    }

    /**
     * Recomputed from the current viewport on every read; it is 1 for an empty image.
     */
    private val fitScale: Float get() = ImageTransform.fitScale(viewport, imageSize)

    private fun visibleBounds(): Rect = transform.visibleBounds(viewport, imageSize)
}

@Composable
fun rememberImageCropperState(
    key: Any,
    sourceSize: IntSize,
    minCropSize: Dp = 120.dp,
): ImageCropperState {
    val density = LocalDensity.current
    val minCropSizePx = with(density) { minCropSize.toPx() }
    // An empty list is saved while the state is not ready.
    val saver =
        Saver<ImageCropperState, List<Float>>(
            save = { it.snapshot()?.toList().orEmpty() },
            restore = {
                ImageCropperState(sourceSize, minCropSizePx, CropSnapshot.fromList(it))
            },
        )
    // A new key discards the saved state and starts without a pending snapshot.
    return rememberSaveable(key, saver = saver) {
        ImageCropperState(sourceSize, minCropSizePx, pending = null)
    }
}
