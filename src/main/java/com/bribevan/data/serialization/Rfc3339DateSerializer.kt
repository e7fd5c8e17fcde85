package com.bribevan.data.serialization

import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes [Date] as an RFC 3339 / ISO 8601 UTC string ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
 * e.g. `"2024-01-15T10:30:00.000Z"`.
 */
internal object Rfc3339DateSerializer : KSerializer<Date> {
    /**
     * A primitive string descriptor, so the date is written as a plain JSON string rather than an
     * object.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.bribevan.data.serialization.Rfc3339Date", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Date) {
        // Output is always UTC with milliseconds, so a formatted date parses back to the same
        // instant.
        encoder.encodeString(formatRfc3339(value))
    }

    override fun deserialize(decoder: Decoder): Date {
        val string = decoder.decodeString()
        return try {
            parseRfc3339(string)
        } catch (cause: IllegalArgumentException) {
            // Rewrapped so decodeOrNull and other kotlinx callers treat a bad date like any
            // malformed JSON. The original cause is kept.
            throw SerializationException("Not an RFC 3339 date: $string", cause)
        }
    }
}
