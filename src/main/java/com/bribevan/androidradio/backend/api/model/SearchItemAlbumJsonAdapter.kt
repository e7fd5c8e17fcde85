/*
 * Reads and writes SearchItemAlbum as a JSON object with the keys id, album, artist and share_link
 * through Moshi. fromJson records which keys it saw in a bitmask. When all four keys appeared, it
 * calls the normal constructor. Otherwise it calls Kotlin's default-arguments constructor through
 * reflection, so absent keys take the data class defaults. toJson writes all four names in a fixed
 * order.
 */
package com.bribevan.androidradio.backend.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SearchItemAlbumJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SearchItemAlbum>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches and
     * mask bits below must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "album", "artist",
        "share_link")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Found on the first object that lacks a key, then reused; two threads racing may each look it
     * up once.
     */
    @Volatile
    private var constructorRef: Constructor<SearchItemAlbum>? = null

    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("SearchItemAlbum").append(')') }

    public override fun fromJson(reader: JsonReader): SearchItemAlbum {
        var id: String? = null
        var album: String? = null
        var artist: String? = null
        var shareLink: String? = null
        // Starts with every bit set, and each known key clears its own bit, so a bit still set
        // marks a key that never appeared. A key given as JSON null still clears its bit and keeps
        // null instead of the default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    album = nullableStringAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    artist = nullableStringAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    shareLink = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }
            }
        }
        reader.endObject()
        // Seeing all four keys clears bits 0 to 3, which leaves 0xfffffff0.
        if (mask == 0xfffffff0.toInt()) {
            return SearchItemAlbum(
                id = id,
                album = album,
                artist = artist,
                shareLink = shareLink
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SearchItemAlbum> =
                this.constructorRef ?:
                        SearchItemAlbum::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Each set bit in mask tells the synthetic constructor to use that parameter's default
            // in place of the passed value; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                id,
                album,
                artist,
                shareLink,
                mask,
                null
            )
        }
    }

    /**
     * Null properties go to the nullable adapter, and whether their names appear depends on the
     * writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value: SearchItemAlbum?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)

        writer.name("album")
        nullableStringAdapter.toJson(writer, value.album)

        writer.name("artist")
        nullableStringAdapter.toJson(writer, value.artist)

        writer.name("share_link")
        nullableStringAdapter.toJson(writer, value.shareLink)

        writer.endObject()
    }
}
