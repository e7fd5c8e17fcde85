/*
 * Converts MyMusicRemoveResponse to and from JSON with Moshi, using a boolean adapter and a list
 * adapter that are obtained once from the Moshi instance when this adapter is built. fromJson
 * walks the object's keys, matches each one by index against options, and skips unknown keys. It
 * builds the result only after the closing brace. toJson writes both fields in a fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MyMusicRemoveResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MyMusicRemoveResponse>() {
  /**
   * Indexes 0 and 1 here must match the when branches in fromJson, so reordering these names would
   * swap the fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "items")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val listOfLibraryRemoveItemAdapter: JsonAdapter<List<LibraryRemoveItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LibraryRemoveItem::class.java),
      emptySet(), "items")

  override fun toString(): String = "GeneratedJsonAdapter(MyMusicRemoveResponse)"

  override fun fromJson(reader: JsonReader): MyMusicRemoveResponse {
    var success: Boolean? = null
    var items: List<LibraryRemoveItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either field throws at once, while a key that is missing entirely is
        // caught later, when the object is built.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> items = listOfLibraryRemoveItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
            "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MyMusicRemoveResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MyMusicRemoveResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("items")
    listOfLibraryRemoveItemAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
