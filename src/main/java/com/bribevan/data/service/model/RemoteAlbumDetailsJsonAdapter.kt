/*
 * Converts between JSON objects and RemoteAlbumDetails, where both "id" and "artist" are optional.
 * A key that is absent or null leaves its property null, so even an empty object parses, and
 * unknown keys are skipped.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @see RemoteAlbumDetails
 */
@Suppress("unused")
class RemoteAlbumDetailsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemoteAlbumDetails>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "artist")

    /**
     * The boxed Integer type is requested so this adapter can read and write JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "id",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "artist",
    )

    override fun toString(): String = "GeneratedJsonAdapter(RemoteAlbumDetails)"

    override fun fromJson(reader: JsonReader): RemoteAlbumDetails {
        reader.beginObject()
        var id: Int? = null
        var artist: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> artist = nullableStringAdapter.fromJson(reader)
            }
        }

        reader.endObject()
        // No required-field checks are made here, and a repeated key keeps its last value.
        return RemoteAlbumDetails(id = id, artist = artist)
    }

    /**
     * Both keys are written every time; how a null value appears follows the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: RemoteAlbumDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("artist")
        nullableStringAdapter.toJson(writer, value_.artist)
        writer.endObject()
    }
}
