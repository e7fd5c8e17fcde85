/*
 * Converts between JSON objects with snake_case keys and Slide3 values, using one String delegate
 * for ten text fields and one Int delegate for seek. fromJson reads keys in any order into local
 * variables and records in a bitmask which of the eleven properties were present. If all eleven
 * were read, it calls the Slide3 constructor directly. Otherwise it reflectively calls the Kotlin
 * defaults constructor, which fills in the absent ones. toJson always writes all eleven keys in a
 * fixed order.
 */
package com.bribevan.data.service.model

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
     * Key order sets the index selectName returns, so key i here must match case i in fromJson and
     * mask bit i; inserting a key shifts every later case and bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bg_color", "title1", "title2",
            "title3", "title_color", "circle_color", "time_listened", "audio", "audio_id", "seek",
            "top_day")

    /**
     * One String delegate is shared by all ten text properties, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "bgColor")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "seek")

    @Volatile
    private var constructorRef: Constructor<Slide3>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Slide3").append(')')
    }

    /**
     * Any present key with an explicit JSON null throws an error naming both the property and the
     * key. A missing key only leaves its mask bit set so that the property takes its default.
     */
    override fun fromJson(reader: JsonReader): Slide3? {
        var bgColor: String? = null
        var title1: String? = null
        var title2: String? = null
        var title3: String? = null
        var titleColor: String? = null
        var circleColor: String? = null
        var timeListened: String? = null
        var audio: String? = null
        var audioId: String? = null
        // Placeholder for the primitive int parameter of the defaults constructor; when the seek
        // bit stays set, the constructor ignores this 0 and uses the declared default.
        var seek: Int? = 0
        var topDay: String? = null
        // Starts with every bit set; reading property i clears bit i, so a set bit among the low
        // eleven marks a property absent from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are consumed together with their values, so extra
                    // fields in the payload are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    bgColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
                            "bg_color", reader)
                    // Clears bit 0; each later case clears the next bit, e.g. case 10 ANDs with
                    // 0xfffffbff to clear bit 10.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    title1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title1",
                            "title1", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    title2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title2",
                            "title2", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    title3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title3",
                            "title3", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    titleColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titleColor",
                            "title_color", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    circleColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("circleColor",
                            "circle_color", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    timeListened = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeListened",
                            "time_listened", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    audio = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio",
                            "audio", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    audioId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioId",
                            "audio_id", reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    seek = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seek", "seek",
                            reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    topDay = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topDay",
                            "top_day", reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                else -> Unit
            }
        }
        // Fails if the reader is not positioned at the end of this object.
        reader.endObject()
        // 0xfffff800 is the mask with exactly bits 0 to 10 cleared, meaning all eleven keys
        // arrived. If only bg_color is missing, the mask is 0xfffff801 and the else branch runs.
        @Suppress("UNCHECKED_CAST")
        return if (mask == 0xfffff800.toInt()) {
            Slide3(
                bgColor = bgColor!!,
                title1 = title1!!,
                title2 = title2!!,
                title3 = title3!!,
                titleColor = titleColor!!,
                circleColor = circleColor!!,
                timeListened = timeListened!!,
                audio = audio!!,
                audioId = audioId!!,
                seek = seek!!,
                topDay = topDay!!
            )
        } else {
            // Parameter list is the eleven properties in declaration order, then the int mask,
            // then the marker type; it must match Slide3's defaults constructor or the lookup
            // throws.
            val localConstructor = constructorRef ?:
                    Slide3::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Absent properties are passed as null, or 0 for seek. The constructor replaces each
            // one whose mask bit is set with its default value.
            localConstructor.newInstance(
                bgColor,
                title1,
                title2,
                title3,
                titleColor,
                circleColor,
                timeListened,
                audio,
                audioId,
                seek!!,
                topDay,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Non-null values only; callers needing null support must wrap the adapter with nullSafe, as
     * the message says.
     */
    override fun toJson(writer: JsonWriter, value: Slide3?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Defaults are written out like any other value, so the output always contains all eleven
        // keys.
        writer.beginObject()
        writer.name("bg_color")
        stringAdapter.toJson(writer, value.bgColor)
        writer.name("title1")
        stringAdapter.toJson(writer, value.title1)
        writer.name("title2")
        stringAdapter.toJson(writer, value.title2)
        writer.name("title3")
        stringAdapter.toJson(writer, value.title3)
        writer.name("title_color")
        stringAdapter.toJson(writer, value.titleColor)
        writer.name("circle_color")
        stringAdapter.toJson(writer, value.circleColor)
        writer.name("time_listened")
        stringAdapter.toJson(writer, value.timeListened)
        writer.name("audio")
        stringAdapter.toJson(writer, value.audio)
        writer.name("audio_id")
        stringAdapter.toJson(writer, value.audioId)
        writer.name("seek")
        intAdapter.toJson(writer, value.seek)
        writer.name("top_day")
        stringAdapter.toJson(writer, value.topDay)
        writer.endObject()
    }
}
