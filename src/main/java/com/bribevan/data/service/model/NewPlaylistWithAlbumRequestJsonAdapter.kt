/*
 * Reads and writes NewPlaylistWithAlbumRequest as a Moshi JSON object with keys name, album and
 * start. fromJson gathers each key into a nullable local as it appears, then checks after the
 * object closes that all three were seen before building the request. toJson writes the three keys
 * in a fixed order. One string adapter serves both name and album, and one int adapter serves
 * start; both are fetched once from Moshi at construction.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewPlaylistWithAlbumRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewPlaylistWithAlbumRequest>() {
  /**
   * selectName returns positions in this list, so reordering these keys means reordering the
   * branches in fromJson to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "album", "start")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "name")

  private val intAdapter: JsonAdapter<Int> =
    moshi.adapter(Int::class.java, emptySet(), "start")

  /**
   * The capacity 49 is the exact result length: 21 for the prefix and its open parenthesis, 27 for
   * the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
    append("GeneratedJsonAdapter(").append("NewPlaylistWithAlbumRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): NewPlaylistWithAlbumRequest {
    var name: String? = null
    var album: String? = null
    var start: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // name
          name = stringAdapter.fromJson(reader)
          // A null value for a present key fails here with the key named, which is a different
          // error from an absent key.
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        1 -> {
          // album
          album = stringAdapter.fromJson(reader)
          if (album == null) {
            throw Util.unexpectedNull("album", "album", reader)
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
          // The value after an unknown key is consumed too, so
          // {"name":"Mix","album":"a1","start":2,"extra":true} still decodes to Mix, a1, 2.
          reader.skipValue()
        }
        else -> {}
      }
    }
    reader.endObject()
    // Presence is checked only after endObject, so {"name":"Mix","start":2} is read fully and then
    // fails on album.
    if (name == null) {
      throw Util.missingProperty("name", "name", reader)
    }
    if (album == null) {
      throw Util.missingProperty("album", "album", reader)
    }
    if (start == null) {
      throw Util.missingProperty("start", "start", reader)
    }
    return NewPlaylistWithAlbumRequest(
      name = name,
      album = album,
      start = start
    )
  }

  override fun toJson(writer: JsonWriter, value_: NewPlaylistWithAlbumRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order is always name, album, start, whatever order the input used.
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("album")
    stringAdapter.toJson(writer, value_.album)
    writer.name("start")
    intAdapter.toJson(writer, value_.start)
    writer.endObject()
  }
}
