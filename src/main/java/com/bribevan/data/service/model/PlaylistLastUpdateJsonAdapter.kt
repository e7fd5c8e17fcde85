/*
 * Reads and writes PlaylistLastUpdate as a JSON object with the single key last_update_at,
 * skipping any other key it meets. Date conversion is left to the Date adapter that the given
 * Moshi supplies, so this class fixes no date format.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class PlaylistLastUpdateJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistLastUpdate>() {

    private val options: JsonReader.Options = JsonReader.Options.of("last_update_at")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(
        Date::class.java, emptySet(), "lastUpdateAt"
    )

    /**
     * Capacity 40 matches the result: 21 prefix characters, 18 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("PlaylistLastUpdate").append(')')
        }

    override fun fromJson(reader: JsonReader): PlaylistLastUpdate {
        var lastUpdateAt: Date? = null
        reader.beginObject()
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> lastUpdateAt =
                dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "lastUpdateAt", "last_update_at", reader
                )
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // If last_update_at never appeared, the local is still null and missingProperty reports
        // it; an explicit null in the JSON has already failed while reading.
        return PlaylistLastUpdate(
            lastUpdateAt = lastUpdateAt ?: throw Util.missingProperty("lastUpdateAt", "last_update_at", reader)
        )
    }

    /**
     * Writing a null value throws instead of emitting a JSON null; callers that need nulls wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PlaylistLastUpdate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("last_update_at")
        dateAdapter.toJson(writer, value_.lastUpdateAt)
        writer.endObject()
    }
}
