/*
 * Maps FollowUnfollowPlaylistRequest to and from a JSON object whose only key, id, holds the
 * playlistId property. Reading fails if id is missing or null and ignores any other key; writing
 * emits id alone.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FollowUnfollowPlaylistRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<FollowUnfollowPlaylistRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    /**
     * Requested under the property name playlistId, although the JSON key it serves is id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "playlistId")

    /**
     * 51 equals 21 for the prefix, 29 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("FollowUnfollowPlaylistRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): FollowUnfollowPlaylistRequest {
        var playlistId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Errors name both playlistId and the JSON key id, since the two differ.
                    playlistId = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("playlistId", "id", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FollowUnfollowPlaylistRequest(
            playlistId = playlistId ?: throw Util.missingProperty("playlistId", "id", reader)
        )
    }

    /**
     * A null request is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: FollowUnfollowPlaylistRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.playlistId)
        writer.endObject()
    }
}
