/*
 * Converts ProfilePlaylist objects to and from JSON objects with the keys name, playlist and
 * hide_name. The nested playlist object is handed to the ProfilePlaylistItem adapter that the
 * Moshi instance supplies. Every property is required, so the object is always built directly
 * through its constructor and needs no defaults mask.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfilePlaylistJsonAdapter(moshi: Moshi) : JsonAdapter<ProfilePlaylist>() {

    private val options: JsonReader.Options = JsonReader.Options.of("name",
            "playlist",
            "hide_name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * The adapter is resolved through moshi, so the nested object is read and written by whatever
     * adapter that instance has registered for ProfilePlaylistItem.
     */
    private val profilePlaylistItemAdapter: JsonAdapter<ProfilePlaylistItem> = moshi.adapter(ProfilePlaylistItem::class.java,
            emptySet(), "playlist")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "hideName")

    override fun toString(): String = "GeneratedJsonAdapter(ProfilePlaylist)"

    /**
     * Keys may arrive in any order and a repeated key keeps its last value; unknown keys are
     * skipped, while a null or absent name, playlist or hide_name fails with a JsonDataException.
     */
    override fun fromJson(reader: JsonReader): ProfilePlaylist {
        reader.beginObject()
        var name: String? = null
        var playlist: ProfilePlaylistItem? = null
        var hideName: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> playlist = profilePlaylistItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("playlist", "playlist", reader)
                2 -> hideName = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hideName", "hide_name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching this point means every key was either read as a non-null value or is reported
        // here as missing, so the constructor never receives null.
        return ProfilePlaylist(
                name ?: throw Util.missingProperty("name", "name", reader),
                playlist ?: throw Util.missingProperty("playlist", "playlist", reader),
                hideName ?: throw Util.missingProperty("hideName", "hide_name", reader))
    }

    /**
     * The output uses the same three keys, always in this order, with the nested item written
     * through its own adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ProfilePlaylist?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("playlist")
        profilePlaylistItemAdapter.toJson(writer, value_.playlist)
        writer.name("hide_name")
        booleanAdapter.toJson(writer, value_.hideName)
        writer.endObject()
    }
}
