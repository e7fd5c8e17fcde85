package com.bribevan.core.imagecropper

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntSize

/**
 * A bitmap to display together with the size of its source image.
 */
data class PreviewImage(
    val bitmap: ImageBitmap,
    val sourceSize: IntSize,
)
