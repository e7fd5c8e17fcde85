package com.bribevan.androidradio.security

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * A [CookieJar] that keeps cookies in memory and persists the persistent ones as an
 * encrypted blob through [EncryptedCookiePersistor].
 *
 * On construction the encrypted blob is loaded. If that succeeds, any cookies left in
 * the legacy store are merged in without overwriting the loaded ones, and the legacy
 * store is cleared only after the merged set has been persisted.
 *
 * Runtime flow: loadForRequest / saveFromResponse update the in-memory cache, then
 * snapshot the persistent cookies and write them to the encrypted blob if the set
 * changed.
 *
 * **Availability:** if the blob could not be decrypted right now, this jar runs in
 * **in-memory-only** mode instead of treating the blob as empty: it serves cookies
 * from memory and never persists, so the still-valid on-disk cookies are not
 * overwritten.
 */
class EncryptedCookieJar(
    private val persistor: EncryptedCookiePersistor,
    legacyMigration: LegacyCookieStoreMigration,
) : CookieJar {

    // Key identifying a cookie by (name, domain, path).
    private data class CookieIdentity(val name: String, val domain: String, val path: String)

    /**
     * Identity ignores value and expiry, so a newer cookie with the same name, domain and path
     * replaces the old entry instead of sitting beside it.
     */
    private fun Cookie.identity() = CookieIdentity(name, domain, path)

    // In-memory cookies keyed by (name, domain, path). Expired entries are removed in
    // loadForRequest.
    private val cache = LinkedHashMap<CookieIdentity, Cookie>()

    // The last successfully-persisted snapshot; a set-equality check gates
    // unnecessary disk writes.
    private var lastSavedCookies: Set<Cookie> = emptySet()

    // Whether this jar may write to the on-disk encrypted blob. Stays false when the
    // blob could not be decrypted right now: the jar runs in-memory-only so it never
    // overwrites a still-valid on-disk blob.
    private var canPersist: Boolean = false

    init {
        when (val result = persistor.loadAll()) {
            is CookieLoadResult.Available -> {
                for (cookie in result.cookies) cache[cookie.identity()] = cookie
                // Sync the dirty-check baseline to what's on disk so the next snapshot
                // persist is a no-op unless something actually changes.
                lastSavedCookies = result.cookies.toSet()
                canPersist = true

                // Merge in any cookies still sitting in the legacy cookie store,
                // without overwriting values already loaded from the persistor, then
                // clear the legacy store ONLY after the merged set is persisted. If the
                // persist fails, the legacy store is left intact so the next start
                // retries the merge.
                val legacyCookies = legacyMigration.readLegacyCookies()
                // Null means there is nothing to migrate. An empty list still reaches
                // persistSnapshot, which returns true with no write, so the legacy store is
                // cleared.
                if (legacyCookies != null) {
                    for (cookie in legacyCookies) {
                        // When both stores hold the same identity, the cookie from the encrypted
                        // blob wins.
                        cache.putIfAbsent(cookie.identity(), cookie)
                    }
                    if (persistSnapshot()) {
                        legacyMigration.clearLegacyStore()
                    }
                }
            }

            CookieLoadResult.TemporarilyUnavailable -> {
                // Blob exists but can't be read right now. Serve from memory, but
                // never persist: we must not overwrite the intact on-disk blob, which
                // a later start may be able to decrypt. canPersist stays false and the
                // legacy store is left intact.
            }
        }
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Both overrides lock the jar so the cache update and the snapshot compare-and-write stay
        // atomic across concurrent calls.
        synchronized(this) {
            // Cheap in-memory update first: ~K map puts.
            for (cookie in cookies) cache[cookie.identity()] = cookie
            persistSnapshot()
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        synchronized(this) {
            val now = System.currentTimeMillis()
            // Only timestamps strictly before now are dropped, so a cookie whose expiresAt equals
            // now is still served.
            val expired = cache.values.filter { it.expiresAt < now }
            if (expired.isNotEmpty()) {
                for (cookie in expired) cache.remove(cookie.identity())
                // Removing a persistent cookie changes the snapshot and triggers a write. Removing
                // only session cookies leaves the snapshot equal and skips it.
                persistSnapshot()
            }
            return cache.values.filter { it.matches(url) }
        }
    }

    /**
     * Writes a snapshot of the currently-known persistent cookies to disk, skipping
     * the write if nothing has changed since the last persist. MUST be called while
     * the enclosing class's monitor is held (or from the initializer).
     *
     * [lastSavedCookies] is only advanced when [EncryptedCookiePersistor.saveAll]
     * confirms the write succeeded, so a failed persist is retried on the next call.
     * Returns `false` when persisting is disabled or the write failed.
     */
    private fun persistSnapshot(): Boolean {
        if (!canPersist) return false
        // Session cookies stay memory-only. Comparing sets makes the cache's insertion order
        // irrelevant to the dirty check.
        val currentSnapshot = cache.values.filter { it.persistent }.toSet()
        // An unchanged snapshot counts as success, which is what lets the legacy migration clear
        // its store when it added nothing new.
        if (currentSnapshot == lastSavedCookies) return true
        val saved = persistor.saveAll(currentSnapshot.toList())
        if (saved) lastSavedCookies = currentSnapshot
        return saved
    }
}
