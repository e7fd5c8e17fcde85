/*
 * Reads a JSON object whose only recognised key is email into a SignupEmailCheckRequestBody and
 * writes it back as a single-key object. The email must be present and non-null, and unknown keys
 * are skipped.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] converting between [SignupEmailCheckRequestBody] and its JSON representation that is accepted/returned by the service.
 */
class SignupEmailCheckRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<SignupEmailCheckRequestBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email")

    /**
     * Declared nullable, but fromJson turns a null result into an error, so only non-null strings
     * reach the model.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String = "GeneratedJsonAdapter(SignupEmailCheckRequestBody)"

    override fun fromJson(reader: JsonReader): SignupEmailCheckRequestBody {
        var localMaybeEmail: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> localMaybeEmail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "email",
                    "email",
                    reader,
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked after endObject, so a missing email is reported only once the whole object has
        // been consumed. A repeated email key keeps its last value.
        val localEmail = localMaybeEmail ?: throw Util.missingProperty(
            "email",
            "email",
            reader,
        )
        return SignupEmailCheckRequestBody(email = localEmail)
    }

    override fun toJson(writer: JsonWriter, value_: SignupEmailCheckRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }
}
