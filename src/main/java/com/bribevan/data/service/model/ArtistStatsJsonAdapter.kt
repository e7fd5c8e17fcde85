/*
 * Converts ArtistStats to and from JSON objects keyed artist, count, total_time and photo.
 * fromJson reads keys in any order, skips unknown ones and clears one mask bit for each known key
 * it reads. If all four were seen it calls the plain constructor; otherwise it calls a defaults
 * constructor, found by reflection and cached in constructorRef, that fills in the missing ones.
 * toJson always writes all four keys.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ArtistStatsJsonAdapter(moshi: Moshi) : JsonAdapter<ArtistStats>() {
    /**
     * selectName returns 0 to 3 in this order, matching the when branches below and mask bits 0 to
     * 3.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("artist", "count", "total_time", "photo")

    /**
     * Shared by artist and photo, so both reject JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "artist")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "count")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "totalTime")

    @Volatile
    private var constructorRef: Constructor<ArtistStats>? = null

    override fun toString(): String {
        // 33 is the exact length of GeneratedJsonAdapter(ArtistStats).
        val builder = StringBuilder(33)
        builder.append("GeneratedJsonAdapter").append("(").append("ArtistStats").append(")")
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): ArtistStats {

        var artist: String? = null
        // count, totalTime, artist and photo start as placeholders; a placeholder reaches the
        // constructor only when its mask bit is still set, and then the default replaces it.
        var count: Int = 0
        var totalTime: Long? = 0L
        var photo: String? = null
        // The branches clear bits as follows: -2 clears bit 0 (artist), -3 bit 1 (count), -5 bit 2
        // (total_time) and -9 bit 3 (photo).
        var mask1 = -1
        reader.beginObject()

        while (true) {
            while (reader.hasNext()) {
                when (reader.selectName(this.options)) {
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }
                    0 -> {
                        artist = this.stringAdapter.fromJson(reader)
                        if (artist == null) {
                            throw Util.unexpectedNull("artist", "artist", reader)
                        }
                        mask1 = mask1 and -2
                    }
                    1 -> {
                        count = this.intAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("count", "count", reader)
                        mask1 = mask1 and -3
                    }
                    2 -> {
                        totalTime = this.longAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("totalTime", "total_time", reader)
                        mask1 = mask1 and -5
                    }
                    3 -> {
                        photo = this.stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("photo", "photo", reader)
                        mask1 = mask1 and -9
                    }
                }
            }

            reader.endObject()
            // -16 is -1 with bits 0 to 3 cleared (~15), so every key was read and the !! casts
            // cannot fail.
            if (mask1 == -16) {
                return ArtistStats(artist!!, count, totalTime!!, photo!!)
            } else {
                var constructor = constructorRef
                if (constructor == null) {
                    constructor =
                            ArtistStats::class.java.getDeclaredConstructor(
                                    String::class.java,
                                    Int::class.javaPrimitiveType,
                                    Long::class.javaPrimitiveType,
                                    String::class.java,
                                    Int::class.javaPrimitiveType,
                                    Util.DEFAULT_CONSTRUCTOR_MARKER
                            )
                    constructorRef = constructor
                }

                // For example, JSON with only artist and count leaves mask1 at -1 & -2 & -3 = -4,
                // so bits 2 and 3 stay set and total_time and photo take their defaults; the final
                // null fills the marker parameter.
                return constructor!!.newInstance(
                        artist,
                        count,
                        totalTime,
                        photo,
                        mask1,
                        null
                )
            }
        }

    }

    override fun toJson(writer: JsonWriter, value_: ArtistStats?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("artist")
            stringAdapter.toJson(writer, value_.artist)
            writer.name("count")
            intAdapter.toJson(writer, value_.count)
            writer.name("total_time")
            longAdapter.toJson(writer, value_.totalTime)
            writer.name("photo")
            stringAdapter.toJson(writer, value_.photo)
            writer.endObject()
        }
    }
}
