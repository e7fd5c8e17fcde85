/*
 * Converts between JSON objects and SearchHitRequestBody, whose ten properties are all nullable
 * strings that share one adapter. fromJson stores each property it reads and clears that
 * property's bit in a presence mask, and it skips unknown keys. When all ten keys were read, the
 * primary constructor is called directly. Otherwise a defaults constructor, looked up once by
 * reflection and cached in constructorRef, receives the values with the mask so that absent
 * properties take their defaults. toJson always writes all ten keys in a fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class SearchHitRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchHitRequestBody>() {
    /**
     * A name's position in this list is both its bit number in mask0 and its selectName result in
     * fromJson, from 0 for "type" to 9 for "short_date".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "name", "album_album", "album_artist",
        "album_id", "artist", "song", "id", "title", "short_date")

    /**
     * One shared instance reads and writes all ten properties; because it accepts null, a JSON
     * null is stored as null rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<SearchHitRequestBody>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SearchHitRequestBody)"

    override fun fromJson(reader: JsonReader): SearchHitRequestBody {
        // Every bit starts set, and reading key n clears bit n, so at the end the low ten bits
        // mark which keys were absent.
        var mask0 = -1
        var type: String? = null
        var name: String? = null
        var albumAlbum: String? = null
        var albumArtist: String? = null
        var albumId: String? = null
        var artist: String? = null
        var song: String? = null
        var id: String? = null
        var title: String? = null
        var shortDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and its bit stays cleared.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    // (1 shl 0).inv() is -2, so a first "type" turns mask0 from -1 into -2.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    albumAlbum = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    albumArtist = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    albumId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    artist = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    song = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    shortDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
            }
        }
        reader.endObject()
        // All ten properties present: call the primary constructor directly.
        if (mask0 == -1024) {
            // -1024 is -1 with bits 0 to 9 all cleared. If only "song" (bit 6) were missing, mask0
            // would be -1024 + 64 = -960 and the else branch would run.
            return SearchHitRequestBody(
                    type = type,
                    name = name,
                    albumAlbum = albumAlbum,
                    albumArtist = albumArtist,
                    albumId = albumId,
                    artist = artist,
                    song = song,
                    id = id,
                    title = title,
                    shortDate = shortDate
            )
        } else {
            // Some properties were absent: use the synthetic defaults constructor with the presence mask.
            val localConstructor: Constructor<SearchHitRequestBody> = this.constructorRef
                    ?: SearchHitRequestBody::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // Values for absent keys are still null here; the mask, not these nulls, decides which
            // arguments take defaults, and the final null fills the marker parameter.
            return localConstructor.newInstance(
                    type,
                    name,
                    albumAlbum,
                    albumArtist,
                    albumId,
                    artist,
                    song,
                    id,
                    title,
                    shortDate,
                    mask0,
                    null
            )
        }
    }

    /**
     * A null value_ throws rather than being written as JSON null. For a non-null value all ten
     * names are written, and whether null properties appear in the output is left to the writer.
     */
    override fun toJson(writer: JsonWriter, value_: SearchHitRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("album_album")
        nullableStringAdapter.toJson(writer, value_.albumAlbum)
        writer.name("album_artist")
        nullableStringAdapter.toJson(writer, value_.albumArtist)
        writer.name("album_id")
        nullableStringAdapter.toJson(writer, value_.albumId)
        writer.name("artist")
        nullableStringAdapter.toJson(writer, value_.artist)
        writer.name("song")
        nullableStringAdapter.toJson(writer, value_.song)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("short_date")
        nullableStringAdapter.toJson(writer, value_.shortDate)
        writer.endObject()
    }
}
