/*
 * Converts Mp3Category to and from JSON with Moshi, using separate adapters for strings, the int
 * id and the playlist list. fromJson fills five local slots in any key order and skips unknown
 * keys. It then builds the category, throwing if any key was absent or held JSON null. toJson
 * writes all five keys back in a fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class Mp3CategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Mp3Category>() {
    /**
     * Indexes 0 to 4 here match the branches in fromJson; reordering this list without changing
     * those branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "photo",
            "thumbnail", "playlists")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    /**
     * The primitive int type is requested, so id is read as a number rather than a nullable boxed
     * value.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * Builds the List<PlayListItem> type so Moshi can find an element adapter, which then decodes
     * each playlist entry.
     */
    private val listOfPlayListItemAdapter: JsonAdapter<List<PlayListItem>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PlayListItem::class.java),
            emptySet(), "playlists")

    /**
     * An empty playlists array is accepted and gives an empty list; only null or absence fails.
     */
    public override fun fromJson(reader: JsonReader): Mp3Category {
        var name: String? = null
        var id: Int? = null
        var photo: String? = null
        var thumbnail: String? = null
        var playlists: List<PlayListItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for unlisted keys, which are skipped with their values.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                1 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                2 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo",
                        "photo", reader)
                3 -> thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail",
                        "thumbnail", reader)
                4 -> playlists = listOfPlayListItemAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("playlists", "playlists", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each field is checked in turn, so the first missing key in constructor order is the one
        // reported.
        return Mp3Category(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
                thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail",
                        reader),
                playlists = playlists ?: throw Util.missingProperty("playlists", "playlists",
                        reader)
        )
    }

    /**
     * Passing null throws unless the adapter is wrapped with nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: Mp3Category?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("playlists")
        listOfPlayListItemAdapter.toJson(writer, value_.playlists)
        writer.endObject()
    }

    /**
     * The capacity 33 is the exact length: 21 for "GeneratedJsonAdapter(", 11 for "Mp3Category"
     * and 1 for ")".
     */
    public override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("Mp3Category").append(')') }
}
