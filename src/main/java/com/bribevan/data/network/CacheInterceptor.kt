package com.bribevan.data.network

import com.bribevan.core.logging.Log
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.text.toLongOrNull

/**
 * An OkHttp application interceptor that serves cached responses immediately (stale-while-revalidate)
 * for the four cacheable endpoints:
 *
 * - /api2/podcast
 * - /api2/video
 * - /api2/home_items
 * - /api2/mp3
 *
 * When a cached response is present and still within its server-signalled TTL window
 * ([CacheNetworkInterceptor.X_RADIO_JAVAN_CACHE_UNTIL]):
 * - The cached response is returned immediately via `FORCE_CACHE`.
 * - A background refresh is launched on [appScope]/[ioDispatcher] via [refreshOkHttpClient] so the next request gets
 *   a fresh response.
 *
 * When the `504 Unsatisfiable Request` sentinel is received, or the TTL has expired,
 * this interceptor falls back to a normal network call ([Interceptor.Chain.proceed]).
 *
 * The background refresh calls `refreshOkHttpClient.newCall(...)` directly instead of going
 * through the chain.
 */
class CacheInterceptor private constructor(
    private val refreshOkHttpClient: OkHttpClient,
    private val appScope: AppCoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
) : Interceptor {

    /**
     * ZERO is the lower bound for the cache-until value. A missing, unparsable or zero header
     * never counts as fresh.
     */
    companion object {
        private const val HTTP_STATUS_NO_CACHE = 504
        private const val TAG = "CacheInterceptor"
        private const val ZERO = 0L
    }

    /**
     * Paths match exactly on the encoded path, so query strings do not matter. This list has to
     * match CacheNetworkInterceptor. A path here that is stored with no-store would always miss
     * the cache and cost an extra lookup before going to the network.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return when (request.url.encodedPath) {
            "/api2/podcast" -> checkIfRequestIsCached(request, chain)
            "/api2/video" -> checkIfRequestIsCached(request, chain)
            "/api2/home_items" -> checkIfRequestIsCached(request, chain)
            "/api2/mp3" -> checkIfRequestIsCached(request, chain)
            else -> chain.proceed(request)
        }
    }

    /**
     * An IOException from either proceed call reaches the caller. Only the background refresh
     * swallows errors.
     */
    @Throws(IOException::class)
    private fun checkIfRequestIsCached(
        request: Request,
        chain: Interceptor.Chain,
    ): Response {
        // With FORCE_CACHE, OkHttp answers only from its cache. On a miss it returns a 504 instead
        // of touching the network.
        val forceCacheRequest = request.newBuilder()
            .cacheControl(CacheControl.FORCE_CACHE)
            .build()
        val cachedResponse = chain.proceed(forceCacheRequest)

        // A missing header falls back to "0", and a non-numeric value also becomes 0L. Both cases
        // take the network branch.
        val cacheUntil = cachedResponse
            .header(CacheNetworkInterceptor.X_RADIO_JAVAN_CACHE_UNTIL, "0")
            ?.toLongOrNull()
            ?: 0L

        // All three conditions must hold. With cacheUntil = now + 1000 ms the cached copy is
        // served; at or after cacheUntil it is not.
        return if (cachedResponse.code != HTTP_STATUS_NO_CACHE &&
            cacheUntil > ZERO &&
            System.currentTimeMillis() < cacheUntil
        ) {
            // TTL is still valid — fire a background refresh then return the cached copy.
            triggerBackgroundRefresh(request)
            // The cached body is still open, so whoever receives this response has to consume or
            // close it.
            cachedResponse
        } else {
            // TTL expired or sentinel received — close the FORCE_CACHE response and go to network.
            cachedResponse.close()
            // The original request keeps its own cache control, so this is an ordinary call that
            // may revalidate and store a new copy.
            chain.proceed(request)
        }
    }

    /**
     * Launches a background coroutine that re-issues [originalRequest] on [refreshOkHttpClient]
     * with `max-age=0` instead of the forced-cache [CacheControl].
     *
     * Errors from the background call are forwarded to [Log] for visibility but
     * are otherwise silent: the caller has already received the cached response.
     */
    private fun triggerBackgroundRefresh(originalRequest: Request) {
        // intercept returns without waiting for this job. Every fresh cache hit launches its own
        // refresh, and concurrent hits are not merged.
        appScope.launch(ioDispatcher) {
            try {
                // Build a non-FORCE_CACHE request so the call actually hits the network.
                val refreshRequest = originalRequest.newBuilder()
                    .cacheControl(
                        CacheControl.Builder()
                            .maxAge(0, TimeUnit.SECONDS)
                            .build(),
                    )
                    .build()
                // use closes the response, including the error case. Only the status is inspected.
                refreshOkHttpClient.newCall(refreshRequest).execute().use { response ->
                    if (!response.isSuccessful) {
                        Log.warn(
                            TAG,
                            "triggerBackgroundRefresh for ${originalRequest.url.encodedPath} " +
                                "returned HTTP ${response.code}",
                        )
                    }
                }
            } catch (e: CancellationException) {
                // CancellationException is a catchable Exception in Kotlin (not an Error) and MUST be
                // rethrown to cooperate with coroutine cancellation. Swallowing it would prevent the
                // parent scope from detecting the cancellation.
                throw e
            } catch (e: Exception) {
                // Failures here are only logged and never reach the request that was already
                // answered from cache.
                Log.warn(
                    TAG,
                    "triggerBackgroundRefresh failed for ${originalRequest.url.encodedPath}",
                    throwable = e,
                )
            }
        }
    }
}
