/*
 * Shows a remote or local image in Compose by turning the given data into a Coil ImageRequest and
 * drawing it through an async painter. LazyImage passes the layout options to Image and the
 * loading options to imageLoadingPainter. That function builds the request from the composition's
 * context and applies the optional placeholder and error drawables and the hardware bitmap flag.
 * It then runs the caller's builder block last. By default that block attaches defaultListener,
 * which logs each stage of a load.
 */
package com.bribevan.androidradio.ui.composables.image

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.rememberAsyncImagePainter
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.bribevan.domain.Logger

private const val CACHE_DIRECTORY_NAME = "rj_images_cache"

@Composable
fun LazyImage(
    url: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    placeholderResId: Int? = null,
    errorResId: Int? = null,
    allowHardware: Boolean = true,
    requestListener: ImageRequest.Builder.() -> Unit = { defaultListener() }
) {

    // contentScale goes both to Image for drawing and to the painter, which uses it when choosing
    // how to size the loaded image.
    Image(
        painter = imageLoadingPainter(
            data = url,
            placeholderResId = placeholderResId,
            errorResId = errorResId,
            scale = contentScale,
            allowHardware = allowHardware,
            requestListener = requestListener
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
    placeholderResId: Int? = null,
    errorResId: Int? = null,
    scale: ContentScale = ContentScale.Fit,
    allowHardware: Boolean = true,
    requestListener: ImageRequest.Builder.() -> Unit = { defaultListener() }
): Painter {
    val request = ImageRequest.Builder(LocalContext.current)
        .data(data)
        .apply {
            placeholderResId?.let { placeholder(it) }
            errorResId?.let { error(it) }
            allowHardware(allowHardware)
            // This runs after the options above, so anything the block sets replaces them. A
            // custom block that does not call defaultListener drops the logging.
            requestListener.invoke(this)
        }
        .build()

    return rememberAsyncImagePainter(
        model = request,
        contentScale = scale
    )
}

/**
 * Logs start and success at debug level, cancellation as a warning, and errors together with their
 * throwable. Calling listener again on the same builder replaces these callbacks.
 */
internal fun ImageRequest.Builder.defaultListener(): ImageRequest.Builder =
    listener(
        onStart = {
            Logger.d("Start loading request=${it.data}")
        },
        onCancel = {
            Logger.w("Cancel loading request=${it.data}")
        },
        onSuccess = { request, _: SuccessResult ->
            Logger.d("Success loading request=${request.data}")
        },
        onError = { request, r: ErrorResult ->
            Logger.e("Error loading request=${request.data}", r.throwable)
        }
    )
