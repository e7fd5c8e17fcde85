/*
 * Serializes NewPlaylistWithVideoRequest to and from a JSON object with keys name, video and start
 * through Moshi. fromJson loops over the object's keys, storing each recognised value in a
 * nullable local and discarding unknown ones. After endObject it insists every key was present
 * before constructing the request. toJson writes the keys back in a fixed order. The string
 * adapter is shared by name and video, and the int adapter by start; both come from the Moshi
 * instance at construction.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewPlaylistWithVideoRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewPlaylistWithVideoRequest>() {
  /**
   * The position of each key here is the index selectName returns, and the branches below rely on
   * it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "video", "start")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "name")

  private val intAdapter: JsonAdapter<Int> =
    moshi.adapter(Int::class.java, emptySet(), "start")

  /**
   * 49 equals the string's length: 21 for the prefix with its parenthesis, 27 for the type name, 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
    append("GeneratedJsonAdapter(").append("NewPlaylistWithVideoRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): NewPlaylistWithVideoRequest {
    var name: String? = null
    var video: String? = null
    var start: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Duplicate keys are not rejected; the last value read is kept.
      when (reader.selectName(options)) {
        0 -> {
          // name
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        1 -> {
          // video
          video = stringAdapter.fromJson(reader)
          if (video == null) {
            throw Util.unexpectedNull("video", "video", reader)
          }
        }
        2 -> {
          // start
          start = intAdapter.fromJson(reader)
          // A null start is refused here with the key named, distinct from the missing-key error
          // raised later.
          if (start == null) {
            throw Util.unexpectedNull("start", "start", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consuming the unknown value as well lets {"name":"Mix","video":"v1","start":5,"x":[1]}
          // decode to Mix, v1, 5.
          reader.skipValue()
        }
        else -> {}
      }
    }
    reader.endObject()
    // These checks run after the whole object is read, so input lacking video fails only at that
    // point.
    if (name == null) {
      throw Util.missingProperty("name", "name", reader)
    }
    if (video == null) {
      throw Util.missingProperty("video", "video", reader)
    }
    if (start == null) {
      throw Util.missingProperty("start", "start", reader)
    }
    return NewPlaylistWithVideoRequest(
      name = name,
      video = video,
      start = start
    )
  }

  override fun toJson(writer: JsonWriter, value_: NewPlaylistWithVideoRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always emitted as name, video, start.
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("video")
    stringAdapter.toJson(writer, value_.video)
    writer.name("start")
    intAdapter.toJson(writer, value_.start)
    writer.endObject()
  }
}
