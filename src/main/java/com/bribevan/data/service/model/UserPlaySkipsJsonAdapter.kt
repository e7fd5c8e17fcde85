/*
 * Converts between UserPlaySkips and a JSON object that holds one "items" array. Both directions
 * hand the elements to a List<UserPlaySkip> adapter fetched once from the Moshi instance passed
 * in. When reading, any other keys are skipped.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class UserPlaySkipsJsonAdapter(moshi: Moshi) : JsonAdapter<UserPlaySkips>() {
  /**
   * selectName returns 0 for "items" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val listOfUserPlaySkipAdapter: JsonAdapter<List<UserPlaySkip>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserPlaySkip::class.java),
      emptySet(), "items")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("UserPlaySkips").append(')')
  }

  override fun fromJson(reader: JsonReader): UserPlaySkips {
    var items: List<UserPlaySkip>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for "items" throws here instead of being stored.
          items = listOfUserPlaySkipAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("items", "items", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "items" never appeared, items is still null and this throws. If "items" appears twice,
    // the last value wins.
    return UserPlaySkips(
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserPlaySkips?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfUserPlaySkipAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
