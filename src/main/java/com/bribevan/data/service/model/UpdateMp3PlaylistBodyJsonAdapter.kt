/*
 * Reads and writes UpdateMp3PlaylistBody as a JSON object with string keys id, name, desc,
 * private, remove_cover and items. id, name, private and items are required and non-null. desc and
 * remove_cover accept null or absence, and both cases produce null because no default-argument
 * path is used. toJson emits all six keys in that fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [UpdateMp3PlaylistBody].
 */
@Suppress("unused")
class UpdateMp3PlaylistBodyJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateMp3PlaylistBody>() {

    /**
     * The JSON key private maps to the isPrivate property and remove_cover to remove_cover; the
     * order here fixes the indexes in fromJson's when.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "desc", "private", "remove_cover", "items")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by desc and remove_cover, the two fields that may hold null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "desc")

    override fun toString(): String = "GeneratedJsonAdapter(UpdateMp3PlaylistBody)"

    override fun fromJson(reader: JsonReader): UpdateMp3PlaylistBody {
        var id: String? = null
        var name: String? = null
        var desc: String? = null
        var isPrivate: String? = null
        var removeCover: String? = null
        var items: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped; a repeated key overwrites the earlier value,
            // so the last one wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> desc = nullableStringAdapter.fromJson(reader)
                3 -> isPrivate = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isPrivate", "private", reader)
                4 -> removeCover = nullableStringAdapter.fromJson(reader)
                5 -> items = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
            }
        }
        reader.endObject()
        // Required fields absent from the payload throw here through missingProperty, reported
        // under both the Kotlin name and the JSON key.
        return UpdateMp3PlaylistBody(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            desc = desc,
            isPrivate = isPrivate ?: throw Util.missingProperty("isPrivate", "private", reader),
            remove_cover = removeCover,
            items = items ?: throw Util.missingProperty("items", "items", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdateMp3PlaylistBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value.desc)
        writer.name("private")
        stringAdapter.toJson(writer, value.isPrivate)
        writer.name("remove_cover")
        // A null desc or remove_cover is passed to the writer as null; whether its key then
        // appears depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.remove_cover)
        writer.name("items")
        stringAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
