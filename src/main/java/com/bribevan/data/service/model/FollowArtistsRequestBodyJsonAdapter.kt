/*
 * Reads and writes FollowArtistsRequestBody as a JSON object with a single artists key holding an
 * array of strings. fromJson skips any other keys, keeps the last artists value if the key
 * repeats, and fails if artists is absent or null; toJson writes just that one key.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FollowArtistsRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<FollowArtistsRequestBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("artists")

    /**
     * Built from the parameterized type List<String>, so Moshi supplies a list adapter that reads
     * and writes each element as a string.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "artists")

    /**
     * 46 is the exact result length: 21 for the prefix, 24 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("FollowArtistsRequestBody").append(')')
    }

    override fun fromJson(reader: JsonReader): FollowArtistsRequestBody {
        var artists: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    artists = listOfStringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("artists", "artists", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked only after endObject, so a missing artists key is reported once the whole object
        // has been read.
        return FollowArtistsRequestBody(
            artists = artists ?: throw Util.missingProperty("artists", "artists", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FollowArtistsRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("artists")
        listOfStringAdapter.toJson(writer, value_.artists)
        writer.endObject()
    }
}
