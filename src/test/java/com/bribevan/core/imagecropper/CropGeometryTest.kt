package com.bribevan.core.imagecropper

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import org.junit.Assert.assertEquals
import org.junit.Test

class CropGeometryTest {
    @Test
    fun initialWindowIsACentredSquareOfEightyPercent() {
        val window = initialCropWindow(Rect(0f, 0f, 1000f, 600f), minSizePx = 100f)
        assertEquals(Rect(260f, 60f, 740f, 540f), window.rect)
        // Bounds smaller than the minimum still give a window that fits them.
        assertEquals(50f, initialCropWindow(Rect(0f, 0f, 50f, 80f), minSizePx = 100f).side)
    }

    @Test
    fun windowMapsToSourcePixelsAndStaysInsideTheImage() {
        val transform = ImageTransform(scale = 0.5f, offset = Offset(10f, 20f))
        val window = squareWindow(60f, 70f, 100f)
        assertEquals(IntRect(100, 100, 300, 300), cropRectInSource(window, transform, IntSize(1000, 800)))
        // A window past the image's edge is pulled back inside it.
        val edge = squareWindow(480f, 0f, 100f)
        assertEquals(IntRect(800, 0, 1000, 200), cropRectInSource(edge, transform, IntSize(1000, 800)))
    }

    @Test
    fun zoomIsCappedAndTheImageKeepsCoveringTheViewport() {
        val viewport = Size(500f, 500f)
        val image = Size(1000f, 1000f)
        val fit = ImageTransform.fitScale(viewport, image)
        val zoomed = ImageTransform(fit, Offset.Zero)
            .applyGesture(centroid = Offset(250f, 250f), pan = Offset(5000f, -10000f), zoom = 100f, fitScale = fit, viewport = viewport, imageSize = image)
        assertEquals(8f * fit, zoomed.scale)
        // Dragged far past both edges, the 4000 px image stops flush with the 500 px viewport.
        assertEquals(Offset(0f, -3500f), zoomed.offset)
    }
}
