/*
 * Reads and writes ForgotPasswordRequestBody as a JSON object with the single required key email.
 * Unknown keys are skipped on read. toJson rejects a null body outright instead of writing JSON
 * null.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ForgotPasswordRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ForgotPasswordRequestBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * 47 is the label's length: 21 for the prefix, 25 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ForgotPasswordRequestBody").append(')')
    }

    override fun fromJson(reader: JsonReader): ForgotPasswordRequestBody {
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An email of null throws JsonDataException here. If email never appears,
                // missingProperty throws after endObject. When email is repeated, the last value
                // is kept.
                0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ForgotPasswordRequestBody(
            email = email ?: throw Util.missingProperty("email", "email", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ForgotPasswordRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }
}
