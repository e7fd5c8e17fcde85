/*
 * Maps JSON objects with snake_case keys to Slide4 values and back through shared String and Int
 * delegates. fromJson tracks in a bitmask which of five defaultable properties were read; audio_id
 * has no bit and is required. A complete object goes through the plain constructor. A partial one
 * goes through a cached reflective defaults constructor that substitutes defaults for the absent
 * properties. toJson writes all six keys in fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Slide4JsonAdapter(
    moshi: Moshi
) : JsonAdapter<Slide4>() {
    /**
     * Index of each key selects the case in fromJson; for every key except audio_id, it is also
     * the bit cleared in the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bg_color", "song_color", "title1",
            "audio", "audio_id", "seek")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "bgColor")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "seek")

    @Volatile
    private var constructorRef: Constructor<Slide4>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Slide4").append(')')
    }

    override fun fromJson(reader: JsonReader): Slide4? {
        var bgColor: String? = null
        var songColor: String? = null
        var title1: String? = null
        var audio: String? = null
        var audioId: String? = null
        // Dummy value for the primitive int parameter; it is overridden by the default when the
        // seek bit remains set.
        var seek: Int? = 0
        // All bits set; cases 0 to 3 clear bits 0 to 3, and case 5 clears bit 5.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    bgColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
                            "bg_color", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    songColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("songColor",
                            "song_color", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    title1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title1",
                            "title1", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    audio = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio",
                            "audio", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                // Clears no mask bit. Presence of audio_id is checked later with a
                // missing-property error, not through a default.
                4 -> audioId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioId",
                        "audio_id", reader)
                5 -> {
                    seek = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seek", "seek",
                            reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // 0xffffffd0 has bits 0 to 3 and bit 5 cleared but bit 4 set, which is the exact result
        // when all five tracked keys appear. If seek is missing, the mask is 0xfffffff0 and the
        // else branch runs.
        @Suppress("UNCHECKED_CAST")
        return if (mask == 0xffffffd0.toInt()) {
            Slide4(
                bgColor = bgColor!!,
                songColor = songColor!!,
                title1 = title1!!,
                audio = audio!!,
                audioId = audioId ?: throw Util.missingProperty("audioId", "audio_id", reader),
                seek = seek!!
            )
        } else {
            // Five Strings, the seek int, the int mask and the marker. This must match Slide4's
            // defaults constructor, in which audioId carries no default.
            val localConstructor = constructorRef ?:
                    Slide4::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // audioId is checked before the reflective call, so a missing audio_id fails even when
            // every other key is defaulted.
            localConstructor.newInstance(
                bgColor,
                songColor,
                title1,
                audio,
                audioId ?: throw Util.missingProperty("audioId", "audio_id", reader),
                seek!!,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Throws on a null value instead of writing JSON null. Defaulted properties are serialized
     * like any others, so all six keys are always written.
     */
    override fun toJson(writer: JsonWriter, value: Slide4?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bg_color")
        stringAdapter.toJson(writer, value.bgColor)
        writer.name("song_color")
        stringAdapter.toJson(writer, value.songColor)
        writer.name("title1")
        stringAdapter.toJson(writer, value.title1)
        writer.name("audio")
        stringAdapter.toJson(writer, value.audio)
        writer.name("audio_id")
        stringAdapter.toJson(writer, value.audioId)
        writer.name("seek")
        intAdapter.toJson(writer, value.seek)
        writer.endObject()
    }
}
