package com.bribevan.androidradio.util

import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import androidx.core.view.drawToBitmap
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import java.io.File

/**
 * @return true if the point at rawX and rawY is inside the viewBounds of [this]
 */
fun View.inViewBounds(rawX: Int, rawY: Int): Boolean {
    /** Get the view screen coordinates */
    val location = IntArray(2)
    /** Get the screen coordinates of this view. This value will be overridden. */
    getLocationOnScreen(location)

    /**
     * Checks whether the raw position is on [this] view.
     * -1: 0 indexed, so the last pixel is at position + size - 1.
     */
    val left: Int = location[0]
    val top: Int = location[1]
    // Uses the measured size. Before measurement it is 0, so right is left - 1 and no point
    // matches.
    val right: Int = left + measuredWidth - 1
    val bottom: Int = top + measuredHeight - 1
    // Both edges are inclusive, so a point on the last pixel row or column counts as inside.
    return rawX <= right && rawX >= left && rawY <= bottom && rawY >= top
}

/**
 * Any failure, including drawToBitmap on a view not yet laid out, is logged and returns null.
 */
fun View.toFile(
    fileName: String,
    format: Bitmap.CompressFormat,
    type: String = Environment.DIRECTORY_PICTURES,
    compressQuality: Int = 100
): File? = try {
    val bitmap = drawToBitmap()
    bitmap.toFile(context, fileName, format, type, compressQuality)
} catch (e: Exception) {
    val priority = LogPriority.Error
    val destination = LogDestination.LocalAndRemote
    val iterator = LogSinks.sinks.iterator()
    // The same iterator goes to both calls. If no sink accepts, nothing is logged.
    val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
    if (sink != null) {
        Log.sendToSinks(sink, iterator, destination, priority, TAG, "Exception thrown when converting View.toFile", e)
    }
    null
}

fun View.gone() {
    visibleOrGone(visibleOrGone = false)
}

fun View.visible() {
    visibleOrGone(visibleOrGone = true)
}

fun View.invisible() {
    // Unlike GONE, the view still takes its layout space.
    visibility = View.INVISIBLE
}

fun View.visibleOrGone(visibleOrGone: Boolean) {
    visibility = if (visibleOrGone) View.VISIBLE else View.GONE
}

private const val TAG = "ViewExtensions"
