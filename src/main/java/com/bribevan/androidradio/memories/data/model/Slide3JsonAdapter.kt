/*
 * Converts Slide3 objects to and from JSON objects with Moshi, mapping snake_case keys such as
 * bg_color and top_day to its eleven properties. Reading walks the object once. It matches each
 * key against a prebuilt options table, stores the value in a local and clears that property's bit
 * in a mask. When all eleven bits end up cleared, the primary constructor is called directly.
 * Otherwise a default-argument constructor, found by reflection, receives the mask so that absent
 * properties get their declared defaults. Writing emits every property under its JSON key in a
 * fixed order.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Slide3JsonAdapter(
    moshi: Moshi
) : JsonAdapter<Slide3>() {
    /**
     * The key order here fixes the index selectName returns, so index n in fromJson's when and
     * mask bit 1 shl n both refer to the nth name; adding or reordering keys means renumbering
     * both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bg_color", "title1", "title2",
        "title3", "title_color", "circle_color", "time_listened", "audio",
        "audio_id", "seek", "top_day")

    /**
     * A single String adapter is shared by all ten string properties, for both reading and
     * writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "bgColor")

    /**
     * Used only for seek; a JSON null for seek is rejected rather than read as 0.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "seek")

    @Volatile
    private var constructorRef: Constructor<Slide3>? = null

    /**
     * A capacity of 28 is exactly the length of GeneratedJsonAdapter(Slide3).
     */
    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Slide3").append(')')
        }

    /**
     * The next token must be an object, or beginObject throws. A key present with a null value
     * throws through unexpectedNull, while an absent key falls back to its default. If a key
     * repeats, its last value wins.
     */
    override fun fromJson(reader: JsonReader): Slide3 {
        var bgColor: String? = null
        var title1: String? = null
        var title2: String? = null
        var title3: String? = null
        var titleColor: String? = null
        var circleColor: String? = null
        var timeListened: String? = null
        var audio: String? = null
        var audioId: String? = null
        // Zero is only a placeholder: if seek is absent, its bit stays set and the constructor
        // default replaces it.
        var seek: Int = 0
        var topDay: String? = null
        // A cleared bit marks a property read from the JSON; set bits fall back to the constructor defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bgColor = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("bgColor", "bg_color", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    title1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title1",
                            "title1", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    title2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title2",
                            "title2", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    title3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title3",
                            "title3", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    titleColor = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("titleColor", "title_color", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    circleColor = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("circleColor", "circle_color", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    timeListened = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("timeListened", "time_listened", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    audio = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio",
                            "audio", reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    audioId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioId",
                            "audio_id", reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    seek = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seek", "seek",
                            reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    topDay = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topDay",
                            "top_day", reader)
                    mask = mask and 0x400.inv()
                }
                -1 -> {
                    // Keys not in options yield -1 and are skipped along with their value, so
                    // unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property was present, so no defaults are needed
        if (mask == -2048) {
            // -2048 is -1 with bits 0 through 10 (0x7FF, 2047) cleared, that is -1 - 2047; on this
            // path every string local was assigned a non-null value, so the as String casts cannot
            // fail.
            return Slide3(
                bgColor = bgColor as String,
                title1 = title1 as String,
                title2 = title2 as String,
                title3 = title3 as String,
                titleColor = titleColor as String,
                circleColor = circleColor as String,
                timeListened = timeListened as String,
                audio = audio as String,
                audioId = audioId as String,
                seek = seek,
                topDay = topDay as String
            )
        }
        // The lookup lists the eleven property types, then an Int for the mask and the default
        // constructor marker, matching Kotlin's synthetic default-argument constructor; it must
        // change whenever Slide3's constructor parameters change.
        val localConstructor: Constructor<Slide3> = this.constructorRef
            ?: Slide3::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: if only bg_color and seek were read, the mask is -1 & ~0x1 & ~0x200 = -514, so
        // the other nine properties take their defaults in place of the null locals passed for
        // them; the trailing null fills the marker slot.
        return localConstructor.newInstance(bgColor, title1, title2, title3, titleColor,
            circleColor, timeListened, audio, audioId, seek, topDay, mask, null)
    }

    /**
     * Every key is written each time, even when a value equals its default, in the same order as
     * options.
     */
    override fun toJson(writer: JsonWriter, value_: Slide3?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bg_color")
        stringAdapter.toJson(writer, value_.bgColor)
        writer.name("title1")
        stringAdapter.toJson(writer, value_.title1)
        writer.name("title2")
        stringAdapter.toJson(writer, value_.title2)
        writer.name("title3")
        stringAdapter.toJson(writer, value_.title3)
        writer.name("title_color")
        stringAdapter.toJson(writer, value_.titleColor)
        writer.name("circle_color")
        stringAdapter.toJson(writer, value_.circleColor)
        writer.name("time_listened")
        stringAdapter.toJson(writer, value_.timeListened)
        writer.name("audio")
        stringAdapter.toJson(writer, value_.audio)
        writer.name("audio_id")
        stringAdapter.toJson(writer, value_.audioId)
        writer.name("seek")
        intAdapter.toJson(writer, value_.seek)
        writer.name("top_day")
        stringAdapter.toJson(writer, value_.topDay)
        writer.endObject()
    }
}
