/*
 * Builds the Coil ImageLoader: its memory cache is capped at 20% of available memory, images
 * crossfade in, and downloads go through an OkHttp client.
 */
package com.bribevan.androidradio.ui.composables

import android.content.Context
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.util.CoilUtils
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent

class CoilImageLoaderFactory(private val context: Context) : ImageLoaderFactory, KoinComponent {

    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(context)
            .availableMemoryPercentage(0.2)
            .crossfade(true)
            .okHttpClient {
                // That OkHttp client uses Coil's default disk cache, created from the given
                // context.
                OkHttpClient.Builder()
                    .cache(CoilUtils.createDefaultCache(context))
                    .build()
            }
            .build()
    }

}
