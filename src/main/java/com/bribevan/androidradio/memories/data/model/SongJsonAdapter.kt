/*
 * Converts Song objects to and from JSON with Moshi. Reading matches each key against a fixed
 * option list, decodes its value with a per-type adapter and clears one bit in a presence mask;
 * unknown keys are skipped. If all nine keys appeared, Song is built directly. Otherwise a cached
 * reflective constructor receives the mask, so missing parameters take their defaults. Writing
 * emits all nine keys in a fixed order.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class SongJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Song?>() {
    /**
     * selectName returns an index into this list, so the order here must match the when branches
     * in fromJson; index 4 maps the total_time key to totalTime.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "count",
            "artist",
            "song",
            "duration",
            "total_time",
            "photo",
            "link",
            "seek",
            "bg_color",
        )

    /**
     * One adapter per value type is shared across fields: intAdapter decodes both count and seek,
     * and stringAdapter decodes all five string fields.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "count",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "artist",
        )

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(
            Double::class.javaPrimitiveType!!,
            emptySet(),
            "duration",
        )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "totalTime",
        )

    /**
     * Holds the default-argument constructor once it has been looked up. Concurrent first reads
     * may each do the lookup, and later reads reuse whichever copy was stored.
     */
    @Volatile
    private var constructorRef: Constructor<Song>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Song)"

    override fun fromJson(reader: JsonReader): Song {
        // These starting values are placeholders: when a key is absent its mask bit stays set, and
        // the constructor substitutes that parameter's default instead.
        var count = 0
        var artist: String? = null
        var song: String? = null
        var duration = 0.0
        var totalTime = 0L
        var photo: String? = null
        var link: String? = null
        var seek = 0
        var bgColor: String? = null

        reader.beginObject()

        // Each cleared bit marks a field that was present in the JSON.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is an error for every field rather than a fallback to
                    // the default, and a repeated key simply overwrites the earlier value.
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                    // Each case ANDs with the complement of its own bit, so -2 clears bit 0, -3
                    // clears bit 1, and so on up to -257 for bit 8.
                    mask = mask and -2
                }

                1 -> {
                    artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist", "artist", reader)
                    mask = mask and -3
                }

                2 -> {
                    song = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("song", "song", reader)
                    mask = mask and -5
                }

                3 -> {
                    duration = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                    mask = mask and -9
                }

                4 -> {
                    totalTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalTime", "total_time", reader)
                    mask = mask and -17
                }

                5 -> {
                    photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo", reader)
                    mask = mask and -33
                }

                6 -> {
                    link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
                    mask = mask and -65
                }

                7 -> {
                    seek = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seek", "seek", reader)
                    mask = mask and -129
                }

                8 -> {
                    bgColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor", "bg_color", reader)
                    mask = mask and -257
                }

                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -512 has only the low nine bits cleared, meaning every key was read, so the non-null
        // assertions below cannot fail.
        if (mask == -512) {
            return Song(
                count = count,
                artist = artist!!,
                song = song!!,
                duration = duration,
                totalTime = totalTime,
                photo = photo!!,
                link = link!!,
                seek = seek,
                bgColor = bgColor!!,
            )
        }

        // Example: an object holding only count and artist leaves mask at -4, so bits 2 through 8
        // stay set and tell this constructor to default the other seven parameters. The trailing
        // Int and marker parameter types follow Kotlin's signature for default-argument
        // constructors.
        val localConstructor =
            constructorRef ?: Song::class.java
                .getDeclaredConstructor(
                    java.lang.Integer.TYPE,
                    String::class.java,
                    String::class.java,
                    java.lang.Double.TYPE,
                    java.lang.Long.TYPE,
                    String::class.java,
                    String::class.java,
                    java.lang.Integer.TYPE,
                    String::class.java,
                    java.lang.Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
        // The mask fills the Int slot and null fills the marker slot; the nulls or zeros passed
        // for defaulted parameters are ignored.
        return localConstructor.newInstance(
            count,
            artist,
            song,
            duration,
            totalTime,
            photo,
            link,
            seek,
            bgColor,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Song?,
    ) {
        // Null values are refused; callers writing nullable Songs must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine keys are always written, using the same names that fromJson reads.
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("artist")
        stringAdapter.toJson(writer, value.artist)
        writer.name("song")
        stringAdapter.toJson(writer, value.song)
        writer.name("duration")
        doubleAdapter.toJson(writer, value.duration)
        writer.name("total_time")
        longAdapter.toJson(writer, value.totalTime)
        writer.name("photo")
        stringAdapter.toJson(writer, value.photo)
        writer.name("link")
        stringAdapter.toJson(writer, value.link)
        writer.name("seek")
        intAdapter.toJson(writer, value.seek)
        writer.name("bg_color")
        stringAdapter.toJson(writer, value.bgColor)
        writer.endObject()
    }
}
