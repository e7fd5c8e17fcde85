/*
 * Decodes a JSON array of one-entry objects into matched audio and video positions, and encodes
 * with the plain list serializer. Decoding needs a JSON decoder. JSON null gives null, while a
 * non-array throws instead of yielding null.
 */
package com.bribevan.data.service.adapter

import com.bribevan.data.service.model.RemoteMatchedTrackPosition
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Accepts only single-entry `{"<number>": "<number>"}` objects.
// Any other element makes the whole list null.
internal object MatchedTrackPositionListSerializer : KSerializer<List<RemoteMatchedTrackPosition>?> {
    private val listSerializer = ListSerializer(RemoteMatchedTrackPosition.serializer())

    /**
     * Nullable so the property can hold null both when written and when read.
     */
    override val descriptor: SerialDescriptor = listSerializer.descriptor.nullable

    override fun serialize(encoder: Encoder, value: List<RemoteMatchedTrackPosition>?) {
        if (value == null) {
            encoder.encodeNull()
        } else {
            encoder.encodeSerializableValue(listSerializer, value)
        }
    }

    override fun deserialize(decoder: Decoder): List<RemoteMatchedTrackPosition>? {
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("MatchedTrackPositionListSerializer only supports JSON")
        val element = jsonDecoder.decodeJsonElement()
        if (element is JsonNull) return null

        val array = element as? JsonArray
            ?: throw SerializationException("timestamps was not an array")
        // The bare returns inside these inline lambdas leave deserialize itself, so one bad entry
        // drops every item already built, not just that entry.
        return buildList(array.size) {
            array.forEach { value ->
                val item = value as? JsonObject ?: return null
                if (item.size != 1) return null
                val entry = item.entries.first()
                val raw = entry.value as? JsonPrimitive
                    ?: return null
                if (!raw.isString) return null

                // The key's number goes to audioSec and the string value's number to videoSec, so
                // {"1.5": "3.25"} gives audioSec 1.5 and videoSec 3.25. A non-string value such as
                // 3.25 rejects the whole list.
                val millis = entry.key.toDoubleOrNull() ?: return null
                val seconds = raw.content.toDoubleOrNull() ?: return null
                add(RemoteMatchedTrackPosition(audioSec = millis, videoSec = seconds))
            }
        }
    }
}
