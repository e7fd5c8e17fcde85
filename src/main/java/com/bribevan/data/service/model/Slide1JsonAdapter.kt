/*
 * Converts JSON objects to Slide1 and back using Moshi. fromJson reads the eight snake_case keys
 * into local variables and records which keys appeared in a bit mask. When every key is present it
 * calls the Slide1 constructor directly. Otherwise it passes the mask to Kotlin's synthetic
 * default-argument constructor, which it finds by reflection and caches in constructorRef. toJson
 * writes all eight keys back in a fixed order through the same shared string and int adapters.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Slide1JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Slide1>() {
    /**
     * selectName returns a key's position in this list. The case numbers in fromJson, the mask
     * bits and the constructor argument order all follow this same order, so reordering one means
     * reordering all of them.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "bg_color",
            "circle_color",
            "title1",
            "title2",
            "title3",
            "audio",
            "audio_id",
            "seek",
        )

    /**
     * One adapter serves all seven String properties; fromJson rejects a JSON null read through it
     * instead of storing it.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "bgColor",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "seek",
        )

    @Volatile
    private var constructorRef: Constructor<Slide1>? = null

    override fun toString(): String = buildString(28) { append("GeneratedJsonAdapter(").append("Slide1").append(')') }

    override fun fromJson(reader: JsonReader): Slide1 {
        var bgColor: String? = null
        var circleColor: String? = null
        var title1: String? = null
        var title2: String? = null
        var title3: String? = null
        var audio: String? = null
        var audioId: String? = null
        // The 0 is only a placeholder: when "seek" is absent, bit 7 of mask stays set and the
        // constructor supplies its own default.
        var seek: Int = 0
        // Starts with every bit set, and each key read clears the bit at its options index, so a
        // set bit among the low eight marks an absent key. A repeated key overwrites the earlier
        // value and clears the same bit again.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bgColor = stringAdapter.fromJson(reader)
                    // A JSON null for any key stops parsing with an error naming both the property
                    // and the JSON key; every branch below does the same.
                    if (bgColor == null) {
                        throw Util.unexpectedNull("bgColor", "bg_color", reader)
                    }
                    mask = mask and 0x0001.inv()
                }

                1 -> {
                    circleColor = stringAdapter.fromJson(reader)
                    if (circleColor == null) {
                        throw Util.unexpectedNull("circleColor", "circle_color", reader)
                    }
                    mask = mask and 0x0002.inv()
                }

                2 -> {
                    title1 = stringAdapter.fromJson(reader)
                    if (title1 == null) {
                        throw Util.unexpectedNull("title1", "title1", reader)
                    }
                    mask = mask and 0x0004.inv()
                }

                3 -> {
                    title2 = stringAdapter.fromJson(reader)
                    if (title2 == null) {
                        throw Util.unexpectedNull("title2", "title2", reader)
                    }
                    mask = mask and 0x0008.inv()
                }

                4 -> {
                    title3 = stringAdapter.fromJson(reader)
                    if (title3 == null) {
                        throw Util.unexpectedNull("title3", "title3", reader)
                    }
                    mask = mask and 0x0010.inv()
                }

                5 -> {
                    audio = stringAdapter.fromJson(reader)
                    if (audio == null) {
                        throw Util.unexpectedNull("audio", "audio", reader)
                    }
                    mask = mask and 0x0020.inv()
                }

                6 -> {
                    audioId = stringAdapter.fromJson(reader)
                    if (audioId == null) {
                        throw Util.unexpectedNull("audioId", "audio_id", reader)
                    }
                    mask = mask and 0x0040.inv()
                }

                7 -> {
                    seek =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("seek", "seek", reader)
                    mask = mask and 0x0080.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 through 7 from -1 leaves 0xffffff00, which happens only when all eight
        // keys were read. For example, JSON without "seek" leaves bit 7 set (0xffffff80) and takes
        // the reflective path.
        if (mask == 0xffffff00.toInt()) {
            // All parameters present, no constructor needed!
            return Slide1(
                bgColor = bgColor!!,
                circleColor = circleColor!!,
                title1 = title1!!,
                title2 = title2!!,
                title3 = title3!!,
                audio = audio!!,
                audioId = audioId!!,
                seek = seek,
            )
        }
        // The lookup matches the eight property types plus the int mask and
        // DefaultConstructorMarker that Kotlin adds for default arguments. If Slide1 has no such
        // constructor, getDeclaredConstructor throws.
        val localConstructor: Constructor<Slide1> =
            this.constructorRef ?: Slide1::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                this.constructorRef = it
            }
        // Absent properties arrive as null or 0, and their set bits in mask tell the constructor
        // to use the defaults instead; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            bgColor,
            circleColor,
            title1,
            title2,
            title3,
            audio,
            audioId,
            seek,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Slide1?,
    ) {
        // This adapter never writes JSON null itself; nullable values need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, so fromJson reading this output sees all eight keys.
        writer.beginObject()
        writer.name("bg_color")
        stringAdapter.toJson(writer, value_.bgColor)
        writer.name("circle_color")
        stringAdapter.toJson(writer, value_.circleColor)
        writer.name("title1")
        stringAdapter.toJson(writer, value_.title1)
        writer.name("title2")
        stringAdapter.toJson(writer, value_.title2)
        writer.name("title3")
        stringAdapter.toJson(writer, value_.title3)
        writer.name("audio")
        stringAdapter.toJson(writer, value_.audio)
        writer.name("audio_id")
        stringAdapter.toJson(writer, value_.audioId)
        writer.name("seek")
        intAdapter.toJson(writer, value_.seek)
        writer.endObject()
    }
}
