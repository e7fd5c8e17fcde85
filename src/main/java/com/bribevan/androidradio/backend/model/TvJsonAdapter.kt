/*
 * Converts Tv to and from a JSON object holding the string keys hls and title. fromJson keeps each
 * matched value and skips unrecognized keys. It builds Tv only after the object closes, and throws
 * if either key is missing or null. toJson writes hls and then title.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TvJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Tv>() {
  /**
   * Index 0 is hls and 1 is title, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("hls", "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "hls")

  /**
   * Capacity 24 is the length of GeneratedJsonAdapter(Tv): 21 + 2 + 1.
   */
  override fun toString(): String = buildString(24) {
      append("GeneratedJsonAdapter(").append("Tv").append(')')
    }

  override fun fromJson(reader: JsonReader): Tv {
    var hls: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          hls = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hls", "hls", reader)
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        -1 -> {
          // Any other key in the object, such as an id field, is consumed and ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both values are required: a key absent from the input throws missingProperty here.
    return Tv(
      hls = hls ?: throw Util.missingProperty("hls", "hls", reader),
      title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Tv?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hls")
    stringAdapter.toJson(writer, value_.hls)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
