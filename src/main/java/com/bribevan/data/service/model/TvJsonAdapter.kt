/*
 * Reads and writes Tv as a JSON object with two required string keys, hls and title. fromJson
 * collects both in one pass, skipping unknown keys, and builds Tv only after the object closes;
 * toJson writes both keys in that order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [Tv].
 */
@Suppress("unused")
class TvJsonAdapter(moshi: Moshi) : JsonAdapter<Tv>() {

    private val options: JsonReader.Options = JsonReader.Options.of("hls", "title")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "hls")


    override fun toString(): String = "GeneratedJsonAdapter(Tv)"

    override fun fromJson(reader: JsonReader): Tv {
        var hls: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is hls and 1 is title, matching options; a JSON null for either fails
            // immediately, while an absent key fails at construction below.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> hls = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hls", "hls", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
            }
        }
        reader.endObject()
        return Tv(
            hls = hls ?: throw Util.missingProperty("hls", "hls", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: Tv?) {
        // A null value is rejected rather than written; wrapping the adapter with nullSafe() is
        // the way to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hls")
        stringAdapter.toJson(writer, value.hls)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
