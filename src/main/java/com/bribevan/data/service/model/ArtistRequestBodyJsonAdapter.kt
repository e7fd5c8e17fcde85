/*
 * Converts ArtistRequestBody to and from a JSON object whose single query key carries artistName;
 * other keys are skipped on read, and query must be present and non-null.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArtistRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ArtistRequestBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("query")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "artistName")

    override fun fromJson(reader: JsonReader): ArtistRequestBody? {

        var artistName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    artistName = this.stringAdapter.fromJson(reader)
                    // A JSON null for query is rejected at once; a later duplicate query key
                    // overwrites an earlier value.
                    if (artistName == null) {
                        throw Util.unexpectedNull("artistName", "query", reader)
                    }
                }
            }
        }
        reader.endObject()
        // artistName is still null here only when the object had no query key at all, which fails
        // as a missing property.
        return if (artistName == null) {
            throw Util.missingProperty("artistName", "query", reader)
        } else {
            ArtistRequestBody(artistName)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ArtistRequestBody?) {
        // Null input is refused rather than written as JSON null; wrapping the adapter with
        // nullSafe() handles null before this runs.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("query")
            stringAdapter.toJson(writer, value_.artistName)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 39 is the exact length of GeneratedJsonAdapter(ArtistRequestBody).
        val builder = StringBuilder(39)
        builder.append("GeneratedJsonAdapter").append("(").append("ArtistRequestBody").append(")")
        return builder.toString()
    }
}
