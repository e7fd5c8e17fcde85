/*
 * Lets kotlinx.serialization store a Date as one long and restore it exactly, since Date holds no
 * finer unit than the millisecond.
 */
package com.bribevan.domain.model

import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Encodes a [Date] as its epoch milliseconds. */
object DateAsLongSerializer : KSerializer<Date> {
    /**
     * The LONG kind lets formats write the value as a plain number.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.bribevan.domain.model.DateAsLong", PrimitiveKind.LONG)

    /**
     * Example: a Date with time 1500 writes 1500, and deserialize turns 1500 back into an equal
     * Date.
     */
    override fun serialize(encoder: Encoder, value: Date) = encoder.encodeLong(value.time)

    override fun deserialize(decoder: Decoder): Date = Date(decoder.decodeLong())
}
