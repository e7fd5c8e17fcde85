/*
 * Converts DeepLinkResponse to and from a JSON object with the keys id, type, subtype and success.
 * Reading puts each known key into a local, skips unknown keys with their values, and builds the
 * object only after endObject. So id and type must both be present as non-null strings, while
 * subtype and success may be absent or null. Writing always emits all four keys in a fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeepLinkResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeepLinkResponse>() {
    /**
     * selectName returns a key's position in this list, 0 to 3, or -1 for a name that isn't
     * listed. The when branches below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "subtype", "success")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "subType")

    /**
     * javaObjectType requests the boxed Boolean adapter, so a JSON null comes back as null instead
     * of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DeepLinkResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): DeepLinkResponse {
        var id: String? = null
        var type: String? = null
        var subType: String? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // For subtype and success, a missing key and an explicit null both leave the value
                // null, so the two cases can't be told apart after parsing.
                2 -> subType = nullableStringAdapter.fromJson(reader)
                3 -> success = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeepLinkResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            subType = subType,
            success = success,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeepLinkResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("subtype")
        nullableStringAdapter.toJson(writer, value_.subType)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }
}
