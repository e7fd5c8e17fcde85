/*
 * Maps a JSON object with a single "items" array to UserPlays and back. The element conversion
 * goes to a List<UserPlay> adapter, which is obtained from Moshi when the class is constructed.
 * fromJson and toJson share that adapter. Unknown keys are read and dropped.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class UserPlaysJsonAdapter(moshi: Moshi) : JsonAdapter<UserPlays>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val listOfUserPlayAdapter: JsonAdapter<List<UserPlay>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserPlay::class.java), emptySet(),
      "items")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("UserPlays").append(')')
  }

  override fun fromJson(reader: JsonReader): UserPlays {
    var items: List<UserPlay>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is "items". Index -1 covers every other key, and both its name and its value are
      // skipped.
      when (reader.selectName(options)) {
        0 -> {
          items = listOfUserPlayAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("items", "items", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "items" throws. A JSON null was already rejected above, so the list passed here is
    // never null.
    return UserPlays(
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserPlays?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Always writes exactly one key. An empty list comes out as {"items":[]}.
    writer.beginObject()
    writer.name("items")
    listOfUserPlayAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
