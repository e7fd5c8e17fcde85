package com.bribevan.data.network

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * An OkHttp network interceptor that applies a 7-day cache TTL to four specific endpoints:
 * - /api2/podcast
 * - /api2/video
 * - /api2/home_items
 * - /api2/mp3
 *
 * For all other requests the response is returned with `Cache-Control: no-store`.
 *
 * Caching policy for cacheable endpoints:
 * - Overrides any server-supplied `Cache-Control` header with `max-age=604800` (7 days).
 * - Writes a `Radio-Javan-Cache-Until` header containing the Unix timestamp (ms) that marks
 *   the end of the effective TTL, so [CacheInterceptor] can cheaply decide whether a cached
 *   entry is still within its window before hitting the network.
 *
 * Register this interceptor as a **network interceptor** so it always operates on live responses
 * from the network hop, regardless of what happened in an upstream cache lookup.
 */
class CacheNetworkInterceptor : Interceptor {

    /**
     * The paths handled here must match CacheInterceptor, which relies on the cache-until header
     * written below.
     */
    companion object {
        /**
         * TTL applied to all cacheable endpoints.
         */
        private const val MAX_AGE_DAYS = 7

        /**
         * Custom response header carrying the Unix-millisecond timestamp at which the effective
         * cache entry expires. [CacheInterceptor] reads this to decide whether to revalidate.
         */
        const val X_RADIO_JAVAN_CACHE_UNTIL = "Radio-Javan-Cache-Until"

        /**
         * Only an exact 200 gets cache headers. Any other status, including other 2xx codes, keeps
         * the server's headers.
         */
        private const val HTTP_STATUS_SUCCESS = 200
    }

    /**
     * An IOException from proceed is not caught and reaches the caller.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return when (request.url.encodedPath) {
            "/api2/podcast" -> executeThenCacheResponse(request, chain)
            "/api2/video" -> executeThenCacheResponse(request, chain)
            "/api2/home_items" -> executeThenCacheResponse(request, chain)
            "/api2/mp3" -> executeThenCacheResponse(request, chain)
            else -> {
                // no-store keeps every other endpoint out of the OkHttp cache.
                chain.proceed(request)
                    .newBuilder()
                    .header("Cache-Control", "no-store")
                    .build()
            }
        }
    }

    @Throws(IOException::class)
    private fun executeThenCacheResponse(
        request: Request,
        chain: Interceptor.Chain,
    ): Response {
        val response = chain.proceed(request)
        return when (response.code) {
            // The stamp is taken when the response arrives, so every refresh pushes the window
            // forward.
            HTTP_STATUS_SUCCESS -> {
                // The cache-until value is local wall-clock now plus 7 calendar days. If received
                // at T ms, it is about T + 604,800,000, matching MAX_AGE_DAYS so both limits end
                // together.
                response.newBuilder()
                    .removeHeader("Cache-Control")
                    .header(
                        "Cache-Control",
                        CacheControl.Builder()
                            .maxAge(MAX_AGE_DAYS, TimeUnit.DAYS)
                            .build()
                            .toString(),
                    )
                    .header(
                        X_RADIO_JAVAN_CACHE_UNTIL,
                        Calendar.getInstance()
                            .apply { add(Calendar.DAY_OF_YEAR, 7) }
                            .timeInMillis
                            .toString(),
                    )
                    .build()
            }
            else -> {
                response
            }
        }
    }
}
