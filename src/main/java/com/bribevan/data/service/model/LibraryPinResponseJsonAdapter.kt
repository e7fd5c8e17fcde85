/*
 * Converts between LibraryPinResponse and a JSON object with the keys pin_id and item. Both
 * properties are required: fromJson throws unexpectedNull when either value is JSON null and
 * missingProperty when either key is absent. It skips keys it does not know, and toJson writes
 * both keys.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LibraryPinResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LibraryPinResponse>() {
    /**
     * Index 0 is pin_id and index 1 is item, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pin_id", "item")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "pinId")

    private val itemAdapter: JsonAdapter<LibraryPinResponse.Item> =
        moshi.adapter(LibraryPinResponse.Item::class.java, emptySet(), "item")

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(")
            append("LibraryPinResponse")
            append(')')
        }

    override fun fromJson(reader: JsonReader): LibraryPinResponse {
        var pinId: Int? = null
        var item: LibraryPinResponse.Item? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears more than once, the last value read is kept.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    pinId =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("pinId", "pin_id", reader)
                }

                1 -> {
                    item =
                        itemAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("item", "item", reader)
                }
            }
        }
        reader.endObject()
        // Both properties are checked only after the whole object has been read, so a missing key
        // is reported after endObject.
        return LibraryPinResponse(
            pinId = pinId ?: throw Util.missingProperty("pinId", "pin_id", reader),
            item = item ?: throw Util.missingProperty("item", "item", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: LibraryPinResponse?,
    ) {
        // A null value throws here; nullable callers must use nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pin_id")
        intAdapter.toJson(writer, value.pinId)
        writer.name("item")
        itemAdapter.toJson(writer, value.item)
        writer.endObject()
    }
}
