/*
 * Converts GenericResultResponse to and from a JSON object with the keys "success" and "msg".
 * fromJson reads the whole object first and builds the value only at the end, so a missing or null
 * "success" fails only after every key has been seen. toJson always writes both keys, in a fixed
 * order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GenericResultResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GenericResultResponse>() {
    /**
     * selectName returns each name's position in this list: 0 for "success" and 1 for "msg". The
     * when branches in fromJson depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "msg")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "msg")

    /**
     * The capacity is exactly the text's length: 21 characters of "GeneratedJsonAdapter(", 21 of
     * the class name and 1 for ')', which makes 43.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("GenericResultResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): GenericResultResponse {
        var success: Boolean? = null
        var msg: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for "success" throws at once, because the field cannot hold null. If
                // a key repeats, the last value read wins.
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                // Unlike "success", a null or absent "msg" is accepted and stays null.
                1 -> msg = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only "success" is required. An object without it throws, even if it carries a "msg".
        return GenericResultResponse(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            msg = msg,
        )
    }

    override fun toJson(writer: JsonWriter, value_: GenericResultResponse?) {
        // Null values are rejected here. A caller that needs them must wrap this adapter in
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        // "msg" is handed to the string adapter even when it is null.
        writer.name("msg")
        nullableStringAdapter.toJson(writer, value_.msg)
        writer.endObject()
    }
}
