package com.vungle.ads.internal.embeddedbrowser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vungle.ads.internal.util.u
import java.net.URI

/**
 * Stateless: each decision depends only on the url, the policy and the installed apps.
 */
internal object ExternalUrlHandler {

    // Google Play hosts, checked by isMarketUrl when the policy has a deny pattern.
    private val MARKET_HOSTS: Set<String> = setOf(
        "play.google.com",
        "market.android.com",
        "play.app.goo.gl",
    )

    // Schemes that are not treated as custom (deep-link) schemes.
    // Entries are lowercase: the lookup site lowercases the parsed scheme.
    private val WEB_SCHEMES: Set<String> = setOf(
        "http", "https", "about", "data", "javascript", "file",
        "content", "intent", "blob", "ws", "wss", "ftp",
    )

    // URI scheme syntax (RFC 3986). Used by isCustomScheme.
    private val SCHEME_PATTERN: Regex = Regex("[A-Za-z][A-Za-z0-9+.-]*")

    /**
     * Attempt to open an external URL. Returns true iff a consumer handled it
     * (the URL was allowed by the policy and an installed app accepted the intent).
     */
    fun openExternalUrl(
        context: Context,
        url: String?,
        policy: w,
    ): Boolean {
        // A null url is refused before the policy is consulted.
        if (url == null) return false
        if (!isAllowedUrl(url, policy)) return false
        // No intent is built unless every policy check has passed.
        return openInInstalledApp(context, url)
    }

    /**
     * Returns true iff [url] should be allowed to open in an external activity.
     *
     * The allow evaluation order is:
     * 1. Malformed URL guard
     * 2. Market URL deny
     * 3. Explicit deny regex
     */
    fun isAllowedUrl(url: String, policy: w): Boolean {
        // First half of the malformed-URL guard.
        if (!t.c(url)) return false
        // URI throws on malformed text; runCatching turns that into null, the same result as a
        // host-less URL such as "mailto:a@b".
        if (runCatching { URI(url).host }.getOrNull() == null) return false
        // 2. Market URL deny
        if (isMarketUrl(url, policy)) return false
        // 3. Explicit deny regex
        policy.d()?.let { re -> if (re.containsMatchIn(url)) return false }
        // Only a URL that clears all three checks is allowed.
        return true
    }

    // Without a deny pattern (`policy.d()`), the market pattern (`policy.a()`) is matched
    // against the raw URL; with one, the URL's host is checked against [MARKET_HOSTS].
    fun isMarketUrl(url: String, policy: w): Boolean {
        if (!t.c(url)) return false
        return if (policy.d() == null) {
            // == true turns an absent market pattern into false.
            policy.a()?.containsMatchIn(url) == true
        } else {
            // A URL with no parsable host is never treated as a market URL here.
            val host = runCatching { URI(url).host }.getOrNull() ?: return false
            // Hosts are case-insensitive, so "Play.Google.com" still matches.
            host.lowercase() in MARKET_HOSTS
        }
    }

    /**
     * True for URIs with a scheme that is not a regular web scheme.
     */
    fun isCustomScheme(url: String): Boolean {
        val colon = url.indexOf(':')
        // No colon, or a colon at index 0, means there is no scheme.
        if (colon <= 0) return false
        val scheme = url.substring(0, colon)
        // Rejects prefixes that are not a scheme, e.g. "/x:y" or "a b:c".
        if (!SCHEME_PATTERN.matches(scheme)) return false
        // Parsed scheme is case-insensitive (RFC 3986); normalize before the web-scheme lookup.
        return scheme.lowercase() !in WEB_SCHEMES
    }

    /**
     * Open a custom-scheme URI in an installed consuming app if the scheme is whitelisted.
     *
     * Returns true if the URI was dispatched; false if it has no custom scheme, the
     * scheme isn't whitelisted, or no consumer was installed.
     */
    fun openCustomScheme(
        context: EmbeddedBrowserActivity,
        url: String,
        schemeWhitelist: Set<String>,
    ): Boolean {
        if (!isCustomScheme(url)) return false
        // isCustomScheme already found a colon. Whitelist entries must be lowercase to match.
        val scheme = url.substringBefore(':').lowercase()
        if (scheme !in schemeWhitelist) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            // Throws ActivityNotFoundException when no installed app accepts the intent.
            context.startActivity(intent)
            u.a(TAG, "custom scheme opened in an installed app")
            // True means the intent was dispatched, not that the target app handled the URI.
            return true
        } catch (_: ActivityNotFoundException) {
            // No installed app handles this custom scheme.
        } catch (e: Exception) {
            // Unexpected dispatch failure. Log nothing but the class name: the URI never reaches logs.
            u.c(TAG, "custom-scheme open failed: ${e.javaClass.simpleName}")
        }
        return false
    }

    // The VIEW intent carries FLAG_ACTIVITY_REQUIRE_NON_BROWSER so the OS refuses to route
    // to a web browser and throws ActivityNotFoundException instead. FLAG_ACTIVITY_NEW_TASK
    // is added when context is not an Activity. The URL is never logged.
    fun openInInstalledApp(context: Context, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            // Throws ActivityNotFoundException when no non-browser app can take the URL.
            context.startActivity(intent)
            u.a(TAG, "url opened in an installed app")
            return true
        } catch (_: ActivityNotFoundException) {
            // No installed app can handle this URL.
        } catch (e: Exception) {
            // Unexpected dispatch failure. Log nothing but the class name: the URL never reaches
            // logs and the exception message is not printed.
            u.c(TAG, "app-open check failed: ${e.javaClass.simpleName}")
        }
        return false
    }

    @Suppress("PrivatePropertyName")
    private const val TAG: String = "EmbeddedBrowser"
}
