/*
 * Reads and writes DeepLinkPostBody as a JSON object with the single key url. fromJson keeps url,
 * skips every other name along with its value, and checks only after endObject that url was seen.
 * toJson writes that one key back and rejects a null body instead of writing JSON null.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeepLinkPostBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeepLinkPostBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    /**
     * The capacity of 38 is the label's exact length: 21 for the prefix, 16 for the type name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DeepLinkPostBody").append(')')
    }

    override fun fromJson(reader: JsonReader): DeepLinkPostBody {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit url of null throws here, while a missing url throws after the loop.
                // If url appears twice, the last value wins.
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeepLinkPostBody(
            url = url ?: throw Util.missingProperty("url", "url", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeepLinkPostBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
