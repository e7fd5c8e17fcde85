/*
 * Reads and writes BgColors as a JSON object whose "topColor" and "bottomColor" keys map to its
 * two string properties. fromJson matches keys against a prebuilt options table and records which
 * keys arrived in a bitmask. When both keys are present it calls the primary constructor.
 * Otherwise it calls a reflective constructor that fills in defaults, looks it up once and caches
 * it in a field shared by all calls. toJson always writes both keys in the same order.
 */
package com.bribevan.androidradio.common.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BgColorsJsonAdapter(moshi: Moshi) : JsonAdapter<BgColors>() {
    /**
     * selectName returns the index in this list, so the when branches rely on topColor being 0 and
     * bottomColor being 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("topColor", "bottomColor")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "topColor")

    /**
     * Volatile so a constructor cached by one thread is seen by the others; if two threads race,
     * the lookup simply runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<BgColors>? = null

    override fun toString(): String {
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("BgColors").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): BgColors {
        var topColor: String? = null
        var bottomColor: String? = null
        // Each bit that stays set marks a property that takes its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    topColor = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("topColor", "topColor", reader)
                    // Clearing bit 0 marks topColor as read, and the bottomColor branch clears bit
                    // 1 the same way; an explicit JSON null throws instead.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    bottomColor = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("bottomColor", "bottomColor", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared. If only topColor was read, the mask stays
        // 0xfffffffe and the defaults path runs.
        if (mask0 == 0xfffffffc.toInt()) {
            return BgColors(
                    topColor = topColor as String,
                    bottomColor = bottomColor as String
            )
        } else {
            // Fall back to the synthetic defaults constructor for missing properties.
            val localConstructor: Constructor<BgColors> = this.constructorRef
                    ?: BgColors::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the constructor which properties still need their default, and the
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(topColor, bottomColor, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BgColors?) {
        if (value_ == null) {
            // A null value is rejected here rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("topColor")
        stringAdapter.toJson(writer, value_.topColor)
        writer.name("bottomColor")
        stringAdapter.toJson(writer, value_.bottomColor)
        writer.endObject()
    }
}
