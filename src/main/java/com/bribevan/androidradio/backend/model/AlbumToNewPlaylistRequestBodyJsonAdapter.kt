/*
 * Reads and writes AlbumToNewPlaylistRequestBody through Moshi's streaming API. fromJson loops
 * over the object's keys, uses selectName to pick a branch, and stores each decoded value in a
 * nullable local. After endObject it builds the body and throws if any key never appeared. toJson
 * emits name, album and start in that order, using one shared String adapter and one Int adapter.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AlbumToNewPlaylistRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<AlbumToNewPlaylistRequestBody>() {
    /**
     * The indices 0, 1 and 2 used by fromJson follow this order, so the table and the when
     * branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "album",
        "start")


    /**
     * Both name and album use this one adapter, since both are Strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")


    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "start")


    /**
     * The capacity of 51 is exact: a 21-character prefix, a 29-character class name and a closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("AlbumToNewPlaylistRequestBody")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): AlbumToNewPlaylistRequestBody {
        // Each local stays null until its key is read; if a key appears twice, the last value
        // wins.
        var name: String? = null
        var album: String? = null
        var start: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once, naming the property.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                1 -> album = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("album",
                    "album", reader)
                2 -> start = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start",
                    "start", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Keys outside the table are skipped with their whole value, so extra fields
                    // sent by the server are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Properties are checked in constructor order, so an object missing both album and start
        // reports album.
        return AlbumToNewPlaylistRequestBody(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            album = album ?: throw Util.missingProperty("album", "album", reader),
            start = start ?: throw Util.missingProperty("start", "start", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: AlbumToNewPlaylistRequestBody?) {
        // A null value is refused instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Produces, for example, {"name":"a","album":"b","start":0}.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("album")
        stringAdapter.toJson(writer, value.album)
        writer.name("start")
        intAdapter.toJson(writer, value.start)
        writer.endObject()
    }
}
