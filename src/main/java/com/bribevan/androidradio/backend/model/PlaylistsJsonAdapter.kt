/*
 * Converts a Playlists object to and from a JSON object with two keys, "videos" and "mp3s",
 * handing each value to a nested adapter obtained from the Moshi instance. Reading collects both
 * values in whatever order they arrive and skips unknown keys. It then builds Playlists, and fails
 * if either key is absent or holds JSON null. Writing emits the two keys in a fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaylistsJsonAdapter(moshi: Moshi) : JsonAdapter<Playlists>() {

    /**
     * The index in this list is what selectName returns, so 0 means "videos" and 1 means "mp3s";
     * reordering the list would swap the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "videos",
        "mp3s"
    )

    private val videoPlaylistAdapter: JsonAdapter<VideoPlaylist> =
        moshi.adapter(
            VideoPlaylist::class.java,
            emptySet(), "videoPlaylist"
        )

    private val mp3PlaylistAdapter: JsonAdapter<Mp3Playlist> =
        moshi.adapter(
            Mp3Playlist::class.java,
            emptySet(), "mp3Playlist"
        )

    override fun toString(): String {
        return "GeneratedJsonAdapter(Playlists)"
    }

    override fun fromJson(reader: JsonReader): Playlists {
        var videoPlaylist: VideoPlaylist? = null
        var mp3Playlist: Mp3Playlist? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> videoPlaylist = videoPlaylistAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "videoPlaylist", "videos", reader
                )
                1 -> mp3Playlist = mp3PlaylistAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "mp3Playlist", "mp3s", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run only after endObject, so a missing key is reported once the whole
        // object has been consumed.
        return Playlists(
            videoPlaylist = videoPlaylist ?: throw Util.missingProperty("videoPlaylist", "videos", reader),
            mp3Playlist = mp3Playlist ?: throw Util.missingProperty("mp3Playlist", "mp3s", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Playlists?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("videos")
        videoPlaylistAdapter.toJson(writer, value.videoPlaylist)
        writer.name("mp3s")
        mp3PlaylistAdapter.toJson(writer, value.mp3Playlist)
        writer.endObject()
    }
}
