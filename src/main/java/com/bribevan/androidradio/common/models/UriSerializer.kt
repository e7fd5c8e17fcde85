/*
 * Converts android.net.Uri values to and from a single string for kotlinx.serialization, so Uri
 * fields can appear as plain JSON strings.
 */
package com.bribevan.androidradio.common.models

import android.net.Uri
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonPrimitive

object UriSerializer : KSerializer<Uri> {
    /**
     * Declared as a primitive string, so formats encode a Uri as one string value rather than as a
     * structured object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "com.bribevan.androidradio.common.models.Uri",
        PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: Uri) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): Uri {
        // Decoders that are not JSON read a plain string, and only the JSON path can inspect the
        // element for a null first.
        val jsonDecoder = decoder as? JsonDecoder ?: return Uri.parse(decoder.decodeString())
        val element = jsonDecoder.decodeJsonElement()
        // A JSON null maps to an empty Uri instead of failing
        if (element is JsonNull) return Uri.EMPTY
        // An object or array element makes jsonPrimitive throw, while a number such as 123 parses
        // from its text content.
        return Uri.parse(element.jsonPrimitive.content)
    }
}
