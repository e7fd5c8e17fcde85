package com.bribevan.androidradio.security

import okhttp3.Cookie
import java.io.IOException
import java.io.ObjectInputStream
import java.io.Serializable

/**
 * Deserialization target for cookie blobs the persistent-cookie-jar library wrote to plaintext SharedPreferences.
 *
 * It matches the library's `serialVersionUID` and `readObject` field layout, so an upgraded install can read its
 * existing legacy store. okhttp's `Cookie` is rebuilt in the read-hook through its builder.
 */
internal class SerializableCookie : Serializable {
    /**
     * Stays null until readObject has built a cookie.
     */
    @Transient var cookie: Cookie? = null

    @Throws(IOException::class, ClassNotFoundException::class)
    @Suppress("UNUSED")  // Serializable read-hook invoked reflectively by ObjectInputStream
    private fun readObject(`in`: ObjectInputStream) {
        // Reads must follow the written order exactly: name, value, expiresAt, domain, path,
        // secure, httpOnly, hostOnly. Any reordering misreads every later field.
        val cookieBuilder =
            Cookie
                .Builder()
                .name(`in`.readObject() as String)
                .value(`in`.readObject() as String)
        val expiresAt = `in`.readLong()
        // Leaving expiry unset on -1 yields a session cookie, which readLegacyCookies then drops.
        if (expiresAt != NON_VALID_EXPIRES_AT) {
            cookieBuilder.expiresAt(expiresAt)
        }
        // Kept in a local because the hostOnly flag, read last, needs the domain again.
        val domain = `in`.readObject() as String
        cookieBuilder.domain(domain).path(`in`.readObject() as String)
        if (`in`.readBoolean()) {
            cookieBuilder.secure()
        }
        if (`in`.readBoolean()) {
            cookieBuilder.httpOnly()
        }
        if (`in`.readBoolean()) {
            cookieBuilder.hostOnlyDomain(domain)
        }
        this.cookie = cookieBuilder.build()
    }

    companion object {
        // Must match the serialVersionUID of the blobs the library wrote.
        private const val serialVersionUID = -8594045714036645534L

        // Expiry value marking a cookie that was written without an expiration.
        private const val NON_VALID_EXPIRES_AT = -1L
    }
}
