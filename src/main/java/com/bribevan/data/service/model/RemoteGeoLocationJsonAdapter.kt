/*
 * Reads and writes RemoteGeoLocation with Moshi as a JSON object with two numeric keys, lat and
 * lon, both required and non-null. fromJson gathers the values into nullable locals and skips
 * unknown keys. After the closing brace, it throws if either key never appeared.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [com.squareup.moshi.JsonAdapter] for [RemoteGeoLocation].
 */
class RemoteGeoLocationJsonAdapter(moshi: Moshi) :
    JsonAdapter<RemoteGeoLocation>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "lat", "lon"
    )

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "lat")

    override fun toString(): String = "GeneratedJsonAdapter(RemoteGeoLocation)"

    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun fromJson(reader: JsonReader): RemoteGeoLocation {
        reader.beginObject()

        var lat: Double? = null
        var lon: Double? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws rather than counting as absent, and a repeated key keeps its
                // last value.
                0 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
                1 -> lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "lon", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // lat is checked before lon, so when both are missing the error names lat.
        return RemoteGeoLocation(
            lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
            lon = lon ?: throw Util.missingProperty("lon", "lon", reader)
        )
    }

    /**
     * A null value throws; otherwise lat is always written before lon.
     */
    override fun toJson(writer: JsonWriter, value: RemoteGeoLocation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat"); doubleAdapter.toJson(writer, value.lat)
        writer.name("lon"); doubleAdapter.toJson(writer, value.lon)
        writer.endObject()
    }
}
