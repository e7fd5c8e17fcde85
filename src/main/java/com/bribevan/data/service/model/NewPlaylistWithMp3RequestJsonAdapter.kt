/*
 * Converts NewPlaylistWithMp3Request to and from a Moshi JSON object keyed name, mp3 and start.
 * Decoding fills one nullable local per key in whatever order the keys arrive. Once the closing
 * brace is consumed, it requires all three before calling the constructor. Encoding emits the same
 * three keys in a fixed order. One string adapter handles name and mp3, and one int adapter
 * handles start; both are resolved from Moshi when the adapter is built.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewPlaylistWithMp3RequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewPlaylistWithMp3Request>() {
  /**
   * Branch indices 0, 1 and 2 in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "mp3", "start")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "name")

  private val intAdapter: JsonAdapter<Int> =
    moshi.adapter(Int::class.java, emptySet(), "start")

  /**
   * The capacity 47 matches the output exactly: 21 characters of prefix, 25 of type name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("NewPlaylistWithMp3Request").append(')')
  }

  override fun fromJson(reader: JsonReader): NewPlaylistWithMp3Request {
    var name: String? = null
    var mp3: String? = null
    var start: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          // name
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        1 -> {
          // mp3
          mp3 = stringAdapter.fromJson(reader)
          // A null mp3 value is rejected at once, naming the key, before any missing-key checks
          // run.
          if (mp3 == null) {
            throw Util.unexpectedNull("mp3", "mp3", reader)
          }
        }
        2 -> {
          // start
          start = intAdapter.fromJson(reader)
          if (start == null) {
            throw Util.unexpectedNull("start", "start", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both name and value keeps the reader aligned on the next key.
          reader.skipValue()
        }
        else -> {}
      }
    }
    reader.endObject()
    // Absent keys are detected only here, so {"name":"Mix","start":0} fails on mp3 after the whole
    // object is read.
    if (name == null) {
      throw Util.missingProperty("name", "name", reader)
    }
    if (mp3 == null) {
      throw Util.missingProperty("mp3", "mp3", reader)
    }
    if (start == null) {
      throw Util.missingProperty("start", "start", reader)
    }
    return NewPlaylistWithMp3Request(
      name = name,
      mp3 = mp3,
      start = start
    )
  }

  override fun toJson(writer: JsonWriter, value_: NewPlaylistWithMp3Request?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the order name, mp3, start.
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("mp3")
    stringAdapter.toJson(writer, value_.mp3)
    writer.name("start")
    intAdapter.toJson(writer, value_.start)
    writer.endObject()
  }
}
