/*
 * Exposes an OkHttp cache, an iterator over its stored URLs, and eviction.
 */
package com.bribevan.data.repository

import java.io.IOException
import okhttp3.Cache

interface CacheProvider {
    val cache: Cache

    @Throws(IOException::class)
    fun urls(): MutableIterator<String>

    @Throws(IOException::class)
    fun evictAll()
}
