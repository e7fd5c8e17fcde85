/*
 * Converts ItemIdAndType to and from a JSON object with the keys "item_id" and "item_type". Both
 * keys are required and may not be null. Reading skips any other key and checks for missing keys
 * only after the object ends. Writing always emits both keys, in the same order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ItemIdAndTypeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ItemIdAndType>() {
    /**
     * The positions matter: "item_id" matches index 0 and "item_type" matches index 1 in the when
     * inside fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("item_id", "item_type")

    /**
     * One non-null string adapter serves both fields, since they share the same type and rules.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "itemId")

    /**
     * "GeneratedJsonAdapter(" (21 characters), "ItemIdAndType" (13) and ')' (1) add up to the
     * capacity of 35.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ItemIdAndType").append(')')
    }

    override fun fromJson(reader: JsonReader): ItemIdAndType {
        var itemId: String? = null
        var itemType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each error names both the Kotlin property and the JSON key, so a failure reads
                // as "itemId" / "item_id".
                0 -> itemId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId", "item_id", reader)
                1 -> itemType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemType", "item_type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object that lacks either key throws. For example, {"item_id":"5"} fails on itemType.
        return ItemIdAndType(
            itemId = itemId ?: throw Util.missingProperty("itemId", "item_id", reader),
            itemType = itemType ?: throw Util.missingProperty("itemType", "item_type", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ItemIdAndType?) {
        // A null value throws instead of writing JSON null. Wrap the adapter in nullSafe() to
        // allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item_id")
        stringAdapter.toJson(writer, value_.itemId)
        writer.name("item_type")
        stringAdapter.toJson(writer, value_.itemType)
        writer.endObject()
    }
}
