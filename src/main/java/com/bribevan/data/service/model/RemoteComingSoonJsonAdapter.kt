/*
 * Converts between JSON objects and RemoteComingSoon, where every property is optional. fromJson
 * clears one bit in a mask for each of the five keys it reads; when all five were read it calls
 * the constructor directly, otherwise it passes the mask to a cached, reflectively found
 * constructor so each absent property takes its declared default. toJson writes the five keys in a
 * fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteComingSoonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteComingSoon>() {
    /**
     * Position in this list is both the branch number in fromJson and the mask bit for that
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("artist",
        "release_note", "photo", "song", "saved")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "artist")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "saved")

    @Volatile
    private var constructorRef: Constructor<RemoteComingSoon>? = null

    /**
     * The capacity of 38 equals the length of "GeneratedJsonAdapter(RemoteComingSoon)".
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RemoteComingSoon").append(')')
    }

    override fun fromJson(reader: JsonReader): RemoteComingSoon {
        var artist: String? = null
        var releaseNote: String? = null
        var photo: String? = null
        var song: String? = null
        var saved: Boolean? = false
        // Bits 0 through 4 stand for artist, releaseNote, photo, song and saved; a bit still set
        // after the loop means that key was absent.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    artist = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    releaseNote = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    photo = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    song = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    saved = booleanAdapter.fromJson(reader)
                    // saved may be absent but not null; a JSON null here throws instead of falling
                    // back to the default.
                    if (saved == null) {
                        throw Util.unexpectedNull("saved", "saved", reader)
                    }
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 has the low five bits cleared, so this path needs all five keys. Example:
        // only artist and saved present gives 0xffffffee, bits 1 to 3 remain set, and the
        // reflective path defaults releaseNote, photo and song.
        if (mask == 0xffffffe0.toInt()) {
            // We know all fields are set in the constructor
            return RemoteComingSoon(
                artist = artist,
                releaseNote = releaseNote,
                photo = photo,
                song = song,
                saved = saved!!
            )
        }
        // The lookup runs once, and the Int mask plus marker parameters must follow the five
        // properties in this order.
        val localConstructor: Constructor<RemoteComingSoon> = this.constructorRef ?:
            RemoteComingSoon::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
            }
        return localConstructor.newInstance(
            artist,
            releaseNote,
            photo,
            song,
            saved,
            mask,
            null
        )
    }

    /**
     * Writes every key, including null strings, via nullableStringAdapter.
     */
    override fun toJson(writer: JsonWriter, value_: RemoteComingSoon?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("artist")
        nullableStringAdapter.toJson(writer, value_.artist)
        writer.name("release_note")
        nullableStringAdapter.toJson(writer, value_.releaseNote)
        writer.name("photo")
        nullableStringAdapter.toJson(writer, value_.photo)
        writer.name("song")
        nullableStringAdapter.toJson(writer, value_.song)
        writer.name("saved")
        booleanAdapter.toJson(writer, value_.saved)
        writer.endObject()
    }
}
