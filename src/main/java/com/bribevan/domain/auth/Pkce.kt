package com.bribevan.domain.auth

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

/**
 * Generates PKCE verifiers and OAuth state tokens, and turns a verifier into the challenge
 * using the S256 method: `base64url(sha256(verifier))`, unpadded.
 *
 * [random] defaults to a new [SecureRandom].
 */
class Pkce(private val random: SecureRandom = SecureRandom()) {
    /** A new random PKCE verifier. */
    fun generateVerifier(): String = randomToken()

    /** A new random OAuth state token. */
    fun generateState(): String = randomToken()

    /** The S256 code challenge for [verifier]. */
    fun challenge(verifier: String): String {
        // The verifier is encoded as US-ASCII. Verifiers from generateVerifier are base64url text,
        // so they are plain ASCII.
        val digest = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII))
        return encoder.encodeToString(digest)
    }

    private fun randomToken(): String {
        val bytes = ByteArray(TOKEN_BYTES)
        random.nextBytes(bytes)
        return encoder.encodeToString(bytes)
    }

    private companion object {
        /**
         * 32 random bytes encode to 43 unpadded base64url characters, the shortest verifier RFC
         * 7636 allows.
         */
        const val TOKEN_BYTES = 32
        val encoder: Base64.Encoder = Base64.getUrlEncoder().withoutPadding()
    }
}
