/*
 * Converts JSON objects to Slide2 and back using Moshi, following the same mask-and-constructor
 * scheme as the Slide1 adapter but with six keys. fromJson clears one mask bit per key read. It
 * constructs directly when all six keys were seen, and otherwise goes through the cached
 * default-argument constructor so the absent properties take their defaults. toJson writes every
 * property in options order.
 */
package com.bribevan.data.service.model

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
     * Order matters: circle_color sits last here, at index 5, mask bit 0x20 and the sixth
     * constructor argument after seek. The switch cases and newInstance arguments depend on this.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "bg_color",
            "title1",
            "audio",
            "audio_id",
            "seek",
            "circle_color",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "bgColor",
        )

    /**
     * seek is a primitive Int; a JSON null for it is rejected rather than stored.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "seek",
        )

    @Volatile
    private var constructorRef: Constructor<Slide2>? = null

    override fun toString(): String = buildString(28) { append("GeneratedJsonAdapter(").append("Slide2").append(')') }

    override fun fromJson(reader: JsonReader): Slide2 {
        var bgColor: String? = null
        var title1: String? = null
        var audio: String? = null
        var audioId: String? = null
        var seek: Int = 0
        var circleColor: String? = null
        // Every bit starts set, and each key read clears the bit at its options index, so a bit
        // still set in the low six marks an absent key.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bgColor = stringAdapter.fromJson(reader)
                    if (bgColor == null) {
                        throw Util.unexpectedNull("bgColor", "bg_color", reader)
                    }
                    mask = mask and 0x0001.inv()
                }

                1 -> {
                    title1 = stringAdapter.fromJson(reader)
                    if (title1 == null) {
                        throw Util.unexpectedNull("title1", "title1", reader)
                    }
                    mask = mask and 0x0002.inv()
                }

                2 -> {
                    audio = stringAdapter.fromJson(reader)
                    if (audio == null) {
                        throw Util.unexpectedNull("audio", "audio", reader)
                    }
                    mask = mask and 0x0004.inv()
                }

                3 -> {
                    audioId = stringAdapter.fromJson(reader)
                    if (audioId == null) {
                        throw Util.unexpectedNull("audioId", "audio_id", reader)
                    }
                    mask = mask and 0x0008.inv()
                }

                4 -> {
                    seek =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("seek", "seek", reader)
                    mask = mask and 0x0010.inv()
                }

                5 -> {
                    circleColor = stringAdapter.fromJson(reader)
                    if (circleColor == null) {
                        throw Util.unexpectedNull("circleColor", "circle_color", reader)
                    }
                    mask = mask and 0x0020.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming the value keeps the reader aligned at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Six cleared bits give 0xffffffc0. JSON lacking only "circle_color" leaves bit 5 set
        // (0xffffffe0) and falls through to the reflective constructor.
        if (mask == 0xffffffc0.toInt()) {
            // All parameters present, no constructor needed!
            return Slide2(
                bgColor = bgColor!!,
                title1 = title1!!,
                audio = audio!!,
                audioId = audioId!!,
                seek = seek,
                circleColor = circleColor!!,
            )
        }
        // The parameter list follows the property order (four Strings, Int, String), then the int
        // mask and DefaultConstructorMarker that Kotlin adds for default arguments.
        val localConstructor: Constructor<Slide2> =
            this.constructorRef ?: Slide2::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                this.constructorRef = it
            }
        // Arguments must stay in the order used for the lookup above; mask picks which ones the
        // constructor replaces with defaults, and null fills the marker.
        return localConstructor.newInstance(
            bgColor,
            title1,
            audio,
            audioId,
            seek,
            circleColor,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Slide2?,
    ) {
        // Only the nullSafe wrapper can write JSON null; this adapter requires a value.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six keys are always written, so this output read back by fromJson takes the
        // direct-constructor path.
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
