/*
 * Converts TopSongDay objects to and from JSON with Moshi, tracking which of date and count
 * appeared in a bit mask. With both keys present it calls the constructor directly; otherwise it
 * passes the mask to a cached default-argument constructor, so a missing date becomes an empty
 * string and a missing count becomes 0.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class TopSongDayJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TopSongDay?>() {
    /**
     * Index 0 is date and index 1 is count, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date", "count")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "date",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "count",
        )

    /**
     * Set by the first read that lacks a key; reads that contain both keys never use reflection.
     */
    @Volatile
    private var constructorRef: Constructor<TopSongDay>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TopSongDay)"

    override fun fromJson(reader: JsonReader): TopSongDay {
        var date: String? = null
        var count = 0

        reader.beginObject()

        // Each cleared bit marks a field that was present in the JSON.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for either key throws instead of falling back to the default.
                    date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                    // -2 clears bit 0 for date, and -3 clears bit 1 for count.
                    mask = mask and -2
                }

                1 -> {
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                    mask = mask and -3
                }

                -1 -> {
                    // Unknown keys and their values are discarded, so extra keys do not fail the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -4 means bits 0 and 1 are both cleared, so date is non-null here.
        if (mask == -4) {
            return TopSongDay(
                date = date!!,
                count = count,
            )
        }

        // Example: {"count": 3} leaves mask at -3 with bit 0 still set, so the constructor ignores
        // the null date and uses its default empty string.
        val localConstructor =
            constructorRef ?: TopSongDay::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    java.lang.Integer.TYPE,
                    java.lang.Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
        return localConstructor.newInstance(
            date,
            count,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TopSongDay?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both keys are always written, even when they hold default values.
        writer.beginObject()
        writer.name("date")
        stringAdapter.toJson(writer, value.date)

        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.endObject()
    }
}
