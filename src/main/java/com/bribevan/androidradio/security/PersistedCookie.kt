package com.bribevan.androidradio.security

import kotlinx.serialization.Serializable
import okhttp3.Cookie

/**
 * A kotlinx-serializable snapshot of a persisted [Cookie]'s fields.
 *
 * okhttp's [Cookie] is not serializable, so this holds its fields for storage and rebuilds the cookie on read. All
 * fields mirror okhttp's own [Cookie] model, so [toCookieOrNull] reconstructs an equivalent cookie.
 */
@Serializable
class PersistedCookie(
    val name: String,
    val value: String,
    val expiresAt: Long,
    val domain: String,
    val path: String,
    val secure: Boolean,
    val httpOnly: Boolean,
    val hostOnly: Boolean,
) {
    /**
     * Rebuilds the okhttp [Cookie], or null when stored fields no longer satisfy okhttp's cookie rules (e.g. an illegal
     * domain). A stored cookie that no longer builds is treated as absent.
     */
    fun toCookieOrNull(): Cookie? =
        try {
            // hostOnly chooses hostOnlyDomain over domain, so the rebuilt cookie matches only the
            // exact host, as before. Builder flags can only be switched on, so secure and httpOnly
            // are applied only when true.
            Cookie
                .Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt)
                .let { build -> if (hostOnly) build.hostOnlyDomain(domain) else build.domain(domain) }
                .path(path)
                .let { build -> if (secure) build.secure() else build }
                .let { build -> if (httpOnly) build.httpOnly() else build }
                .build()
        } catch (_: IllegalArgumentException) {
            // A cookie rejected by okhttp's rules reads as absent rather than failing the whole
            // load.
            null
        }

    companion object {
        /**
         * Copies every field toCookieOrNull reads back, so the pair round-trips a cookie.
         */
        fun from(cookie: Cookie) =
            PersistedCookie(
                name = cookie.name,
                value = cookie.value,
                expiresAt = cookie.expiresAt,
                domain = cookie.domain,
                path = cookie.path,
                secure = cookie.secure,
                httpOnly = cookie.httpOnly,
                hostOnly = cookie.hostOnly,
            )
    }
}
