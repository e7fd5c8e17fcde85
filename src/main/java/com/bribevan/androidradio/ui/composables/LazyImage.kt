/*
 * Shows an image from any data Coil accepts. LazyImage puts an ImageLoader into LocalImageLoader,
 * then imageLoadingPainter builds an ImageRequest for the data and turns it into a painter using
 * that loader, which Image draws with the caller's layout and styling options.
 */
package com.bribevan.androidradio.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import coil.compose.ImagePainter
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.bribevan.domain.Logger
import org.koin.core.context.GlobalContext

/**
 * The default imageLoader comes from Koin's global container inside remember, so the lookup runs
 * once per call site, not on every recomposition.
 */
@Composable
fun LazyImage(
    url: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    imageLoader: ImageLoader = remember { GlobalContext.get().get<ImageLoader>() }
) {
    // The provider must wrap painter creation because imageLoadingPainter reads
    // LocalImageLoader.current; outside it, the painter would use an ancestor's loader instead of
    // the imageLoader argument.
    CompositionLocalProvider(LocalImageLoader provides imageLoader) {
        val painter = imageLoadingPainter(url)
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = modifier,
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter
        )
    }
}

@Composable
private fun imageLoadingPainter(
    data: Any?,
    placeholder: Int? = null,
    debug: Boolean = false
): Painter {
    val requestBuilder = ImageRequest.Builder(LocalContext.current)
        .data(data)
    // A placeholder drawable resource id is added only when one is given.
    placeholder?.let {
        requestBuilder.placeholder(placeholder)
    }
    // With debug on, each request's start, cancel, error and success are logged through Logger.
    if (debug) {
        requestBuilder.listener(
            onStart = { Logger.d("Start loading request=$it") },
            onCancel = { Logger.w("Cancel loading request=$it") },
            onError = { request, throwable ->
                Logger.e("Error loading request=$request", throwable)
            },
            onSuccess = { request, _ ->
                Logger.d("Success loading request=$request")
            }
        )
    }
    return rememberImagePainter(
        requestBuilder.build(),
        imageLoader = LocalImageLoader.current,
        ImagePainter.ExecuteCallback.Default
    )
}
