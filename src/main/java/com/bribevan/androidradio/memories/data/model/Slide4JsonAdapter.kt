/*
 * Reads and writes Slide4 as a JSON object through Moshi, in the same pattern as
 * Slide3JsonAdapter. Each key read clears a mask bit, and the mask decides between the direct
 * constructor and a cached default-argument constructor. audio_id is the one required key, and a
 * missing audio_id is rejected on either path. The other five properties fall back to defaults
 * when absent. Writing always emits all six keys.
 */
package com.bribevan.androidradio.memories.data.model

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
     * Index n maps to mask bit 1 shl n, except index 4, audio_id, which has no bit, so 0x10 is
     * never cleared.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bg_color", "song_color",
        "title1", "audio", "audio_id", "seek")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "bgColor")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "seek")

    @Volatile
    private var constructorRef: Constructor<Slide4>? = null

    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Slide4").append(')')
        }

    /**
     * As in Slide3JsonAdapter, a present key with a null value throws even for defaulted
     * properties; only an absent key brings in the default.
     */
    override fun fromJson(reader: JsonReader): Slide4 {
        var bgColor: String? = null
        var songColor: String? = null
        var title1: String? = null
        var audio: String? = null
        var audioId: String? = null
        // Zero is a placeholder; an absent seek leaves bit 0x20 set so the constructor default is
        // used.
        var seek: Int = 0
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
                    songColor = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("songColor", "song_color", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    title1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title1",
                            "title1", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    audio = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio",
                            "audio", reader)
                    mask = mask and 8.inv()
                }
                // audioId has no default, so it takes no mask bit
                4 -> audioId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioId",
                        "audio_id", reader)
                5 -> {
                    seek = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seek", "seek",
                            reader)
                    mask = mask and 0x20.inv()
                }
                -1 -> {
                    // Unknown keys, where selectName returns -1, are dropped along with their
                    // values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was present, so no defaults are needed
        if (mask == -48) {
            // -48 is -1 with bits 0x1, 0x2, 0x4, 0x8 and 0x20 cleared (sum 47), while 0x10 stays
            // set. audioId may still be null here, so it is checked rather than cast.
            return Slide4(
                bgColor = bgColor as String,
                songColor = songColor as String,
                title1 = title1 as String,
                audio = audio as String,
                audioId = audioId ?: throw Util.missingProperty("audioId", "audio_id", reader),
                seek = seek
            )
        }
        // Five Strings, then an Int for seek, an Int for the mask and the marker; this list must
        // follow Slide4's constructor parameters.
        val localConstructor: Constructor<Slide4> = this.constructorRef
            ?: Slide4::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: JSON holding only audio_id leaves the mask at -1, so all five defaulted
        // properties come from the constructor; without audio_id, missingProperty throws before
        // the constructor runs.
        return localConstructor.newInstance(bgColor, songColor, title1, audio,
            audioId ?: throw Util.missingProperty("audioId", "audio_id", reader), seek, mask, null)
    }

    /**
     * Keys are written in options order, with audio_id always included since the property is
     * non-null.
     */
    override fun toJson(writer: JsonWriter, value_: Slide4?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bg_color")
        stringAdapter.toJson(writer, value_.bgColor)
        writer.name("song_color")
        stringAdapter.toJson(writer, value_.songColor)
        writer.name("title1")
        stringAdapter.toJson(writer, value_.title1)
        writer.name("audio")
        stringAdapter.toJson(writer, value_.audio)
        writer.name("audio_id")
        stringAdapter.toJson(writer, value_.audioId)
        writer.name("seek")
        intAdapter.toJson(writer, value_.seek)
        writer.endObject()
    }
}
