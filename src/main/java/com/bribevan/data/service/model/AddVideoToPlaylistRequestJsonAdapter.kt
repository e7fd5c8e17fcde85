/*
 * Converts AddVideoToPlaylistRequest to and from a JSON object whose keys id, video and start hold
 * playlistId, videoId and start. fromJson accepts the keys in any order, matches each by its
 * position in options, and requires all three to be present and non-null. toJson writes the same
 * three keys in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [AddVideoToPlaylistRequest].
 */
@Suppress("DEPRECATION")
class AddVideoToPlaylistRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddVideoToPlaylistRequest>() {

    /**
     * selectName returns the index of a name in this list, so the branch numbers in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "video", "start")

    /**
     * One String adapter serves both playlistId and videoId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "playlistId")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "start")

    override fun toString(): String = "GeneratedJsonAdapter(AddVideoToPlaylistRequest)"

    override fun fromJson(reader: JsonReader): AddVideoToPlaylistRequest {
        reader.beginObject()
        var playlistId: String? = null
        var videoId: String? = null
        var start: Int? = null
        while (reader.hasNext()) {
            // A key not in options gives -1 and is skipped along with its value; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> playlistId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("playlistId", "id", reader)
                1 -> videoId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("videoId", "video", reader)
                2 -> start = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("start", "start", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws missingProperty here; for
        // example {"id":"a","video":"b"} fails on start.
        return AddVideoToPlaylistRequest(
            playlistId = playlistId ?: throw Util.missingProperty("playlistId", "id", reader),
            videoId = videoId ?: throw Util.missingProperty("videoId", "video", reader),
            start = start ?: throw Util.missingProperty("start", "start", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: AddVideoToPlaylistRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.playlistId)
        writer.name("video")
        stringAdapter.toJson(writer, value.videoId)
        writer.name("start")
        intAdapter.toJson(writer, value.start)
        writer.endObject()
    }
}
