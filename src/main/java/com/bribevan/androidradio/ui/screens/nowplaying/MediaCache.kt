package com.bribevan.androidradio.ui.screens.nowplaying

import android.content.Context
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

class MediaCache private constructor(context: Context) {

    val cacheFactory: CacheDataSource.Factory = setupExoPlayerCache(context)

    private fun setupExoPlayerCache(context: Context): CacheDataSource.Factory {
        // Set up the ExoPlayer cache
        val evictor = LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE)
        val db = StandaloneDatabaseProvider(context)
        // SimpleCache allows only one instance per folder, so this must run once per process;
        // hence the singleton.
        val cache = SimpleCache(File(context.cacheDir, CACHE_DIR_NAME), evictor, db)
        val upstreamFactory = DefaultDataSource.Factory(context)

        // Build a CacheDataSource.Factory that will cache the resources and serve them if there is a certain URL cached
        return CacheDataSource.Factory().apply {
            setCache(cache)
            setUpstreamDataSourceFactory(upstreamFactory) // If the cache doesn't contain a given URL, download it from the server
            setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR) // In case of something wrong affect the cache, just ignore it
        }
    }

    companion object {

        @Volatile
        private var instance: MediaCache? = null

        /**
         * Checking and creating under one lock means concurrent callers always share a single
         * instance.
         */
        fun getInstance(context: Context): MediaCache = synchronized(this) {
            if (instance == null) {
                // Only the first caller's context builds the cache; later calls ignore theirs.
                instance = MediaCache(context)
            }
            instance!!
        }
    }
}
