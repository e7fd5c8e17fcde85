/*
 * Converts between Slide7 objects and JSON objects whose keys are the ten snake_case names in
 * options. Reading walks the object key by key, decodes strings through stringAdapter and seek
 * through intAdapter, rejects explicit nulls, and clears one bit of a local mask for each key
 * seen. The final mask chooses between a direct constructor call, when all ten keys appeared, and
 * a reflective call to the Kotlin defaults constructor, cached in constructorRef, when some are
 * missing. Writing emits every property under the same keys in the same fixed order.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class Slide7JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Slide7>() {
    /**
     * Order matters here. selectName returns the index in this list, and both the when branches in
     * fromJson and the mask bits (index n clears bit n) depend on it, so adding or reordering a
     * key means updating both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "bg_color",
            "title1",
            "title2",
            "audio",
            "audio_id",
            "seek",
            "circle_color1",
            "circle_color2",
            "circle_color3",
            "circle_color4",
        )

    /**
     * One String adapter is shared by all nine string properties, even though the bgColor name is
     * passed here.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "bgColor",
        )

    /**
     * Adapter for the primitive int type, used only for seek.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "seek",
        )

    @Volatile
    private var constructorRef: Constructor<Slide7>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Slide7").append(')')
    }

    override fun fromJson(reader: JsonReader): Slide7 {
        var bgColor: String? = null
        var title1: String? = null
        var title2: String? = null
        var audio: String? = null
        var audioId: String? = null
        // seek starts at 0, not null, because the reflective constructor takes a primitive int and
        // cannot receive null. When seek is absent its mask bit stays set and the constructor
        // replaces this 0 with the default.
        var seek: Int? = 0
        var circleColor1: String? = null
        var circleColor2: String? = null
        var circleColor3: String? = null
        var circleColor4: String? = null
        // All 32 bits start set, and bit n is cleared once the key at options index n is read.
        // After the loop, any set bit among the low ten marks a missing key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for a key that is not
            // listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value, nested content
                    // included, so extra JSON fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    bgColor = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected with an exception naming the property and
                    // its JSON key. A key that is simply missing is not an error at this point.
                    if (bgColor == null) {
                        throw unexpectedNull(
                            "bgColor",
                            "bg_color",
                            reader
                        )
                    }
                    // Clears bit 0. A repeated key overwrites the earlier value, and clearing the
                    // bit again changes nothing.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    title1 = stringAdapter.fromJson(reader)
                    if (title1 == null) {
                        throw unexpectedNull(
                            "title1",
                            "title1",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    title2 = stringAdapter.fromJson(reader)
                    if (title2 == null) {
                        throw unexpectedNull(
                            "title2",
                            "title2",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    audio = stringAdapter.fromJson(reader)
                    if (audio == null) {
                        throw unexpectedNull(
                            "audio",
                            "audio",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    audioId = stringAdapter.fromJson(reader)
                    if (audioId == null) {
                        throw unexpectedNull(
                            "audioId",
                            "audio_id",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    seek = intAdapter.fromJson(reader)
                    if (seek == null) {
                        throw unexpectedNull("seek", "seek", reader)
                    }
                    // Clears bit 5 (0x20), which matches seek's index in options.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    circleColor1 = stringAdapter.fromJson(reader)
                    if (circleColor1 == null) {
                        throw unexpectedNull(
                            "circleColor1",
                            "circle_color1",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    circleColor2 = stringAdapter.fromJson(reader)
                    if (circleColor2 == null) {
                        throw unexpectedNull(
                            "circleColor2",
                            "circle_color2",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    circleColor3 = stringAdapter.fromJson(reader)
                    if (circleColor3 == null) {
                        throw unexpectedNull(
                            "circleColor3",
                            "circle_color3",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    circleColor4 = stringAdapter.fromJson(reader)
                    if (circleColor4 == null) {
                        throw unexpectedNull(
                            "circleColor4",
                            "circle_color4",
                            reader
                        )
                    }
                    // Bit 9 is the last of the ten, and 0xfffffdff clears 0x200.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                else -> {}
            }
        }
        reader.endObject()
        // 0xfffffc00 is -1 with the low ten bits cleared, so equality means every key was present
        // and non-null and the casts below cannot fail. For example, if audio and seek were
        // missing, bits 3 and 5 stay set, mask0 ends as 0xfffffc28, and the reflective branch runs
        // instead.
        if (mask0 == 0xfffffc00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Slide7(
                bgColor = bgColor as String,
                title1 = title1 as String,
                title2 = title2 as String,
                audio = audio as String,
                audioId = audioId as String,
                seek = seek as Int,
                circleColor1 = circleColor1 as String,
                circleColor2 = circleColor2 as String,
                circleColor3 = circleColor3 as String,
                circleColor4 = circleColor4 as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, then the constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Slide7> = this.constructorRef ?:
                Slide7::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Arguments follow the constructor's parameter order. mask0 tells the constructor
            // which arguments to replace with Slide7's declared defaults (a set bit means use the
            // default), and the trailing null fills the marker parameter. Missing strings are
            // passed here as null and are replaced by their defaults.
            return localConstructor.newInstance(
                bgColor,
                title1,
                title2,
                audio,
                audioId,
                seek,
                circleColor1,
                circleColor2,
                circleColor3,
                circleColor4,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws NullPointerException. Wrapping the adapter with nullSafe() makes it
     * write JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: Slide7?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every one of the ten keys is written on each call, always in options order, whatever the
        // values.
        writer.beginObject()
        writer.name("bg_color")
        stringAdapter.toJson(writer, value_.bgColor)
        writer.name("title1")
        stringAdapter.toJson(writer, value_.title1)
        writer.name("title2")
        stringAdapter.toJson(writer, value_.title2)
        writer.name("audio")
        stringAdapter.toJson(writer, value_.audio)
        writer.name("audio_id")
        stringAdapter.toJson(writer, value_.audioId)
        writer.name("seek")
        intAdapter.toJson(writer, value_.seek)
        writer.name("circle_color1")
        stringAdapter.toJson(writer, value_.circleColor1)
        writer.name("circle_color2")
        stringAdapter.toJson(writer, value_.circleColor2)
        writer.name("circle_color3")
        stringAdapter.toJson(writer, value_.circleColor3)
        writer.name("circle_color4")
        stringAdapter.toJson(writer, value_.circleColor4)
        writer.endObject()
    }
}
