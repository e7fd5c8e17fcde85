/*
 * Maps UserPlaySkip to and from JSON with required strings item and type, required ints position
 * and duration, and optional strings playlist and album. fromJson reads keys in any order into
 * nullable locals and rejects explicit nulls for the required ones. It checks that required keys
 * are present only when it builds the result. toJson writes all six keys in the order of the
 * options table.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserPlaySkipJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserPlaySkip>() {

    /**
     * selectName returns each key's index, 0 to 5, matching the when branches in fromJson, or -1
     * for an unknown key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("item", "type", "position",
        "duration", "playlist", "album")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "item")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "position")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "playlist")

    /**
     * 34 is the exact length: a 21-character prefix, 12 for UserPlaySkip and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("UserPlaySkip").append(')')
        }

    override fun fromJson(reader: JsonReader): UserPlaySkip {
        var item: String? = null
        var type: String? = null
        // position and duration are held as Int? so that null can mark a key not yet seen.
        var position: Int? = null
        var duration: Int? = null
        var playlist: String? = null
        var album: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    item = stringAdapter.fromJson(reader)
                    if (item == null) {
                        throw Util.unexpectedNull("item", "item", reader)
                    }
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                2 -> {
                    position = intAdapter.fromJson(reader)
                    if (position == null) {
                        throw Util.unexpectedNull("position", "position", reader)
                    }
                }
                3 -> {
                    duration = intAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                }
                // Unlike the UserPlay adapter, this one keeps no mask: absent keys and explicit
                // nulls both end as null and reach the constructor as null.
                4 -> playlist = nullableStringAdapter.fromJson(reader)
                5 -> album = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis checks run in argument order, so when several keys are missing, item is
        // reported before type, position and duration. For example,
        // {"item":"a","type":"b","position":3} fails naming duration.
        return UserPlaySkip(
            item = item ?: throw Util.missingProperty("item", "item", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            position = position ?: throw Util.missingProperty("position", "position", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            playlist = playlist,
            album = album)
    }

    /**
     * Null is refused rather than written as JSON null; wrap with nullSafe() for nullable values.
     */
    override fun toJson(writer: JsonWriter, value: UserPlaySkip?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item")
        stringAdapter.toJson(writer, value.item)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("position")
        intAdapter.toJson(writer, value.position)
        writer.name("duration")
        intAdapter.toJson(writer, value.duration)
        writer.name("playlist")
        nullableStringAdapter.toJson(writer, value.playlist)
        writer.name("album")
        nullableStringAdapter.toJson(writer, value.album)
        writer.endObject()
    }
}
