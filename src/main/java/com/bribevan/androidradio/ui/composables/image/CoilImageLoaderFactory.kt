/*
 * Builds the Coil ImageLoader returned when Coil asks this ImageLoaderFactory for one. It uses a
 * plain OkHttp client for downloads, an in-memory cache, and a disk cache in a folder under the
 * app cache directory, and turns crossfade on.
 */
package com.bribevan.androidradio.ui.composables.image

import android.content.Context
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent

class CoilImageLoaderFactory(
    private val context: Context
) : ImageLoaderFactory, KoinComponent {

    /**
     * Coil calls these builder lambdas lazily, so the client and caches are made only when a load
     * first needs them.
     */
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(context)
            .okHttpClient {
                OkHttpClient()
            }
            .memoryCache {
                MemoryCache.Builder(context)
                    .maxSizePercent(0.25) // Use up to 25% of the available memory
                    .build()
            }
            .diskCache {
                DiskCache.Builder()
                    .directory(context.cacheDir.resolve("rj_images_cache"))
                    .maxSizePercent(0.02) // Use up to 2% of the available disk space
                    .build()
            }
            .crossfade(true)
            .build()
    }
}
