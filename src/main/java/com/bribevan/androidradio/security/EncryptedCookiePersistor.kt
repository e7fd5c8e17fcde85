package com.bribevan.androidradio.security

import android.content.Context
import androidx.core.content.edit
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.Cookie

/**
 * Persists cookies in an AES-GCM encrypted blob stored in a plain SharedPreferences
 * file. The AES key is generated and held by Android Keystore (see [KeystoreEncryptor]),
 * so the ciphertext on disk is useless without that Keystore key.
 */
class EncryptedCookiePersistor(
    context: Context,
    private val keystoreEncryptor: KeystoreEncryptor,
    private val json: Json,
) {
    private val pref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)

    fun loadAll(): CookieLoadResult {
        val encoded = pref.getString(PREF_KEY_COOKIES, null)
            ?: return CookieLoadResult.Available(emptyList()) // Nothing persisted yet.
        return when (val result = keystoreEncryptor.decrypt(encoded)) {
            is DecryptionResult.Success -> try {
                // Entries for which toCookieOrNull returns null are dropped one by one rather than
                // failing the whole load.
                CookieLoadResult.Available(
                    json.decodeFromString(ListSerializer(PersistedCookie.serializer()), result.plaintext)
                        .mapNotNull { it.toCookieOrNull() }
                )
            } catch (e: SerializationException) {
                // The ciphertext decrypted (so the Keystore key is fine) but the
                // plaintext is not valid — this blob is permanently garbage.
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Warn, TAG)
                if (sink != null) {
                    Log.sendToSinks(
                        sink, iterator, LogDestination.LocalAndRemote, LogPriority.Warn, TAG,
                        "Corrupt persisted cookies, discarding", e,
                    )
                }
                // Removing the blob stops every later start from hitting the same garbage, and
                // lets the jar write a fresh set.
                pref.edit { remove(PREF_KEY_COOKIES) }
                CookieLoadResult.Available(emptyList())
            } catch (e: IllegalArgumentException) {
                // kotlinx-serialization can also throw IllegalArgumentException for
                // structurally-valid JSON that doesn't match the schema. Treated the
                // same as the case above.
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Warn, TAG)
                if (sink != null) {
                    Log.sendToSinks(
                        sink, iterator, LogDestination.LocalAndRemote, LogPriority.Warn, TAG,
                        "Corrupt persisted cookies, discarding", e,
                    )
                }
                pref.edit { remove(PREF_KEY_COOKIES) }
                CookieLoadResult.Available(emptyList())
            }
            // The blob itself is unreadable by any future call with the same Keystore
            // key (corrupt blob, or an authentication-tag mismatch meaning the key
            // material for this ciphertext is gone). Permanently unrecoverable, so
            // it's safe to discard.
            DecryptionResult.Unrecoverable -> {
                // Only this branch and the corrupt-JSON branches delete the blob. The transient
                // branch below must leave it alone.
                pref.edit { remove(PREF_KEY_COOKIES) }
                CookieLoadResult.Available(emptyList())
            }
            // Possibly transient. The blob on disk is kept so a later attempt may
            // decrypt it; EncryptedCookieJar runs in-memory-only instead of
            // treating it as "no cookies" and eventually overwriting it.
            DecryptionResult.TemporarilyUnavailable -> CookieLoadResult.TemporarilyUnavailable
        }
    }

    /**
     * Returns `true` when the encrypted blob was handed to SharedPreferences, `false`
     * if the Keystore encryption step failed. A `false` return means the cookies were
     * NOT persisted — callers (see [EncryptedCookieJar]) must not mark the current
     * state as "saved" or clear the legacy store on the strength of this write.
     */
    fun saveAll(cookies: List<Cookie>): Boolean {
        // The whole cookie set is re-encoded and re-encrypted on every save. There is no
        // incremental update.
        val plaintext = json.encodeToString(
            ListSerializer(PersistedCookie.serializer()),
            cookies.map { PersistedCookie.from(it) },
        )
        val encoded = keystoreEncryptor.encrypt(plaintext) ?: return false
        // edit {} applies asynchronously by default, so true means the value was handed to
        // SharedPreferences, not that it has been flushed to disk.
        pref.edit { putString(PREF_KEY_COOKIES, encoded) }
        return true
    }

    companion object {
        /**
         * Renaming the file or the key orphans existing blobs, and loadAll would then report
         * nothing persisted.
         */
        private const val PREF_FILE_NAME = "EncryptedCookiePersistence"
        private const val PREF_KEY_COOKIES = "cookies"
        private const val TAG = "EncryptedCookiePersist"
    }
}
