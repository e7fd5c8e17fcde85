/*
 * Maps the User model to and from a JSON object with keys thumbnail, display_name and username.
 * fromJson reads keys in any order and requires thumbnail and display_name as present, non-null
 * strings, while username may be absent or null. toJson writes all three keys back.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserJsonAdapter(
        moshi: Moshi
) : JsonAdapter<User>() {

    private val options: JsonReader.Options = JsonReader.Options.of("thumbnail", "display_name",
        "username")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "thumbnail")

    /**
     * Same String type as stringAdapter but declared nullable, so username can come through as
     * null without tripping a check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "username")

    /**
     * 26 is the exact length: a 21-character prefix, 4 for User and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(26) {
            append("GeneratedJsonAdapter(").append("User").append(')')
        }

    override fun fromJson(reader: JsonReader): User {
        var thumbnail: String? = null
        var displayName: String? = null
        var username: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    thumbnail = stringAdapter.fromJson(reader)
                    if (thumbnail == null) {
                        throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                    }
                }
                1 -> {
                    displayName = stringAdapter.fromJson(reader)
                    if (displayName == null) {
                        throw Util.unexpectedNull("displayName", "display_name", reader)
                    }
                }
                // There is no null check here, so an absent key and an explicit null both leave
                // username null.
                2 -> username = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required-key checks run only after endObject; with an empty object, thumbnail is
        // reported first.
        if (thumbnail == null) {
            throw Util.missingProperty("thumbnail", "thumbnail", reader)
        }
        if (displayName == null) {
            throw Util.missingProperty("displayName", "display_name", reader)
        }
        // username is always passed explicitly, null included.
        return User(thumbnail, displayName, username = username)
    }

    override fun toJson(writer: JsonWriter, value: User?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value.thumbnail)
        writer.name("display_name")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value.username)
        writer.endObject()
    }
}
