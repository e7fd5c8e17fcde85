/*
 * Reads and writes LoginCodeRequestBody as a JSON object holding one string under "email", using a
 * String adapter obtained from Moshi. fromJson ignores other keys and rejects a null email as soon
 * as it is read. It rejects an absent email only after the object ends. toJson throws on a null
 * body and otherwise writes the single key.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginCodeRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<LoginCodeRequestBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("LoginCodeRequestBody").append(')')
    }

    override fun fromJson(reader: JsonReader): LoginCodeRequestBody {
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If "email" appears more than once, each later value replaces the earlier one.
                0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
                else -> Unit
            }
        }
        reader.endObject()
        // This is reached only after endObject, so an input such as {} fails here with
        // missingProperty rather than during the loop.
        return LoginCodeRequestBody(email ?: throw Util.missingProperty("email", "email", reader))
    }

    override fun toJson(writer: JsonWriter, value_: LoginCodeRequestBody?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }
}
