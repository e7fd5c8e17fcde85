/*
 * Converts RemoteAlbumPhoto to and from JSON objects through Moshi, with an int adapter for id and
 * a string adapter for photo and thumb. Because the data class has no defaults, reading needs all
 * three keys and fails if any is absent or null. Writing always emits the keys in the order id,
 * photo, thumb.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoteAlbumPhotoJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteAlbumPhoto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "photo", "thumb")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "photo")

    override fun toString(): String = "GeneratedJsonAdapter(${"RemoteAlbumPhoto"})"

    override fun fromJson(reader: JsonReader): RemoteAlbumPhoto {
        var id: Int? = null
        var photo: String? = null
        var thumb: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0, 1 or 2 by position in options, or -1 for any other key. A
            // repeated key overwrites its earlier value.
            when (reader.selectName(options)) {
                // A present key with a JSON null fails right away with unexpectedNull. This
                // differs from a missing key, which fails only after the object ends.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> photo = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("photo", "photo", reader)
                2 -> thumb = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("thumb", "thumb", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any field still null here was never present in the object, and it is reported by its
        // JSON name via missingProperty.
        return RemoteAlbumPhoto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
            thumb = thumb ?: throw Util.missingProperty("thumb", "thumb", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RemoteAlbumPhoto?) {
        // Null values are rejected, so callers must wrap the adapter in nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                " values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)

        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)

        writer.name("thumb")
        stringAdapter.toJson(writer, value_.thumb)

        writer.endObject()
    }
}
