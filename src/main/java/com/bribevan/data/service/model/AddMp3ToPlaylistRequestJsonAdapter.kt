/*
 * Converts AddMp3ToPlaylistRequest to and from a JSON object with keys id, mp3 and start, bound to
 * playlistId, mp3Id and start. fromJson fills three nullable locals from matched keys and builds
 * the request only after the object ends, while toJson emits the same three keys.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddMp3ToPlaylistRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddMp3ToPlaylistRequest>() {
    /**
     * Position in this list is the index selectName returns: id is 0, mp3 is 1, start is 2, and -1
     * means no match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "mp3", "start")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "playlistId")

    /**
     * start is read and written as a JSON number.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "start")

    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("AddMp3ToPlaylistRequest").append(')')
    }

    public override fun fromJson(reader: JsonReader): AddMp3ToPlaylistRequest {
        var playlistId: String? = null
        var mp3Id: String? = null
        var start: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> playlistId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playlistId", "id", reader)
                1 -> mp3Id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mp3Id", "mp3", reader)
                2 -> start = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each property is required: an absent key throws a missing-property error naming both the
        // property and its JSON key.
        return AddMp3ToPlaylistRequest(
            playlistId = playlistId ?: throw Util.missingProperty("playlistId", "id", reader),
            mp3Id = mp3Id ?: throw Util.missingProperty("mp3Id", "mp3", reader),
            start = start ?: throw Util.missingProperty("start", "start", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AddMp3ToPlaylistRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.playlistId)
        writer.name("mp3")
        stringAdapter.toJson(writer, value_.mp3Id)
        writer.name("start")
        intAdapter.toJson(writer, value_.start)
        writer.endObject()
    }
}
