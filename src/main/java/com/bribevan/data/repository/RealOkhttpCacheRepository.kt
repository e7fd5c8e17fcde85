package com.bribevan.data.repository

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.repository.OkhttpCacheKey
import com.bribevan.domain.repository.OkhttpCacheRepository
import java.net.URLDecoder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

private const val TAG = "OkhttpCacheRepository"

/**
 * OkHttp cache repository backed by a generic [CacheProvider].
 * Pattern-based clearing removes only the matching entries.
 */
class RealOkhttpCacheRepository private constructor(
    private val cacheProvider: CacheProvider,
    private val ioDispatcher: CoroutineDispatcher,
) : OkhttpCacheRepository {
    private val cacheClearMutex = Mutex()

    companion object {
        /** The repository over OkHttp's own response cache. */
        fun create(cache: Cache, ioDispatcher: CoroutineDispatcher): OkhttpCacheRepository =
            RealOkhttpCacheRepository(
                object : CacheProvider {
                    override val cache: Cache = cache
                    override fun urls(): MutableIterator<String> = cache.urls()
                    override fun evictAll() = cache.evictAll()
                },
                ioDispatcher,
            )
    }

    /**
     * Internal data class for parsed pattern components.
     *
     * @param path The path part of the pattern
     * @param queryParams Map of query parameter names to values (immutable)
     */
    private data class Pattern(
        val path: String,
        val queryParams: Map<String, String>,
    )

    /**
     * Clears cached entries that match the specified pattern.
     *
     * Accepts either:
     * - A simple path string (e.g., "/v1/videos/xyz") - clears entries whose path ends with this path
     *   at a segment boundary
     * - A full pattern with query parameters (e.g., "/v1/playlists/featured?period=last_day")
     *   - clears entries matching the path and containing the specified query parameters
     *
     * The mutex ensures only one clear operation can execute at a time.
     *
     * @param pattern The path pattern, optionally with query parameters
     */
    override suspend fun clearCacheEntriesMatching(pattern: String) {
        // Clearing iterates and removes cache entries, so the whole call runs on the IO dispatcher
        // instead of the caller's thread.
        withContext(ioDispatcher) {
            // Kotlin's Mutex is not reentrant, so nothing inside this block may call another
            // method that takes cacheClearMutex or it would suspend forever.
            cacheClearMutex.withLock {
                try {
                    val clearedCount = clearEntriesInternal(pattern)
                    if (clearedCount > 0) {
                        // The message string is only built when some sink accepts Debug for this
                        // tag.
                        val iterator = LogSinks.sinks.iterator()
                        val sink = Log.firstAcceptingSink(iterator, LogDestination.Local, LogPriority.Debug, TAG)
                        if (sink != null) {
                            Log.sendToSinks(
                                sink,
                                iterator,
                                LogDestination.Local,
                                LogPriority.Debug,
                                TAG,
                                "Cleared $clearedCount cache entries matching '$pattern'",
                                null,
                            )
                        }
                    } else {
                        val iterator = LogSinks.sinks.iterator()
                        val sink = Log.firstAcceptingSink(iterator, LogDestination.Local, LogPriority.Debug, TAG)
                        if (sink != null) {
                            Log.sendToSinks(
                                sink,
                                iterator,
                                LogDestination.Local,
                                LogPriority.Debug,
                                TAG,
                                "No cache entries matched '$pattern'",
                                null,
                            )
                        }
                    }
                } catch (e: CancellationException) {
                    // Rethrown so coroutine cancellation is not swallowed by the generic Exception
                    // handler below.
                    throw e
                } catch (e: Exception) {
                    // Failures, including malformed percent escapes in the pattern, are only
                    // logged; the caller never sees an exception.
                    val iterator = LogSinks.sinks.iterator()
                    val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
                    if (sink != null) {
                        Log.sendToSinks(
                            sink,
                            iterator,
                            LogDestination.LocalAndRemote,
                            LogPriority.Error,
                            TAG,
                            "Error clearing cache entries",
                            e,
                        )
                    }
                }
            }
        }
    }

    /**
     * Clears cache entries for the specified key.
     * Internally converts the key to a pattern and delegates to [clearCacheEntriesMatching].
     */
    override suspend fun clearCacheByKey(key: OkhttpCacheKey) {
        withContext(ioDispatcher) {
            // Only the key's path is used as the pattern, so any '?' in it is parsed as query
            // parameters. This does not hold the mutex, so the nested lock is safe.
            clearCacheEntriesMatching(key.path)
        }
    }

    /**
     * Clears the entire cache.
     */
    override suspend fun clearAllCache() {
        withContext(ioDispatcher) {
            cacheClearMutex.withLock {
                try {
                    cacheProvider.evictAll()
                    val iterator = LogSinks.sinks.iterator()
                    val sink = Log.firstAcceptingSink(iterator, LogDestination.Local, LogPriority.Debug, TAG)
                    if (sink != null) {
                        Log.sendToSinks(
                            sink,
                            iterator,
                            LogDestination.Local,
                            LogPriority.Debug,
                            TAG,
                            "Cleared entire cache.",
                            null,
                        )
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    val iterator = LogSinks.sinks.iterator()
                    val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
                    if (sink != null) {
                        Log.sendToSinks(
                            sink,
                            iterator,
                            LogDestination.LocalAndRemote,
                            LogPriority.Error,
                            TAG,
                            "Error clearing all cache",
                            e,
                        )
                    }
                }
            }
        }
    }

    /**
     * Internal helper to clear cache entries matching a pattern.
     *
     * @param pattern The path pattern, optionally with query parameters (e.g., "/v1/playlists/featured" or "/v1/playlists/featured?period=last_day")
     * @return The number of entries cleared
     */
    private fun clearEntriesInternal(pattern: String): Int {
        val parsedPattern = parsePattern(pattern)
        var clearedCount = 0

        // Iterate through all cached URLs using generic CacheProvider
        val urlIterator = cacheProvider.urls()

        while (urlIterator.hasNext()) {
            val urlString = urlIterator.next()
            // Unparseable URLs are skipped and stay in the cache.
            val url = urlString.toHttpUrlOrNull() ?: continue

            if (matchesPattern(url, parsedPattern)) {
                // Entries are removed through the iterator, not by a separate lookup.
                urlIterator.remove()
                clearedCount++
            }
        }

        return clearedCount
    }

    /**
     * Parses a pattern string into path and query parameter components.
     *
     * @param pattern The pattern string (e.g., "/v1/playlists/featured" or "/v1/playlists/featured?period=last_day&sort=popular")
     * @return Parsed pattern components
     */
    private fun parsePattern(pattern: String): Pattern {
        // Only the first '?' splits; any later '?' stays in the query string.
        val queryIndex = pattern.indexOf('?')
        if (queryIndex == -1) {
            // No query parameters - pattern matching by path only
            return Pattern(path = pattern, queryParams = emptyMap())
        }

        val path = pattern.substring(0, queryIndex)
        val queryString = pattern.substring(queryIndex + 1)
        val queryParams = parseQueryString(queryString)

        return Pattern(path = path, queryParams = queryParams)
    }

    /**
     * Parses a query string into a map of key-value pairs.
     *
     * @param queryString The query string (e.g., "period=last_day&sort=popular")
     * @return Map of query parameter names to values (immutable)
     */
    private fun parseQueryString(queryString: String): Map<String, String> =
        buildMap {
            queryString.split('&').forEach { pair ->
                val equalsIndex = pair.indexOf('=')
                // Pairs with no '=' or an empty key, such as "=x", are dropped. A repeated key
                // keeps its last value.
                if (equalsIndex > 0) {
                    val key = pair.substring(0, equalsIndex)
                    val value = pair.substring(equalsIndex + 1)
                    // URLDecoder turns '+' into a space and throws on a malformed '%' escape.
                    put(
                        URLDecoder.decode(key, "UTF-8"),
                        URLDecoder.decode(value, "UTF-8"),
                    )
                }
            }
        }

    /**
     * Checks if a URL matches the parsed pattern.
     *
     * @param url The URL to check
     * @param pattern The parsed pattern to match against
     * @return true if the URL matches the pattern
     */
    private fun matchesPattern(
        url: HttpUrl,
        pattern: Pattern,
    ): Boolean {
        // Use encoded path to match the format from cacheProvider.urls()
        val urlPath = url.encodedPath
        // The pattern path is not decoded, so it must be written in the same percent-encoded form
        // as encodedPath.
        val patternedPath = pattern.path

        // Path must end with the pattern path and be at a segment boundary
        if (!urlPath.endsWith(patternedPath)) {
            return false
        }
        // Since the path ends with the pattern, this is urlPath.length - pattern.length. For
        // "/v1/videos/xyz" and "videos/xyz" it is 4, and urlPath[3] is '/', so it matches. For
        // "s/xyz" it is 9, urlPath[8] is 'o', so it is rejected.
        val pathIndex = urlPath.lastIndexOf(patternedPath)
        // With an empty pattern, pathIndex is urlPath.length, so only paths ending in '/' match.
        if (pathIndex > 0 && urlPath[pathIndex - 1] != '/') {
            return false
        }

        // If pattern has query parameters, all must match exactly
        if (pattern.queryParams.isNotEmpty()) {
            // Every pattern parameter must be present with an equal decoded value. Extra URL
            // parameters are ignored. A missing parameter gives null and fails, even for "k=".
            pattern.queryParams.forEach { (key, value) ->
                val urlValue = url.queryParameter(key)
                if (urlValue != value) {
                    // This non-local return exits matchesPattern, not just the forEach lambda.
                    return false
                }
            }
        }

        return true
    }
}
