/*
 * Displays an image that Coil loads asynchronously inside Compose. LazyImage passes layout and
 * drawing options to the foundation Image and hands loading to a private helper. The helper builds
 * an ImageRequest from the data, the optional placeholder, error and fallback drawables, the
 * hardware-bitmap flag and a listener, then returns a remembered async painter. The same
 * contentScale goes to both the painter and the Image, so loading and drawing use matching
 * scaling.
 */
package com.bribevan.core.ui.image

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.error
import coil3.request.fallback
import coil3.request.placeholder

@Composable
fun LazyImage(
    url: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    @DrawableRes placeholderResId: Int? = null,
    @DrawableRes errorResId: Int? = null,
    @DrawableRes fallbackResId: Int? = null,
    allowHardware: Boolean = true,
    listener: ImageRequest.Listener? = null,
) {
    androidx.compose.foundation.Image(
        painter = imageLoadingPainter(
            data = url,
            placeholderResId = placeholderResId,
            errorResId = errorResId,
            fallbackResId = fallbackResId,
            contentScale = contentScale,
            allowHardware = allowHardware,
            imageRequestListener = listener
        ),
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter
    )
}

@Composable
private fun imageLoadingPainter(
    data: Any? = null,
    @DrawableRes placeholderResId: Int? = null,
    @DrawableRes errorResId: Int? = null,
    @DrawableRes fallbackResId: Int? = null,
    contentScale: ContentScale = ContentScale.Fit,
    allowHardware: Boolean = true,
    imageRequestListener: ImageRequest.Listener? = null,
): Painter {
    val context = LocalContext.current
    val requestBuilder = ImageRequest.Builder(context)
        .data(data)
        .listener(imageRequestListener)
    // Each resource id is optional: a null id skips the builder call, so that state keeps the
    // builder's default instead of a drawable.
    placeholderResId?.let {
        requestBuilder.placeholder(it)
    }
    errorResId?.let {
        requestBuilder.error(it)
    }
    fallbackResId?.let {
        requestBuilder.fallback(it)
    }
    requestBuilder.allowHardware(allowHardware)
    // Passing contentScale here lets the painter size its load the same way Image will scale it.
    return rememberAsyncImagePainter(requestBuilder.build(), contentScale = contentScale)
}
