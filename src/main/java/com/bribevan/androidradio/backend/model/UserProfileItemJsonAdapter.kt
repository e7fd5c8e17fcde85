/*
 * Reads and writes UserProfileItem as a JSON object with snake_case keys. fromJson walks the
 * object's keys, matches each against the options list, reads its value as a non-null string and
 * skips unknown keys, then builds the item once all four values have been seen. toJson writes the
 * same keys in a fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION", "UNCHECKED_CAST")
public class UserProfileItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserProfileItem>() {
    /**
     * A key's position in this list is the index selectName returns, so the order must match the
     * when branches in fromJson, from thumbnail at 0 to share_link at 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("thumbnail", "display_name", "username",
        "share_link")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "thumbnail")

    override fun toString(): String = "GeneratedJsonAdapter(" + "UserProfileItem" + ")"

    override fun fromJson(reader: JsonReader): UserProfileItem {
        reader.beginObject()
        var thumbnail: String? = null
        var displayName: String? = null
        var username: String? = null
        var shareLink: String? = null
        while (reader.hasNext()) {
            // A key not in options yields -1, while a JSON null for a known key throws at once
            // rather than leaving the field unset.
            when (reader.selectName(options)) {
                0 -> thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail", "thumbnail",
                        reader)

                1 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
                        "display_name", reader)

                2 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username",
                        reader)

                3 -> shareLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareLink",
                        "share_link", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any field still null here never appeared in the object and raises a missing-property
        // error; if a key repeats, its last value wins.
        return UserProfileItem(
            thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
            displayName = displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
            username = username ?: throw Util.missingProperty("username", "username", reader),
            shareLink = shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader)
        )
    }

    /**
     * Null is rejected here, so callers writing nullable values must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UserProfileItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("display_name")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("share_link")
        stringAdapter.toJson(writer, value_.shareLink)
        writer.endObject()
    }
}
