/*
 * Maps CollabPlaylist to and from a JSON object with the string keys id, type and subtype, all
 * three required and non-null. fromJson records each recognised value and skips unknown keys. Only
 * after the object closes does it check that every field was seen. toJson writes the fields back
 * under the same keys.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CollabPlaylistJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CollabPlaylist>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "subtype")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * 36 is 21 for the prefix, 14 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CollabPlaylist").append(')')
  }

  override fun fromJson(reader: JsonReader): CollabPlaylist {
    var id: String? = null
    var type: String? = null
    var subtype: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A null from the adapter fails at once, and a repeated key overwrites the earlier value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        2 -> subtype = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtype",
            "subtype", reader)
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // An absent key leaves its local null and raises missingProperty, checked in id, type, subtype
    // order, so the error names the first missing field.
    return CollabPlaylist(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        subtype = subtype ?: throw Util.missingProperty("subtype", "subtype", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CollabPlaylist?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("subtype")
    stringAdapter.toJson(writer, value_.subtype)
    writer.endObject()
  }
}
