/*
 * Draws an image under a dark scrim with a circular crop window and sends touch input to an
 * ImageCropperState. The Canvas reports its size to the state through onSizeChanged. Each gesture
 * picks its target once, at the first down: a corner handle, the window or the image. Later
 * movement then goes to onResize, onMove or onTransform, and two or more pressed fingers always go
 * to onTransform as pan and zoom. Drawing waits for state.isReady and reads state.transform,
 * state.window.rect and state.sourceSize, and preview helpers build a four-colour test bitmap.
 */
package com.bribevan.core.imagecropper

import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import kotlin.math.roundToInt

/**
 * Number of equal parts the guides split the window into on each axis; 3 gives two vertical and
 * two horizontal lines.
 */
private const val GUIDELINE_DIVISIONS = 3

/**
 * A first touch this close to a window corner grabs that corner; the radius is larger than
 * HANDLE_RADIUS so the small drawn dot is easy to hit.
 */
private val HANDLE_TOUCH_RADIUS: Dp = 28.dp
private val HANDLE_RADIUS: Dp = 7.dp
private val OUTLINE_WIDTH: Dp = 2.dp
private val GUIDELINE_WIDTH: Dp = 1.dp

private val SCRIM_COLOR = Color.Black.copy(alpha = 0.6f)
private val GUIDELINE_COLOR = Color.White.copy(alpha = 0.5f)
private val HANDLE_COLOR = Color.White

/**
 * Interactive image cropper.
 *
 * Drag/pinch the image around the circular window, drag the window to move it, and resize the
 * window with the corner handles.
 *
 * @param state Editor state holding the window and the image transform.
 * @param image The image being cropped.
 * @param modifier Sizes the cropper; it is always extended with `fillMaxSize`.
 */
@Composable
fun ImageCropper(
    state: ImageCropperState,
    image: ImageBitmap,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val handleTouchRadiusPx = with(density) { HANDLE_TOUCH_RADIUS.toPx() }
    // Remembered per state, so onSizeChanged gets the same function across recompositions and a
    // new one only when a different state object is passed.
    val onViewportChanged = remember(state) {
        { size: IntSize -> state.onViewportChanged(size.toSize()) }
    }

    Canvas(
        modifier = modifier
            .fillMaxSize()
            .clipToBounds()
            .background(Color.Black)
            .onSizeChanged(onViewportChanged)
            .pointerInput(state, handleTouchRadiusPx) {
                // State and touch radius are the pointerInput keys, so the gesture coroutine
                // restarts when either one changes.
                handleGestures(state, handleTouchRadiusPx)
            },
    ) {
        if (state.isReady) {
            drawCropper(state, image)
        }
    }
}

private suspend fun PointerInputScope.handleGestures(
    state: ImageCropperState,
    handleTouchRadiusPx: Float,
) {
    awaitEachGesture {
        // With requireUnconsumed = false, a down that another handler already consumed still
        // starts a gesture here.
        val down = awaitFirstDown(requireUnconsumed = false)
        // The target is fixed from the first down and the window at that moment, and it stays the
        // same for the whole gesture even if the finger leaves the window.
        val target = hitTest(down.position, state.window.rect, handleTouchRadiusPx)

        while (true) {
            val event = awaitPointerEvent()
            // With two or more fingers down, the target is ignored and pan, zoom and centroid come
            // from all pointers; fingers spreading from 100 px to 150 px apart give zoom 1.5.
            if (event.changes.count { it.pressed } >= 2) {
                state.onTransform(
                    centroid = event.calculateCentroid(useCurrent = true),
                    pan = event.calculatePan(),
                    zoom = event.calculateZoom(),
                )
            } else {
                // With one finger, only the first pressed change drives the drag, and its movement
                // since the previous event is the delta.
                event.changes.firstOrNull { it.pressed }?.let { change ->
                    val delta = change.positionChange()
                    when (target) {
                        is DragTarget.Handle -> state.onResize(target.corner, delta)
                        DragTarget.Window -> state.onMove(delta)
                        // Dragging the image is a pan with zoom fixed at 1, using the finger
                        // position as the centroid.
                        DragTarget.Image ->
                            state.onTransform(change.position, delta, 1f)
                    }
                }
            }
            // Consuming every change keeps parent scrollers and other pointer handlers from also
            // reacting.
            event.changes.forEach { it.consume() }
            // The loop ends only when every finger is up, and awaitEachGesture then waits for the
            // next first down.
            if (event.changes.none { it.pressed }) break
        }
    }
}

/**
 * Corners are checked first, in Corner.entries order, so a touch near a handle resizes even when
 * it is inside the window. If two corners are in reach, the earlier entry wins. The window test
 * uses the bounding rectangle, so touches just outside the circle but inside the square still move
 * the window.
 */
private fun hitTest(position: Offset, window: Rect, handleTouchRadiusPx: Float): DragTarget {
    val corner = Corner.entries.firstOrNull { corner ->
        (position - cornerPoint(window, corner)).getDistance() <= handleTouchRadiusPx
    }
    return when {
        corner != null -> DragTarget.Handle(corner)
        window.contains(position) -> DragTarget.Window
        else -> DragTarget.Image
    }
}

private fun cornerPoint(rect: Rect, corner: Corner): Offset = when (corner) {
    Corner.TopLeft -> rect.topLeft
    Corner.TopRight -> rect.topRight
    Corner.BottomLeft -> rect.bottomLeft
    Corner.BottomRight -> rect.bottomRight
}

private fun DrawScope.drawCropper(state: ImageCropperState, image: ImageBitmap) {
    val transform = state.transform
    val window = state.window.rect

    // The whole bitmap is scaled to sourceSize times transform.scale at transform.offset, in whole
    // pixels; 800×600 at scale 0.5 and offset (10.4, 20.6) draws 400×300 at (10, 21).
    drawImage(
        image = image,
        srcOffset = IntOffset.Zero,
        srcSize = IntSize(image.width, image.height),
        dstOffset = IntOffset(
            transform.offset.x.roundToInt(),
            transform.offset.y.roundToInt(),
        ),
        dstSize = IntSize(
            (state.sourceSize.width * transform.scale).roundToInt(),
            (state.sourceSize.height * transform.scale).roundToInt(),
        ),
        filterQuality = FilterQuality.High,
    )

    // Scrim around the circular window.
    val hole = Path().apply {
        // With EvenOdd, the area inside both the full-canvas rect and the oval counts as outside,
        // so filling darkens everything except the circle.
        fillType = PathFillType.EvenOdd
        addRect(size.toRect())
        addOval(window)
    }
    drawPath(hole, color = SCRIM_COLOR)

    // Draw order sets the layers: image, then scrim, then guides, with the outline and handles on
    // top.
    drawGuidelines(window)

    drawOval(
        color = HANDLE_COLOR,
        topLeft = window.topLeft,
        size = window.size,
        style = Stroke(width = OUTLINE_WIDTH.toPx()),
    )
    // Handles sit on the corners of the window's bounding rect, not on the circle, which is where
    // hitTest looks for them.
    Corner.entries.forEach { corner ->
        drawCircle(HANDLE_COLOR, HANDLE_RADIUS.toPx(), cornerPoint(window, corner))
    }
}

private fun DrawScope.drawGuidelines(window: Rect) {
    val stroke = GUIDELINE_WIDTH.toPx()
    drawRect(GUIDELINE_COLOR, window.topLeft, window.size, style = Stroke(stroke))

    for (i in 1 until GUIDELINE_DIVISIONS) {
        // Fractions are 1/3 and 2/3, so for a window from x=100 to x=400 the vertical guides fall
        // at x=200 and x=300.
        val fraction = i / GUIDELINE_DIVISIONS.toFloat()
        val x = window.left + (window.right - window.left) * fraction
        val y = window.top + (window.bottom - window.top) * fraction
        drawLine(
            GUIDELINE_COLOR,
            Offset(x, window.top),
            Offset(x, window.bottom),
            strokeWidth = stroke,
        )
        drawLine(
            GUIDELINE_COLOR,
            Offset(window.left, y),
            Offset(window.right, y),
            strokeWidth = stroke,
        )
    }
}

/**
 * Size of the preview bitmap, also passed to rememberImageCropperState as the source size so the
 * drawn size matches the bitmap.
 */
val PREVIEW_SOURCE_SIZE = IntSize(800, 600)

@Composable
fun rememberPreviewImage(): ImageBitmap = remember {
    val bitmap = ImageBitmap(
        width = PREVIEW_SOURCE_SIZE.width,
        height = PREVIEW_SOURCE_SIZE.height,
    )
    val canvas = Canvas(bitmap)
    val paint = Paint()
    val blocks = listOf(
        Color(0xFF3F51B5),
        Color(0xFFE91E63),
        Color(0xFF4CAF50),
        Color(0xFFFFC107),
    )
    blocks.forEachIndexed { index, color ->
        paint.color = color
        // index % 2 picks the column and index / 2 the row, so 0..3 fill top-left, top-right,
        // bottom-left and bottom-right; at 800×600 each block is 400×300.
        val left = (index % 2) * (PREVIEW_SOURCE_SIZE.width / 2f)
        val top = (index / 2) * (PREVIEW_SOURCE_SIZE.height / 2f)
        canvas.drawRect(
            Rect(left, top, left + PREVIEW_SOURCE_SIZE.width / 2f, top + PREVIEW_SOURCE_SIZE.height / 2f),
            paint,
        )
    }
    bitmap
}

@Preview(showBackground = true, name = "Wide parent")
@Composable
private fun ImageCropperPreview() {
    RJPreviewAppTheme {
        val state = rememberImageCropperState(Uri.EMPTY, PREVIEW_SOURCE_SIZE)
        val image = rememberPreviewImage()
        ImageCropper(
            state = state,
            image = image,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Set up exactly like the preview above, so it shows the same initial state under a different
 * name.
 */
@Preview(showBackground = true, name = "Later crop (small window)")
@Composable
private fun ImageCropperMinimumWindowPreview() {
    RJPreviewAppTheme {
        val state = rememberImageCropperState(Uri.EMPTY, PREVIEW_SOURCE_SIZE)
        val image = rememberPreviewImage()
        ImageCropper(
            state = state,
            image = image,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
