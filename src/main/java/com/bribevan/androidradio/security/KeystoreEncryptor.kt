package com.bribevan.androidradio.security

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.bribevan.core.logging.Log
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.ProviderException
import java.security.UnrecoverableKeyException
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Encrypts and decrypts strings with an AES-GCM key held by Android Keystore. The
 * output is Base64 of the IV followed by the ciphertext.
 */
class KeystoreEncryptor {

    /**
     * Locking serialises key lookup and creation within this instance, so two threads cannot both
     * generate a key for the alias.
     */
    fun encrypt(plaintext: String): String? = synchronized(this) {
        try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // No IV is supplied, so the cipher generates a fresh random one per call. Encrypting
            // the same text twice gives different output.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey())
            val ciphertext = cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8))
            // Prepend the cipher-generated IV so decrypt() can recover it.
            val iv = cipher.iv
            // The layout is a 12-byte IV, then ciphertext with its 16-byte tag appended. A
            // 100-byte plaintext gives 128 bytes, which is 172 Base64 characters.
            Base64.encodeToString(iv + ciphertext, Base64.NO_WRAP)
        } catch (e: GeneralSecurityException) {
            // Swallow and return null so callers can treat the write as failed.
            Log.recordNonFatal(TAG, e)
            null
        } catch (e: ProviderException) {
            // AndroidKeyStore providers can also throw unchecked exceptions the
            // GeneralSecurityException hierarchy doesn't cover.
            Log.recordNonFatal(TAG, e)
            null
        } catch (e: IOException) {
            // Loading the Keystore can also throw IOException.
            Log.recordNonFatal(TAG, e)
            null
        }
    }

    fun decrypt(encoded: String): DecryptionResult = synchronized(this) {
        val payload = try {
            Base64.decode(encoded, Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            Log.recordNonFatal(TAG, e)
            // Not valid Base64 — the blob itself is corrupt, not a key issue.
            // Permanently unrecoverable, safe to discard.
            return DecryptionResult.Unrecoverable
        }
        // At least one byte must follow the 12-byte IV. A payload of exactly 12 bytes is rejected
        // before the Keystore is touched.
        if (payload.size <= IV_LENGTH_BYTES) return DecryptionResult.Unrecoverable // Corrupt blob.
        // AEADBadTagException extends GeneralSecurityException, so its catch must stay first.
        // Otherwise bad-tag blobs would be kept as transient.
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            val spec = GCMParameterSpec(AUTH_TAG_LENGTH_BITS, payload, 0, IV_LENGTH_BYTES)
            // If the alias is absent, a new key is generated here, the tag check then fails, and
            // the result is Unrecoverable.
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), spec)
            val plaintext = cipher.doFinal(payload, IV_LENGTH_BYTES, payload.size - IV_LENGTH_BYTES)
            DecryptionResult.Success(String(plaintext, Charsets.UTF_8))
        } catch (e: AEADBadTagException) {
            Log.recordNonFatal(TAG, e)
            // Authentication failed: the ciphertext is bound to a key this Keystore
            // entry no longer holds. No future call with the current key can recover
            // this blob, so it is safe to discard.
            DecryptionResult.Unrecoverable
        } catch (e: GeneralSecurityException) {
            Log.recordNonFatal(TAG, e)
            // Possibly transient provider trouble: the same blob may decrypt fine
            // later, so the caller must not destroy it.
            DecryptionResult.TemporarilyUnavailable
        } catch (e: ProviderException) {
            // AndroidKeyStore providers can also throw unchecked exceptions the
            // GeneralSecurityException hierarchy doesn't cover; treat like the
            // transient case — preserving data is strictly safer here.
            Log.recordNonFatal(TAG, e)
            DecryptionResult.TemporarilyUnavailable
        } catch (e: IOException) {
            // Loading the Keystore can also throw IOException. Treated as transient
            // for the same preserve-the-blob reasons as above.
            Log.recordNonFatal(TAG, e)
            DecryptionResult.TemporarilyUnavailable
        }
    }

    private fun getOrCreateKey(): SecretKey {
        // The AndroidKeyStore must be loaded before it can be queried.
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        val recovered = try {
            keyStore.getKey(KEY_ALIAS, null) as? SecretKey
        } catch (e: UnrecoverableKeyException) {
            // The alias exists but the key can no longer be read. Delete it so a
            // fresh one can be generated below. An absent alias doesn't reach this
            // catch: getKey() returns null and a fresh key is generated below.
            Log.recordNonFatal(TAG, e)
            // Every blob encrypted under the deleted key becomes permanently unreadable, and later
            // surfaces as a bad-tag Unrecoverable.
            keyStore.deleteEntry(KEY_ALIAS)
            null
        }
        if (recovered != null) return recovered
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        keyGenerator.init(
            KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(KEY_SIZE_BITS)
                .build()
        )
        return keyGenerator.generateKey()
    }

    companion object {
        private const val TAG = "KeystoreEncryptor"
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
        private const val KEY_ALIAS = "rj_keystore_encryptor_key"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        /**
         * This must equal the IV length the cipher generates in encrypt, or decrypt splits IV and
         * ciphertext at the wrong offset.
         */
        private const val IV_LENGTH_BYTES = 12
        private const val AUTH_TAG_LENGTH_BITS = 128
        private const val KEY_SIZE_BITS = 256
    }
}
