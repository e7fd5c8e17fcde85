/*
 * Converts Slide6 objects to and from JSON objects with seven snake_case keys. fromJson matches
 * each key against a fixed option list, reads its value through a shared String or Int adapter,
 * and clears one mask bit per key found. When every key is found it builds Slide6 directly;
 * otherwise a cached, reflected default-arguments constructor receives the mask so that missing
 * properties get defaults.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Slide6JsonAdapter(moshi: Moshi) : JsonAdapter<Slide6>() {

    /**
     * Each name's position is the index selectName returns, so the when branches and the mask bits
     * below depend on this order.
     */
    private val options = JsonReader.Options.of(
        "bg_color", "circle_color", "title1", "title2",
        "audio", "audio_id", "seek"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bgColor")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "seek")

    /**
     * Volatile so that a constructor found by one thread is visible to the others; concurrent
     * first calls may each look it up and store an equal result.
     */
    @Volatile
    private var constructorRef: Constructor<Slide6>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Slide6").append(')')
    }

    override fun fromJson(reader: JsonReader): Slide6 {
        // Each cleared bit marks a property read from the JSON; set bits fall back to defaults.
        var mask = -1
        var bgColor: String? = null
        var circleColor: String? = null
        var title1: String? = null
        var title2: String? = null
        var audio: String? = null
        var audioId: String? = null
        var seek: Int? = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> { bgColor = stringAdapter.fromJson(reader)
                    // An explicit JSON null throws rather than counting as missing, because
                    // defaults apply only to absent keys.
                    if (bgColor == null) throw Util.unexpectedNull("bgColor", "bg_color", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> { circleColor = stringAdapter.fromJson(reader)
                    if (circleColor == null) throw Util.unexpectedNull("circleColor", "circle_color", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> { title1 = stringAdapter.fromJson(reader)
                    if (title1 == null) throw Util.unexpectedNull("title1", "title1", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> { title2 = stringAdapter.fromJson(reader)
                    if (title2 == null) throw Util.unexpectedNull("title2", "title2", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> { audio = stringAdapter.fromJson(reader)
                    if (audio == null) throw Util.unexpectedNull("audio", "audio", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> { audioId = stringAdapter.fromJson(reader)
                    if (audioId == null) throw Util.unexpectedNull("audioId", "audio_id", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> { seek = intAdapter.fromJson(reader)
                    if (seek == null) throw Util.unexpectedNull("seek", "seek", reader)
                    mask = mask and 0x40.inv()
                }
            }
        }
        reader.endObject()

        // All seven properties present: call the primary constructor directly.
        if (mask == 0xffffff80.toInt()) {
            return Slide6(
                bgColor!!, circleColor!!, title1!!, title2!!,
                audio!!, audioId!!, seek!!
            )
        } else {
            // The parameter list matches Kotlin's synthetic constructor: the seven properties, an
            // int mask whose set bits select default values, and a marker parameter.
            val localConstructor = this.constructorRef ?: Slide6::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }

            // Absent strings are passed as null and an absent seek as 0; the set mask bits make
            // the constructor replace them.
            return localConstructor.newInstance(
                bgColor, circleColor, title1, title2,
                audio, audioId, seek, mask, null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Slide6?) {
        // Null is refused here; to write nullable values, wrap the adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("bg_color"); stringAdapter.toJson(writer, value.bgColor)
        writer.name("circle_color"); stringAdapter.toJson(writer, value.circleColor)
        writer.name("title1"); stringAdapter.toJson(writer, value.title1)
        writer.name("title2"); stringAdapter.toJson(writer, value.title2)
        writer.name("audio"); stringAdapter.toJson(writer, value.audio)
        writer.name("audio_id"); stringAdapter.toJson(writer, value.audioId)
        writer.name("seek"); intAdapter.toJson(writer, value.seek)
        writer.endObject()
    }
}
