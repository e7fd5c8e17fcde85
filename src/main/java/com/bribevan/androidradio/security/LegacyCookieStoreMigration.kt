package com.bribevan.androidradio.security

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import okhttp3.Cookie
import java.io.ByteArrayInputStream
import java.io.IOException

/**
 * Pulls cookies out of the store the persistent-cookie-jar library wrote to plaintext SharedPreferences, so they can
 * be moved elsewhere once.
 *
 * An absent legacy store yields null, and a blob that fails to decode drops that one cookie.
 */
class LegacyCookieStoreMigration(
    private val context: Context,
) {
    private val legacyPref: SharedPreferences
        get() = context.getSharedPreferences(LEGACY_PREF_FILE_NAME, Context.MODE_PRIVATE)

    /**
     * The persistent cookies stored by the legacy jar, or null when the legacy store is empty.
     *
     * Only persistent cookies are kept.
     */
    fun readLegacyCookies(): List<Cookie>? {
        // Every entry in the file is treated as a cookie blob, and non-String values are skipped
        // below.
        val entries = legacyPref.all
        // An empty or missing file yields null. A store whose blobs all fail to decode, or hold
        // only session cookies, yields an empty list instead.
        if (entries.isEmpty()) {
            return null
        }
        // Session cookies are dropped because persistent() is false for cookies built without
        // expiresAt.
        return entries.values
            .mapNotNull { (it as? String)?.let(::decodeLegacyCookie) }
            .filter { it.persistent }
    }

    /** Wipes the legacy plaintext store once its cookies have been migrated. Idempotent. */
    fun clearLegacyStore() {
        // edit {} applies asynchronously by default, so the wipe may reach disk after this
        // returns.
        legacyPref.edit {
            clear()
        }
        // Debug log to the local sinks only.
        val priority = LogPriority.Debug
        val destination = LogDestination.Local
        val iterator: Iterator<LogSink> = LogSinks.sinks.iterator()
        // A null sink ends the call without logging.
        val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG) ?: return
        Log.sendToSinks(sink, iterator, destination, priority, TAG, "Legacy cookie store migrated and cleared", null)
    }

    /**
     * Decodes one legacy hex-encoded blob back to a [Cookie] via [SerializableCookie]'s read-hook. Returns null for a
     * blob that is not valid hex, is corrupt, of an unknown shape, or an unreconstructible cookie.
     */
    private fun decodeLegacyCookie(hex: String): Cookie? {
        // Invalid hex drops only this cookie, not the whole migration.
        val bytes = hexToBytes(hex) ?: return null
        // InvalidClassException from a disallowed class is an IOException. A non-String field
        // gives ClassCastException, and a field the Cookie builder rejects gives
        // IllegalArgumentException.
        return try {
            // Class-allowlisted stream: a tampered legacy blob can only ever yield SerializableCookie or String here.
            LegacyCookieObjectInputStream(ByteArrayInputStream(bytes)).use { ois ->
                (ois.readObject() as? SerializableCookie)?.cookie
            }
        } catch (e: IOException) {
            null
        } catch (e: ClassNotFoundException) {
            null
        } catch (e: ClassCastException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun hexToBytes(hex: String): ByteArray? {
        // An odd length can't form whole bytes, e.g. "abc".
        if (hex.length % 2 != 0) {
            return null
        }
        val out = ByteArray(hex.length / 2)
        for (i in out.indices) {
            // Character.digit returns -1 for a non-hex character, and accepts both upper and lower
            // case.
            val high = Character.digit(hex[i * 2], 16)
            val low = Character.digit(hex[i * 2 + 1], 16)
            if (high < 0 || low < 0) {
                return null
            }
            // "7f" gives (7 shl 4) + 15 = 127. "ff" gives 255, which toByte wraps to -1.
            out[i] = ((high shl 4) + low).toByte()
        }
        return out
    }

    companion object {
        // Preference file of the legacy store; every entry in it is read.
        private const val LEGACY_PREF_FILE_NAME = "CookiePersistence"
        private const val TAG = "LegacyCookieMigration"
    }
}
