/*
 * Reads and writes a FollowUserRequestBody as a JSON object whose single field, username, is a
 * string, using Moshi's streaming reader and writer. fromJson keeps username in a local while it
 * scans the keys and builds the object only after the closing brace. toJson writes that one key
 * back.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FollowUserRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FollowUserRequestBody>() {
    /**
     * selectName returns 0 for username and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("username")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "username")

    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("FollowUserRequestBody").append(')') }

    public override fun fromJson(reader: JsonReader): FollowUserRequestBody {
        var username: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for username fails here instead of being stored.
                    username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                        "username", reader)
                }

                -1 -> {
                    // Unknown keys are skipped along with their values, so {"username":"a","x":1}
                    // still parses.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // If the key never appeared, username is still null and parsing fails with a
        // missing-property error.
        return FollowUserRequestBody(
            username = username ?: throw Util.missingProperty("username", "username", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: FollowUserRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.endObject()
    }
}
