/*
 * Converts Slide2 to and from JSON objects with Moshi. fromJson matches each key against a fixed
 * option list and reads values with shared String and Int adapters. It records in a bit mask which
 * of the six fields appeared. When all six appeared it calls the constructor directly; otherwise
 * it calls the defaults constructor by reflection and caches it across calls. toJson writes all
 * six keys in a fixed order.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Slide2JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Slide2>() {
    /**
     * The index order here is what selectName returns and what the branches in fromJson assume: 0
     * is bg_color through 5 is circle_color. Reordering these strings without the branches would
     * swap fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bg_color", "title1", "audio",
        "audio_id", "seek", "circle_color")

    /**
     * One String adapter is shared by all five string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "bgColor")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "seek")

    @Volatile
    private var constructorRef: Constructor<Slide2>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Slide2").append(')')
    }

    override fun fromJson(reader: JsonReader): Slide2 {
        var bgColor: String? = null
        var title1: String? = null
        var audio: String? = null
        var audioId: String? = null
        var seek: Int? = 0
        var circleColor: String? = null
        // Starts with all bits set, and each field read clears its bit, from 0x1 for bg_color up
        // to 0x20 for circle_color. A bit still set means that key was missing, so its default
        // must apply.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra JSON fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    bgColor = stringAdapter.fromJson(reader)
                    if (bgColor == null) {
                        // A key that is present with a JSON null is rejected rather than replaced
                        // by the default.
                        throw Util.unexpectedNull("bgColor", "bg_color", reader)
                    }
                    mask0 = mask0 and (0x1.inv().toInt())
                }
                1 -> {
                    title1 = stringAdapter.fromJson(reader)
                    if (title1 == null) {
                        throw Util.unexpectedNull("title1", "title1", reader)
                    }
                    mask0 = mask0 and (0x2.inv().toInt())
                }
                2 -> {
                    audio = stringAdapter.fromJson(reader)
                    if (audio == null) {
                        throw Util.unexpectedNull("audio", "audio", reader)
                    }
                    mask0 = mask0 and (0x4.inv().toInt())
                }
                3 -> {
                    audioId = stringAdapter.fromJson(reader)
                    if (audioId == null) {
                        throw Util.unexpectedNull("audioId", "audio_id", reader)
                    }
                    mask0 = mask0 and (0x8.inv().toInt())
                }
                4 -> {
                    seek = intAdapter.fromJson(reader)
                    if (seek == null) {
                        throw Util.unexpectedNull("seek", "seek", reader)
                    }
                    mask0 = mask0 and (0x10.inv().toInt())
                }
                5 -> {
                    circleColor = stringAdapter.fromJson(reader)
                    if (circleColor == null) {
                        throw Util.unexpectedNull("circleColor", "circle_color", reader)
                    }
                    mask0 = mask0 and (0x20.inv().toInt())
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with the low six bits cleared, reached only when all six keys were
        // read. A repeated key just overwrites the value and clears the same bit again.
        if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Slide2(
                bgColor = bgColor as String,
                title1 = title1 as String,
                audio = audio as String,
                audioId = audioId as String,
                seek = seek!!,
                circleColor = circleColor as String
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
                Slide2::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
        // The mask tells the defaults constructor which arguments to ignore. For example, with
        // only title1 and seek present, mask0 is 0xffffffed, so bg_color, audio, audio_id and
        // circle_color get their defaults. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            bgColor,
            title1,
            audio,
            audioId,
            seek,
            circleColor,
            mask0,
            null
        )
    }

    /**
     * Null input throws instead of writing JSON null, and every field is written, including those
     * still at their default.
     */
    override fun toJson(writer: JsonWriter, value_: Slide2?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bg_color")
        stringAdapter.toJson(writer, value_.bgColor)
        writer.name("title1")
        stringAdapter.toJson(writer, value_.title1)
        writer.name("audio")
        stringAdapter.toJson(writer, value_.audio)
        writer.name("audio_id")
        stringAdapter.toJson(writer, value_.audioId)
        writer.name("seek")
        intAdapter.toJson(writer, value_.seek)
        writer.name("circle_color")
        stringAdapter.toJson(writer, value_.circleColor)
        writer.endObject()
    }
}
