/*
 * Converts between JSON objects and RemoteAlbum, all six of whose properties are required. JSON
 * "id" maps to firstTrackId, "album_id" to albumId and "share_link" to shareLink, while the other
 * keys match their property names. fromJson gathers each value into a nullable local and checks
 * for absent ones only after endObject. toJson writes the same six keys in the order of the
 * options list, so its output reads back through this adapter.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see RemoteAlbum
 */
@Suppress("unused")
class RemoteAlbumJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemoteAlbum>() {

    /**
     * The index of each name here is the branch number selectName yields in fromJson, so
     * reordering this list means reordering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "thumbnail", "song",
        "artist", "share_link", "album_id"
    )

    /**
     * One int adapter serves both integer fields and one string adapter all four text fields. The
     * third argument only names a field for lookup errors, here firstTrackId even though albumId
     * shares the adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(), "firstTrackId",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "thumbnail",
    )

    override fun toString(): String = "GeneratedJsonAdapter(RemoteAlbum)"

    override fun fromJson(reader: JsonReader): RemoteAlbum {
        reader.beginObject()
        var firstTrackId: Int? = null
        var thumbnail: String? = null
        var song: String? = null
        var artist: String? = null
        var shareLink: String? = null
        var albumId: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for any of these keys fails at once via unexpectedNull, which
                    // names both the property and the JSON key; a duplicate key overwrites the
                    // earlier value.
                    firstTrackId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("firstTrackId", "id", reader)
                }

                1 -> {
                    thumbnail = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                }

                2 -> {
                    song = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("song", "song", reader)
                }

                3 -> {
                    artist = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("artist", "artist", reader)
                }

                4 -> {
                    shareLink = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shareLink", "share_link", reader)
                }

                5 -> {
                    albumId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("albumId", "album_id", reader)
                }
            }
        }

        reader.endObject()
        // Absent keys are reported in argument order, so an object lacking both "song" and
        // "artist" fails on song first.
        return RemoteAlbum(
            firstTrackId = firstTrackId ?: throw Util.missingProperty("firstTrackId", "id", reader),
            thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
            song = song ?: throw Util.missingProperty("song", "song", reader),
            artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
            shareLink = shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
            albumId = albumId ?: throw Util.missingProperty("albumId", "album_id", reader),
        )
    }

    /**
     * Null input throws, so callers wrap this adapter with nullSafe() to accept null.
     */
    override fun toJson(writer: JsonWriter, value_: RemoteAlbum?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.firstTrackId)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("song")
        stringAdapter.toJson(writer, value_.song)
        writer.name("artist")
        stringAdapter.toJson(writer, value_.artist)
        writer.name("share_link")
        stringAdapter.toJson(writer, value_.shareLink)
        writer.name("album_id")
        intAdapter.toJson(writer, value_.albumId)
        writer.endObject()
    }
}
