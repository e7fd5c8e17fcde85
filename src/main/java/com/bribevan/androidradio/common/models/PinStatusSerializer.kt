/*
 * Converts PinStatus to one string and back: the two objects become fixed words, and Pinned
 * becomes the prefix plus its id. Decoding falls back to a case rather than throwing on unknown
 * text.
 */
package com.bribevan.androidradio.common.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object PinStatusSerializer : KSerializer<PinStatus> {
    /**
     * The primitive string kind makes formats like JSON write a bare string rather than an object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "com.bribevan.androidradio.common.models.PinStatus",
        PrimitiveKind.STRING,
    )

    private const val NOT_ELIGIBLE = "not_eligible"
    private const val NOT_PINNED = "not_pinned"
    private const val PINNED_PREFIX = "pinned:"

    override fun serialize(encoder: Encoder, value: PinStatus) {
        encoder.encodeString(
            when (value) {
                PinStatus.NotEligible -> NOT_ELIGIBLE
                PinStatus.NotPinned -> NOT_PINNED
                is PinStatus.Pinned -> "$PINNED_PREFIX${value.pinId}"
            },
        )
    }

    override fun deserialize(decoder: Decoder): PinStatus {
        return when (val raw = decoder.decodeString()) {
            NOT_ELIGIBLE -> PinStatus.NotEligible
            NOT_PINNED -> PinStatus.NotPinned
            else -> {
                if (raw.startsWith(PINNED_PREFIX)) {
                    // A pinned value without a valid positive id is treated as not pinned
                    val id = raw.removePrefix(PINNED_PREFIX).toIntOrNull()
                    // Example: "pinned:42" gives Pinned(42), while "pinned:0" or "pinned:x" give
                    // NotPinned.
                    if (id != null && id > 0) PinStatus.Pinned(id) else PinStatus.NotPinned
                } else {
                    // Other unknown text, such as "pinned" without the colon, decodes as
                    // NotEligible.
                    PinStatus.NotEligible
                }
            }
        }
    }
}
