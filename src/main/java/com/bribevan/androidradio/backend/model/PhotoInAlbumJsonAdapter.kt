/*
 * Reads and writes PhotoInAlbum as a JSON object with keys id, photo and thumb, using a Long
 * adapter for id and one String adapter shared by photo and thumb. fromJson collects values into
 * nullable locals and builds the object after the closing brace, so every key is required. toJson
 * always writes all three keys in a fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhotoInAlbumJsonAdapter(moshi: Moshi) : JsonAdapter<PhotoInAlbum>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "photo", "thumb")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "photo")

    override fun toString(): String = buildString(34) {
		append("GeneratedJsonAdapter(").append("PhotoInAlbum").append(')')
    }

    override fun fromJson(reader: JsonReader): PhotoInAlbum {
        // Null means the key has not been seen yet; if a key repeats, the last value wins.
        var id: Long? = null
        var photo: String? = null
        var thumb: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo", reader)
                2 -> thumb = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumb", "thumb", reader)
                -1 -> {
                  // Unrecognized keys and their values are skipped.
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object throws missingProperty here, while a key that was present
        // with a JSON null already threw unexpectedNull inside the loop.
        return PhotoInAlbum(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
            thumb = thumb ?: throw Util.missingProperty("thumb", "thumb", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PhotoInAlbum?) {
        // Null values must be handled by a nullSafe() wrapper rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("thumb")
        stringAdapter.toJson(writer, value_.thumb)
        writer.endObject()
    }
}
