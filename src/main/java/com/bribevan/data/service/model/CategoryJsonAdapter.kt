/*
 * Reads and writes a Category as a JSON object keyed name, id, photo, thumbnail and type. fromJson
 * gathers recognized keys in any order into nullable locals and skips unknown ones. It builds the
 * Category only after the object closes, throwing if a value was JSON null or a key was absent.
 * toJson writes all five keys in a fixed order, using the same String and Int adapters obtained
 * once from Moshi at construction.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CategoryJsonAdapter(moshi: Moshi) : JsonAdapter<Category>() {

    /**
     * Key order here sets the indices that selectName returns, so the when branches 0 to 4 must
     * keep the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "id", "photo", "thumbnail", "type")

    /**
     * This one adapter serves all four string fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(Category)"

    override fun fromJson(reader: JsonReader): Category {
        reader.beginObject()
        var name: String? = null
        var id: Int? = null
        var photo: String? = null
        var thumbnail: String? = null
        var type: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with JSON null fails here, before the later missing-key check; a
                // repeated key simply overwrites the earlier value.
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> photo = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("photo", "photo", reader)
                3 -> thumbnail = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                4 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                else -> {
                    // selectName returns -1 for an unknown key without consuming it, so the name
                    // and then its whole value are skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any field still null here never appeared in the object; for example {"name":"a","id":1}
        // fails on photo, the first absent field checked.
        return Category(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
            thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Category?) {
        // Null is rejected rather than written as JSON null; callers who need that wrap the
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
