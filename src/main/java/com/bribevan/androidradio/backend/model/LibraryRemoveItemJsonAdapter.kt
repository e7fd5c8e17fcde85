/*
 * Converts LibraryRemoveItem to and from JSON with Moshi. fromJson reads the object once, matching
 * each key against a prebuilt options table and storing its value in a local slot. It builds the
 * item only after endObject, so keys may come in any order. A JSON null or an absent key raises an
 * error naming both the property and the key.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LibraryRemoveItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LibraryRemoveItem>() {
    /**
     * The order here sets the indexes that selectName returns in fromJson, so 0 means item_id and
     * 2 means updated_at.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("item_id", "item_type",
            "updated_at")

    /**
     * One string adapter serves all three fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "itemId")

    public override fun fromJson(reader: JsonReader): LibraryRemoveItem {
        var itemId: String? = null
        var itemType: String? = null
        var updatedAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for any key not in options.
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last one wins.
                0 -> itemId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId",
                        "item_id", reader)
                1 -> itemType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemType",
                        "item_type", reader)
                2 -> updatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
                        "updated_at", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Missing keys are checked only after the whole object is consumed.
        reader.endObject()
        return LibraryRemoveItem(
                itemId = itemId ?: throw Util.missingProperty("itemId", "item_id", reader),
                itemType = itemType ?: throw Util.missingProperty("itemType", "item_type", reader),
                updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at", reader)
        )
    }

    /**
     * toJson writes the keys in a fixed order, the same one fromJson accepts.
     */
    public override fun toJson(writer: JsonWriter, value_: LibraryRemoveItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item_id")
        stringAdapter.toJson(writer, value_.itemId)
        writer.name("item_type")
        stringAdapter.toJson(writer, value_.itemType)
        writer.name("updated_at")
        stringAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }

    /**
     * The capacity 39 is the exact result length: 21 for "GeneratedJsonAdapter(", 17 for
     * "LibraryRemoveItem" and 1 for ")".
     */
    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("LibraryRemoveItem").append(')') }
}
