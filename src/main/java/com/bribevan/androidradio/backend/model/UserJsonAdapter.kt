/*
 * Converts a User to and from a JSON object with the keys thumbnail, display_name and username.
 * Reading keeps each matched value in a local, skips unknown keys and builds the User after the
 * closing brace. A missing required key is therefore found only once the whole object has been
 * read. Writing calls name for all three keys in the options order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    /**
     * Index order is thumbnail 0, display_name 1, username 2, which matches the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("thumbnail",
    "display_name", "username")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
    "thumbnail")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
    emptySet(), "username")

    /**
     * 26 is 21 characters for GeneratedJsonAdapter( plus 4 for User plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("User").append(')') }

    override fun fromJson(reader: JsonReader): User {
        var thumbnail: String? = null
        var displayName: String? = null
        var username: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> thumbnail = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                // A JSON null here throws unexpectedNull, naming both displayName and
                // display_name.
                1 -> displayName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("displayName", "display_name", reader)
                // If username is null or absent, it stays null without error, and a repeated key
                // keeps the last value.
                2 -> username = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with only thumbnail and display_name gives a User whose username is
        // null; without display_name it throws missingProperty.
        return User(
            thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
            displayName = displayName ?:
                    throw Util.missingProperty("displayName", "display_name", reader),
            username = username
        )
    }

    override fun toJson(writer: JsonWriter, value_: User?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("display_name")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
        writer.endObject()
    }
}
