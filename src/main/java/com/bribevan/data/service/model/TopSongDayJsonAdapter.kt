/*
 * Converts between JSON objects with date and count fields and TopSongDay values using Moshi.
 * fromJson records in mask0 which of the two fields were read. It calls the primary constructor
 * when both are present, and otherwise a defaults constructor that is looked up once by reflection
 * and cached in constructorRef. toJson writes both fields in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TopSongDayJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TopSongDay>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("date", "count")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "date")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "count")

    @Volatile
    private var constructorRef: Constructor<TopSongDay>? = null

    override fun toString(): String =
        buildString(32) {
            append("GeneratedJsonAdapter(").append("TopSongDay").append(')')
        }

    override fun fromJson(reader: JsonReader): TopSongDay {
        var date: String? = null
        // Starts at 0 rather than null, so the value boxed into the defaults constructor's int
        // parameter is never null. When count is absent its mask bit stays set, and this 0 is not
        // used.
        var count: Int? = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    date =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("date", "date", reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    count =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("count", "count", reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // Both defaulted properties were read, so the constructor can be called directly
        return if (mask0 == -4) {
            // -4 is -1 with bits 0 and 1 cleared. A body holding only date leaves mask0 at -2 and
            // takes the reflective branch below.
            TopSongDay(
                date = date!!,
                count = count!!,
            )
        } else {
            // Otherwise the synthetic defaults constructor fills in the missing ones
            val localConstructor = constructorRef
                ?: TopSongDay::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).apply {
                    constructorRef = this
                }
            // Arguments follow the looked-up signature: date, then count, then mask0 for the int
            // mask parameter and null for the marker. A missing date is passed as null with bit 0
            // still set.
            localConstructor.newInstance(
                date,
                count,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TopSongDay?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.endObject()
    }
}
