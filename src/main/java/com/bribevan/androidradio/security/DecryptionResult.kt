package com.bribevan.androidradio.security

/**
 * Result of decrypting a persisted blob.
 *
 * Callers must distinguish data that is permanently gone from data that is only
 * temporarily unreadable. Only [Unrecoverable] results justify clearing the local
 * store; [TemporarilyUnavailable] must leave it intact.
 */
sealed interface DecryptionResult {
    /**
     * Success only means the GCM tag verified. The plaintext may still fail JSON decoding, which
     * EncryptedCookiePersistor treats as corrupt and discards.
     */
    data class Success(val plaintext: String) : DecryptionResult

    /**
     * The ciphertext itself is unreadable by any future call with the same key
     * (corrupt blob, or an authentication-tag mismatch meaning the key material for
     * this blob is gone). Safe to discard.
     */
    data object Unrecoverable : DecryptionResult

    /**
     * The failure may be transient; a later call may succeed. The existing blob
     * must be preserved.
     */
    data object TemporarilyUnavailable : DecryptionResult
}
