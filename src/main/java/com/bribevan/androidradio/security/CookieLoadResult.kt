package com.bribevan.androidradio.security

import okhttp3.Cookie

/**
 * Result of loading the persisted cookie set.
 *
 * [TemporarilyUnavailable] (the Keystore key was not usable right now) must NOT be
 * treated as [Available] with an empty list: a later persist would overwrite the
 * still-intact on-disk blob. [EncryptedCookieJar] uses this signal to run
 * in-memory-only and never persist.
 */
sealed interface CookieLoadResult {
    /**
     * Available(emptyList()) covers both nothing stored and a discarded blob, and in either case
     * the jar may persist freely.
     */
    data class Available(val cookies: List<Cookie>) : CookieLoadResult

    /** The persisted blob could not be decrypted right now but may be recoverable later. */
    data object TemporarilyUnavailable : CookieLoadResult
}
