/*
 * Reads and writes PlaylistCollaborator as a JSON object with the keys thumbnail, displayName and
 * username. thumbnail and displayName must be present and non-null, and username may be missing or
 * null. fromJson collects each key into a local, skips unknown keys, and checks the required ones
 * only after the object is closed. toJson always passes all three properties to the writer in the
 * same order.
 */
package com.bribevan.androidradio.common.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaylistCollaboratorJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistCollaborator>() {
    private val options: JsonReader.Options = JsonReader.Options.of("thumbnail", "displayName",
            "username")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "thumbnail")

    /**
     * A separate nullable adapter lets username accept JSON null, where the plain string adapter
     * would return null and trigger the throw.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "username")

    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("PlaylistCollaborator").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): PlaylistCollaborator {
        var thumbnail: String? = null
        var displayName: String? = null
        var username: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails at once with unexpectedNull, which is a different error
                // from the missingProperty raised for an absent key.
                0 -> thumbnail = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                1 -> displayName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("displayName", "displayName", reader)
                // A missing username and an explicit null both leave username null.
                2 -> username = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, so missingProperty fires here. If a key
        // appears twice, the last value wins.
        return PlaylistCollaborator(
                thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail",
                        reader),
                displayName = displayName ?: throw Util.missingProperty("displayName",
                        "displayName", reader),
                username = username
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlaylistCollaborator?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("displayName")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("username")
        // username is passed even when null. Whether a JSON null is written or the name is dropped
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.username)
        writer.endObject()
    }
}
