/*
 * Maps a JSON object with the keys "id", "city" and "country" to RemoteSearchLocationResult and
 * back, and all three keys are required and non-null. fromJson gathers each key into a nullable
 * local while it scans the object, skips any other key, and builds the result only after
 * endObject. toJson writes the three keys in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoteSearchLocationResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemoteSearchLocationResult>() {
    /**
     * selectName yields 0, 1 or 2 for these keys and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "city", "country")

    /**
     * Both adapters return null for a JSON null, and each branch below turns that null into an
     * unexpectedNull error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType, emptySet(), "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "city"
    )

    override fun toString(): String = "GeneratedJsonAdapter(RemoteSearchLocationResult)"

    override fun fromJson(reader: JsonReader): RemoteSearchLocationResult {
        var id: Int? = null
        var city: String? = null
        var country: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city",
                        "city", reader)
                2 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
                        "country", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A null local here means the key never appeared, because JSON nulls have already thrown.
        // For example, {"id":5,"city":"Oslo"} arrives here with country still null and fails with
        // missingProperty.
        return RemoteSearchLocationResult(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            city = city ?: throw Util.missingProperty("city", "city", reader),
            country = country ?: throw Util.missingProperty("country", "country", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RemoteSearchLocationResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.endObject()
    }
}
