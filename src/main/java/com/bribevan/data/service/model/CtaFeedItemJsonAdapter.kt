/*
 * Converts CtaFeedItem to and from JSON objects with Moshi. fromJson reads keys in any order into
 * local variables and builds the item only after the object closes. toJson writes the three keys
 * in a fixed order. The String adapters are looked up once at construction and shared by both
 * directions; the nullable one serves both id and link.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CtaFeedItemJsonAdapter(moshi: Moshi) : JsonAdapter<CtaFeedItem>() {
    /**
     * The order of keys here fixes the indices matched in fromJson: 0 is type, 1 is id and 2 is
     * link.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "link")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "type")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "id")

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter").append('(').append("CtaFeedItem").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): CtaFeedItem {
        var type: String? = null
        var id: String? = null
        var link: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, and that key and its value are
            // skipped, so unknown fields are ignored.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for type fails here at once, while an absent type is
                    // only caught after the loop.
                    type = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    id = this.nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    link = this.nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return CtaFeedItem(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            id = id,
            link = link
        )
    }

    override fun toJson(writer: JsonWriter, value: CtaFeedItem?) {
        // A null item is rejected rather than written, so a caller that needs to write nulls must
        // wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value.id)
        writer.name("link")
        this.nullableStringAdapter.toJson(writer, value.link)
        writer.endObject()
    }
}
