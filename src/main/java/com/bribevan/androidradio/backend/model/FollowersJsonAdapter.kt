/*
 * Maps Followers to and from a JSON object with seven optional keys. Three of them differ from the
 * property names: plays maps to allTimePlays, plays_monthly to monthlyPlays and count_formatted to
 * countFormatted. Every field is nullable, so fromJson never throws for a missing or null key. It
 * fills locals as keys arrive, skips unknown ones and builds the object after endObject. toJson
 * writes all seven keys in the same order as the options list.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FollowersJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Followers>() {
    private val options: JsonReader.Options = JsonReader.Options.of("show", "following", "plays", "plays_monthly", "count", "count_formatted", "rank")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "show")

    /**
     * This one String adapter serves all four string fields, even though it is labelled with the
     * first field's name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "allTimePlays")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "count")

    /**
     * The capacity of 31 matches the label: 21 for the prefix, 9 for Followers and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Followers").append(')')
    }

    override fun fromJson(reader: JsonReader): Followers {
        var show: Boolean? = null
        var following: Boolean? = null
        var allTimePlays: String? = null
        var monthlyPlays: String? = null
        var count: Int? = null
        var countFormatted: String? = null
        var rank: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> show = nullableBooleanAdapter.fromJson(reader)
                1 -> following = nullableBooleanAdapter.fromJson(reader)
                2 -> allTimePlays = nullableStringAdapter.fromJson(reader)
                3 -> monthlyPlays = nullableStringAdapter.fromJson(reader)
                // count goes through the boxed Int adapter, so a null stays null. A fractional
                // number such as 1.5 makes the read fail.
                4 -> count = nullableIntAdapter.fromJson(reader)
                5 -> countFormatted = nullableStringAdapter.fromJson(reader)
                6 -> rank = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped along with the name so the reader stays lined up on the
                    // next name. Without this, the value would be read as a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Followers(
            show = show,
            following = following,
            allTimePlays = allTimePlays,
            monthlyPlays = monthlyPlays,
            count = count,
            countFormatted = countFormatted,
            rank = rank,
        )
    }

    override fun toJson(writer: JsonWriter, value_: Followers?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("show")
        nullableBooleanAdapter.toJson(writer, value_.show)
        writer.name("following")
        nullableBooleanAdapter.toJson(writer, value_.following)
        writer.name("plays")
        nullableStringAdapter.toJson(writer, value_.allTimePlays)
        writer.name("plays_monthly")
        nullableStringAdapter.toJson(writer, value_.monthlyPlays)
        writer.name("count")
        nullableIntAdapter.toJson(writer, value_.count)
        writer.name("count_formatted")
        nullableStringAdapter.toJson(writer, value_.countFormatted)
        writer.name("rank")
        nullableStringAdapter.toJson(writer, value_.rank)
        writer.endObject()
    }
}
