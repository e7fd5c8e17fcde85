/*
 * Converts AddAlbumToPlaylistRequest to and from a JSON object whose keys id, album and start map
 * to playlistId, albumId and start. Decoding matches keys against a fixed options table, rejects
 * explicit nulls and absent keys, and skips unknown keys. Encoding writes all three keys in a
 * fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddAlbumToPlaylistRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddAlbumToPlaylistRequest>() {
    /**
     * The indices 0, 1 and 2 returned by selectName follow this key order and drive the when in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "album", "start")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "playlistId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "start")

    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("AddAlbumToPlaylistRequest").append(')')
    }

    public override fun fromJson(reader: JsonReader): AddAlbumToPlaylistRequest {
        var playlistId: String? = null
        var albumId: String? = null
        var start: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> playlistId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playlistId", "id", reader)
                1 -> albumId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("albumId", "album", reader)
                2 -> start = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key present with null fails above as an unexpected null, while a key never seen fails
        // here as a missing property.
        return AddAlbumToPlaylistRequest(
            playlistId = playlistId ?: throw Util.missingProperty("playlistId", "id", reader),
            albumId = albumId ?: throw Util.missingProperty("albumId", "album", reader),
            start = start ?: throw Util.missingProperty("start", "start", reader)
        )
    }

    /**
     * Null input throws instead of writing null; a nullSafe wrapper is needed for that.
     */
    public override fun toJson(writer: JsonWriter, value_: AddAlbumToPlaylistRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.playlistId)
        writer.name("album")
        stringAdapter.toJson(writer, value_.albumId)
        writer.name("start")
        intAdapter.toJson(writer, value_.start)
        writer.endObject()
    }
}
