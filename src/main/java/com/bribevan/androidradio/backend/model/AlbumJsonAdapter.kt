/*
 * Converts Album objects to and from JSON with Moshi, mapping the JSON key share_link to the
 * shareLink property. Reading walks the object's keys once and hands each value to a per-type
 * adapter. Unknown keys are skipped, and explicit nulls for id, album and artist are rejected. The
 * Album is then built with the primary constructor, or with a cached reflective defaults
 * constructor when share_link was absent. Writing emits all five keys in a fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * ```
 * class Album(
 *   val id: Int,
 *   val track: Int?,
 *   val album: String,
 *   val artist: String,
 *   val shareLink: String?
 * )
 * ```
 */
@Suppress("unused")
class AlbumJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Album>() {
    /**
     * The index of each name here must match the branches in fromJson, where 0 is id and 4 is
     * share_link; selectName returns -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "track", "album",
            "artist", "share_link")

    /**
     * Separate primitive and boxed Int adapters are kept because id must be a number while track
     * may be JSON null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "track")

    /**
     * Shared by album and artist, both of which are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "album")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "shareLink")

    /**
     * Volatile makes a constructor stored by one thread visible to others; the lookup takes no
     * lock, so concurrent first calls may each resolve it, and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<Album>? = null

    /**
     * The capacity of 27 is exactly the length of the resulting string.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Album").append(')')
    }

    override fun fromJson(reader: JsonReader): Album? {
        @Suppress("NAME_SHADOWING") var reader = reader
        // These start as null so a missing key can be told apart from a present one; a missing
        // required key throws missingProperty after the loop.
        var id: Int? = null
        var track: Int? = null
        var album: String? = null
        var artist: String? = null
        var shareLink: String? = null
        // mask0 starts with every bit set, and only the share_link branch clears a bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    id = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                // A null value and a missing key both leave track null.
                1 -> track = this.nullableIntAdapter.fromJson(reader)
                2 -> album = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("album", "album", reader)
                3 -> artist = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("artist", "artist", reader)
                4 -> {
                    shareLink = this.nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when share_link is null, because what it records is
                    // that the key was present.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xffffffef.toInt()) {
            // All defaulted parameters were present, so the primary constructor can be used.
            return Album(
                id ?: throw Util.missingProperty("id", "id", reader),
                track,
                album ?: throw Util.missingProperty("album", "album", reader),
                artist ?: throw Util.missingProperty("artist", "artist", reader),
                shareLink
            )
        }
        val localConstructor: Constructor<Album> = constructorRef ?:
                Album::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{
            constructorRef = it }
        // Here share_link's bit is still set, so Kotlin's defaults constructor fills in
        // shareLink's default; e.g. {"id":1,"album":"A","artist":"B"} leaves mask0 at -1 and takes
        // this path with track null.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            track,
            album ?: throw Util.missingProperty("album", "album", reader),
            artist ?: throw Util.missingProperty("artist", "artist", reader),
            shareLink,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Album?) {
        if (value == null) {
            // Wrapping the adapter with nullSafe() writes a null Album as JSON null instead of
            // throwing.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value.id)
        writer.name("track")
        this.nullableIntAdapter.toJson(writer, value.track)
        writer.name("album")
        this.stringAdapter.toJson(writer, value.album)
        writer.name("artist")
        this.stringAdapter.toJson(writer, value.artist)
        writer.name("share_link")
        // Whether a null shareLink shows up in the output depends on the writer's serializeNulls
        // setting.
        this.nullableStringAdapter.toJson(writer, value.shareLink)
        writer.endObject()
    }
}
