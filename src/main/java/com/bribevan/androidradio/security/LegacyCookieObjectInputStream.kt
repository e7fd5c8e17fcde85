package com.bribevan.androidradio.security

import java.io.IOException
import java.io.InputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass

/**
 * An [ObjectInputStream] that resolves only the classes a legacy cookie blob written via [SerializableCookie] needs.
 *
 * The legacy library's class name is mapped to [SerializableCookie], [String] resolves normally, and every other class
 * referenced by the stream is rejected before it is resolved.
 */
internal class LegacyCookieObjectInputStream(input: InputStream) : ObjectInputStream(input) {
    @Throws(IOException::class, ClassNotFoundException::class)
    override fun resolveClass(desc: ObjectStreamClass): Class<*> = when (desc.name) {
        // Mapping the recorded legacy name here lets the stream build a SerializableCookie and run
        // its read-hook. The serialVersionUID must still match, or the read fails with
        // InvalidClassException.
        LEGACY_COOKIE_CLASS_NAME -> SerializableCookie::class.java
        // String is the only other class needed, for the name, value, domain and path fields.
        String::class.java.name -> super.resolveClass(desc)
        else -> throw InvalidClassException(desc.name, "Not allowed in a legacy cookie stream")
    }

    companion object {
        // Class name the legacy cookie library wrote into its serialized cookies.
        private const val LEGACY_COOKIE_CLASS_NAME =
            "com.franmontiel.persistentcookiejar.persistence.SerializableCookie"
    }
}
