/*
 * Converts Album to and from a JSON object with keys id, track, album, artist and share_link.
 * fromJson requires id, album and artist to be present and non-null, lets track and share_link be
 * null, and tracks only share_link in its bit mask. When share_link appeared, it calls the primary
 * constructor. When it did not, it uses the Kotlin-generated defaults constructor, which is looked
 * up once and cached in constructorRef.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [Album]. Backend keys are snake_case.
 */
@Suppress("DEPRECATION")
class AlbumJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Album>() {

    /**
     * Holds the reflective lookup for all threads; a race only repeats the lookup with the same
     * result.
     */
    @Volatile
    private var constructorRef: Constructor<Album>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "track",
        "album",
        "artist",
        "share_link",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    /**
     * track and share_link use nullable adapters, so an explicit JSON null is kept instead of
     * throwing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "track")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "album")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "shareLink")

    override fun toString(): String = "GeneratedJsonAdapter(Album)"

    override fun fromJson(reader: JsonReader): Album {
        var id: Int? = null
        var track: Int? = null
        var albumStr: String? = null
        var artist: String? = null
        var shareLink: String? = null
        // Only share_link clears a bit (bit 4), so the mask becomes 0xFFFFFFEF once share_link is
        // read and stays -1 otherwise.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    // track leaves the mask untouched, so whether it appears does not change which
                    // constructor is used.
                    track = nullableIntAdapter.fromJson(reader)
                }
                2 -> {
                    albumStr = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("album", "album", reader)
                }
                3 -> {
                    artist = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("artist", "artist", reader)
                }
                4 -> {
                    shareLink = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For {"id":1,"album":"x","artist":"y","share_link":null} the mask is 0xFFFFFFEF, so the
        // primary constructor runs with shareLink null; an absent required key still throws
        // missingProperty.
        if (mask == 0xFFFFFFEF.toInt()) {
            return Album(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                track = track,
                album = albumStr ?: throw Util.missingProperty("album", "album", reader),
                artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
                shareLink = shareLink,
            )
        }

        // share_link was absent: use the synthetic defaults constructor with the mask.
        var localConstructor: Constructor<Album>? = constructorRef
        if (localConstructor == null) {
            // Types must match the generated constructor: id as primitive int, track as boxed
            // Integer, three Strings, the Int mask and the marker class.
            localConstructor = Album::class.java.getDeclaredConstructor(
                Int::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            constructorRef = localConstructor
        }

        // id goes to a primitive int parameter that cannot take null, and these checks give a
        // missing required key the same missingProperty error as the direct path.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (albumStr == null) throw Util.missingProperty("album", "album", reader)
        if (artist == null) throw Util.missingProperty("artist", "artist", reader)

        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            id,
            track,
            albumStr,
            artist,
            shareLink,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: Album?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("track")
        nullableIntAdapter.toJson(writer, value.track)
        writer.name("album")
        stringAdapter.toJson(writer, value.album)
        writer.name("artist")
        stringAdapter.toJson(writer, value.artist)
        writer.name("share_link")
        nullableStringAdapter.toJson(writer, value.shareLink)
        writer.endObject()
    }
}
