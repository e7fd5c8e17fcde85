/*
 * Converts between JSON objects and TrackCampaignRequest values using Moshi, under the JSON names
 * rjct and rjcv, which match the property names. Both fields are required strings. fromJson throws
 * unexpectedNull for a JSON null and missingProperty when a field is absent, ignores unknown
 * names, and needs no defaults mask or reflective constructor. toJson writes the two fields in a
 * fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrackCampaignRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TrackCampaignRequest>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("rjct", "rjcv")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "rjct")

    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(").append("TrackCampaignRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): TrackCampaignRequest {
        var rjct: String? = null
        var rjcv: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A repeated rjct key overwrites the earlier value, so the last one read is kept.
                0 ->
                    rjct =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rjct", "rjct", reader)

                1 ->
                    rjcv =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rjcv", "rjcv", reader)
            }
        }
        reader.endObject()
        // Each required field is checked here, after the whole object has been consumed, so an
        // object missing rjct fails only after endObject.
        return TrackCampaignRequest(
            rjct = rjct ?: throw Util.missingProperty("rjct", "rjct", reader),
            rjcv = rjcv ?: throw Util.missingProperty("rjcv", "rjcv", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TrackCampaignRequest?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("rjct")
        stringAdapter.toJson(writer, value_.rjct)
        writer.name("rjcv")
        stringAdapter.toJson(writer, value_.rjcv)
        writer.endObject()
    }
}
