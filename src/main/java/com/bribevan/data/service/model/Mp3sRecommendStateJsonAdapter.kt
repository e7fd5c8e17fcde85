/*
 * Reads and writes Mp3sRecommendState as a JSON object with seven required keys: "type" and "id"
 * as strings, "current_id" as an int, and four int lists. Only current_id differs from its Kotlin
 * property name, currentId. fromJson gathers values into nullable locals, skips unknown keys and
 * rejects a JSON null for any key. It then builds the object, throwing on the first missing value
 * in argument order. toJson writes all seven keys in a fixed order using the same names, so its
 * output reads back through fromJson.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class Mp3sRecommendStateJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Mp3sRecommendState>() {
  /**
   * The position of each name sets its index in the when below: "type" is 0 and "recommended" is
   * 6, so reordering this list means renumbering the branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("type", "id", "current_id", "engaged", "exclude", "history",
      "recommended")

  /**
   * One string adapter serves both type and id; the "type" argument only labels it in messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "currentId")

  /**
   * javaObjectType gives the boxed Integer element type, since a List cannot hold primitive ints.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "engaged")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("Mp3sRecommendState").append(')') }

  public override fun fromJson(reader: JsonReader): Mp3sRecommendState {
    var type: String? = null
    var id: String? = null
    var currentId: Int? = null
    var engaged: List<Int>? = null
    var exclude: List<Int>? = null
    var history: List<Int>? = null
    var recommended: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // Both the property name and the JSON key are passed, so an error for {"current_id":null}
        // names currentId and current_id.
        2 -> currentId = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("currentId", "current_id", reader)
        3 -> engaged = listOfIntAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("engaged", "engaged", reader)
        4 -> exclude = listOfIntAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("exclude", "exclude", reader)
        5 -> history = listOfIntAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("history", "history", reader)
        6 -> recommended = listOfIntAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("recommended", "recommended", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so an object missing both id and history reports id.
    return Mp3sRecommendState(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        currentId = currentId ?: throw Util.missingProperty("currentId", "current_id", reader),
        engaged = engaged ?: throw Util.missingProperty("engaged", "engaged", reader),
        exclude = exclude ?: throw Util.missingProperty("exclude", "exclude", reader),
        history = history ?: throw Util.missingProperty("history", "history", reader),
        recommended = recommended ?: throw Util.missingProperty("recommended", "recommended",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Mp3sRecommendState?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    // The snake_case key matches what fromJson reads, so written state reads back unchanged.
    writer.name("current_id")
    intAdapter.toJson(writer, value_.currentId)
    writer.name("engaged")
    listOfIntAdapter.toJson(writer, value_.engaged)
    writer.name("exclude")
    listOfIntAdapter.toJson(writer, value_.exclude)
    writer.name("history")
    listOfIntAdapter.toJson(writer, value_.history)
    writer.name("recommended")
    listOfIntAdapter.toJson(writer, value_.recommended)
    writer.endObject()
  }
}
