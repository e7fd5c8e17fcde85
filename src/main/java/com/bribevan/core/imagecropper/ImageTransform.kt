package com.bribevan.core.imagecropper

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size

/**
 * Pan/zoom applied to the image inside the crop viewport.
 */
data class ImageTransform(val scale: Float, val offset: Offset) {
    /**
     * Applies a pan/zoom gesture around [centroid], keeps the scale between [fitScale] and eight
     * times [fitScale] and clamps the result to the viewport.
     */
    fun applyGesture(
        centroid: Offset,
        pan: Offset,
        zoom: Float,
        fitScale: Float,
        viewport: Size,
        imageSize: Size,
    ): ImageTransform {
        // The zoom factor is taken from the clamped scale, so at the limits the anchoring uses the
        // real change rather than the requested zoom.
        val newScale = (scale * zoom).coerceIn(fitScale, 8f * fitScale)
        val zoomFactor = newScale / scale
        // Keep the point under the gesture focus anchored while zooming.
        val zoomedOffset = centroid - (centroid - offset) * zoomFactor
        // Pan is added after the zoom anchoring; clamping last keeps the image covering the
        // viewport wherever it is large enough to.
        return ImageTransform(newScale, zoomedOffset + pan).clamped(viewport, imageSize)
    }

    fun clamped(
        viewport: Size,
        imageSize: Size,
    ): ImageTransform {
        val scaledWidth = imageSize.width * scale
        val scaledHeight = imageSize.height * scale
        // An axis narrower than the viewport is centered. A wider one may only move within
        // [viewport - scaled, 0]; for example, viewport 1000 and scaled width 1500 allow x from
        // -500 to 0, so no empty edge shows.
        val x =
            if (scaledWidth <= viewport.width) {
                (viewport.width - scaledWidth) / 2f
            } else {
                offset.x.coerceIn(viewport.width - scaledWidth, 0f)
            }
        val y =
            if (scaledHeight <= viewport.height) {
                (viewport.height - scaledHeight) / 2f
            } else {
                offset.y.coerceIn(viewport.height - scaledHeight, 0f)
            }
        return copy(offset = Offset(x, y))
    }

    /** The part of the displayed image that lies inside the viewport. */
    fun visibleBounds(
        viewport: Size,
        imageSize: Size,
    ): Rect {
        val imageBounds =
            Rect(
                offset.x,
                offset.y,
                offset.x + imageSize.width * scale,
                offset.y + imageSize.height * scale,
            )
        return imageBounds.intersect(Rect(Offset.Zero, viewport))
    }

    companion object {
        fun fitScale(
            viewport: Size,
            imageSize: Size,
        ): Float {
            // Guards against division by zero for an empty source size.
            if (imageSize.width <= 0f || imageSize.height <= 0f) return 1f
            return minOf(
                viewport.width / imageSize.width,
                viewport.height / imageSize.height,
            )
        }

        /**
         * At the fit scale one axis fills the viewport, and clamping centers the other.
         */
        fun fitted(
            viewport: Size,
            imageSize: Size,
        ): ImageTransform = ImageTransform(fitScale(viewport, imageSize), Offset.Zero).clamped(viewport, imageSize)
    }
}
