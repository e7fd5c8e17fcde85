/*
 * Converts between a JSON object and SearchRequestBody, whose one required string is read from and
 * written to "query".
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class SearchRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchRequestBody>() {
    /**
     * selectName returns 0 for "query" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("query")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "query")

    override fun toString(): String = "GeneratedJsonAdapter(SearchRequestBody)"

    /**
     * Unknown keys are skipped. An explicit null for "query" throws inside the loop, and an object
     * without it throws after endObject through missingProperty. If the key repeats, the last
     * value wins.
     */
    override fun fromJson(reader: JsonReader): SearchRequestBody {
        var query: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> query = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("query",
                        "query", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SearchRequestBody(
                query = query ?: throw Util.missingProperty("query", "query", reader)
        )
    }

    /**
     * Writes exactly {"query": ...}; a null value_ throws rather than being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: SearchRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("query")
        stringAdapter.toJson(writer, value_.query)
        writer.endObject()
    }
}
