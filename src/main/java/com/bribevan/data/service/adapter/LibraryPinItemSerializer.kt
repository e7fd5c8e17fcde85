/*
 * Reads a pinned library item from JSON into a type and an id, accepting ids written as strings or
 * as integral numbers. deserialize takes the raw object and reads type, id and album_id. It then
 * rewrites an mp3 pin that has an album id into an album pin carrying that id. Only decoding is
 * supported, and only through a JSON decoder.
 */
package com.bribevan.data.service.adapter

import com.bribevan.data.service.model.LibraryPinResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal object LibraryPinItemSerializer : KSerializer<LibraryPinResponse.Item> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bribevan.data.service.adapter.LibraryPinItem")

    override fun serialize(
        encoder: Encoder,
        value: LibraryPinResponse.Item,
    ) {
        throw UnsupportedOperationException()
    }

    override fun deserialize(decoder: Decoder): LibraryPinResponse.Item {
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("LibraryPinItemSerializer only supports JSON")
        val obj = jsonDecoder.decodeJsonElement() as? JsonObject
            ?: throw SerializationException("LibraryPinResponse.item was not an object")
        // type must be a JSON string; a numeric or missing type becomes null and is rejected
        // below.
        val rawType = (obj["type"] as? JsonPrimitive)
            ?.takeIf(JsonPrimitive::isString)
            ?.content
        // id is strict and album_id lenient: a malformed id throws even when the pin ends up using
        // album_id, while a malformed album_id is ignored. {"type":"mp3","id":5,"album_id":"77"}
        // gives album "77", and with "album_id":1.5 it stays mp3 "5".
        val mp3Id = obj.stringOrNumberContent("id", failOnInvalid = true)
        val albumId = obj.stringOrNumberContent("album_id", failOnInvalid = false)
        // An mp3 pin that carries an album_id is treated as a pin of that album.
        val type = if (rawType == "mp3" && albumId != null) "album" else rawType
        // An "album" pin without a usable album_id gets a null id and fails the check below.
        val id = if (type == "album") albumId else mp3Id

        if (type == null) throw SerializationException("LibraryPinResponse.item.type was missing or invalid")
        if (id == null) throw SerializationException("LibraryPinResponse.item.id was missing or invalid")
        return LibraryPinResponse.Item(type = type, id = id)
    }

    /**
     * Reads [key] as a string, or as an integral number rendered to a string. Returns null
     * when the key is absent; an invalid value throws only when [failOnInvalid] is set and
     * yields null otherwise.
     */
    private fun JsonObject.stringOrNumberContent(key: String, failOnInvalid: Boolean): String? {
        // JsonNull is a JsonPrimitive, so an explicit null goes through the number parsing, fails
        // it and counts as invalid. Objects and arrays are caught by the check below.
        val primitive = this[key] as? JsonPrimitive
        if (primitive == null) {
            if (this[key] != null && failOnInvalid) {
                throw SerializationException("LibraryPinResponse.item.$key was invalid")
            }
            return null
        }
        if (primitive.isString) return primitive.content
        // Rendering through Long normalizes numbers, so 42.0 and 4.2e1 both become "42".
        val integral = primitive.content.toIntegralLongOrNull()?.toString()
        if (integral != null) return integral
        if (failOnInvalid) throw SerializationException("LibraryPinResponse.item.$key was invalid")
        return null
    }

    /**
     * Falls back to BigDecimal for decimal or exponent forms. longValueExact rejects fractions
     * such as 42.5 and values outside the Long range.
     */
    private fun String.toIntegralLongOrNull(): Long? {
        toLongOrNull()?.let { return it }
        toBigDecimalOrNull()?.let {
            return try {
                it.longValueExact()
            } catch (error: ArithmeticException) {
                null
            }
        }
        return null
    }
}
