/*
 * Decodes one library pin JSON object into LibraryPinResponse.Item. It accepts numeric or string
 * ids and turns an mp3 pin that names an album into an album pin keyed by that album id. Type and
 * id are resolved only after the whole object is read, and encoding is not supported.
 */
package com.bribevan.data.service.adapter

import com.bribevan.data.service.model.LibraryPinResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class LibraryPinItemAdapter : JsonAdapter<LibraryPinResponse.Item>() {
    override fun fromJson(reader: JsonReader): LibraryPinResponse.Item {
        var type: String? = null
        var id: String? = null
        var albumId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "type" -> type = reader.nextString()
                "id" -> id = when (reader.peek()) {
                    JsonReader.Token.NUMBER -> reader.nextLong().toString()
                    JsonReader.Token.STRING -> reader.nextString()
                    else -> {
                        reader.skipValue()
                        throw JsonDataException("LibraryPinResponse.item.id was invalid at ${reader.path}")
                    }
                }
                "album_id" -> albumId = when (reader.peek()) {
                    JsonReader.Token.NUMBER -> reader.nextLong().toString()
                    JsonReader.Token.STRING -> reader.nextString()
                    else -> {
                        reader.skipValue()
                        null
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // An mp3 pin that carries an album id is treated as an album pin.
        val resolvedType = when {
            type == "mp3" && albumId != null -> "album"
            else -> type
        }
        // Example: {"type":"mp3","id":7,"album_id":3} gives type "album" and id "3"; a pin typed
        // "album" without album_id throws below even if id is set.
        val resolvedId = if (resolvedType == "album") albumId else id

        return LibraryPinResponse.Item(
            type = resolvedType ?: throw JsonDataException("LibraryPinResponse.item.type was missing or invalid at ${reader.path}"),
            id = resolvedId ?: throw JsonDataException("LibraryPinResponse.item.id was missing or invalid at ${reader.path}"),
        )
    }

    override fun toJson(writer: JsonWriter, value: LibraryPinResponse.Item?) {
        throw UnsupportedOperationException()
    }
}
