/*
 * Converts between JSON objects and RemoteLocation for Moshi, with all three keys required and
 * none allowed to be null. fromJson reads city, country and city_id into nullable locals, skips
 * unknown keys, and builds the result through the primary constructor, so no defaults or
 * reflection are involved. toJson writes the same three keys back.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoteLocationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteLocation>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "city",
        "country",
        "city_id"
    )

    /**
     * Shared by city and country, which both reject a JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "city"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "cityId"
    )

    override fun toString(): String = "GeneratedJsonAdapter(RemoteLocation)"

    override fun fromJson(reader: JsonReader): RemoteLocation {
        var city: String? = null
        var country: String? = null
        // Nullable so that null can mean not yet read, letting the final check tell a missing
        // city_id apart from a value of 0.
        var cityId: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    city = stringAdapter.fromJson(reader)
                    if (city == null) {
                        throw Util.unexpectedNull("city", "city", reader)
                    }
                }

                1 -> {
                    country = stringAdapter.fromJson(reader)
                    if (country == null) {
                        throw Util.unexpectedNull("country", "country", reader)
                    }
                }

                2 -> {
                    cityId = intAdapter.fromJson(reader)
                    if (cityId == null) {
                        throw Util.unexpectedNull("cityId", "city_id", reader)
                    }
                }

                -1 -> {
                    // Skips the unknown name together with its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Checks run in argument order, so with several keys absent the error names city before
        // country and country before city_id.
        return RemoteLocation(
            city = city ?: throw Util.missingProperty("city", "city", reader),
            country = country ?: throw Util.missingProperty("country", "country", reader),
            cityId = cityId ?: throw Util.missingProperty("cityId", "city_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RemoteLocation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("city_id")
        intAdapter.toJson(writer, value.cityId)
        writer.endObject()
    }
}
