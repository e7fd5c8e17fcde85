/*
 * Converts ArtistFromQuery to and from a JSON object with the keys name and photo. One String
 * adapter, taken from the Moshi instance at construction, reads and writes both values. Reading
 * accepts the keys in any order and skips unknown ones. The object is built only after the closing
 * brace has been consumed.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A generated [JsonAdapter] for [ArtistFromQuery].
 */
class ArtistFromQueryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArtistFromQuery>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "photo")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  override fun fromJson(reader: JsonReader): ArtistFromQuery {
    var name: String? = null
    var photo: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either key throws at once. If a key repeats, the last value read wins.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks run after endObject, so a missing key is reported only once the whole object
    // has been read; for example {"name":"x"} fails here on photo.
    return ArtistFromQuery(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        photo = photo ?: throw Util.missingProperty("photo", "photo", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ArtistFromQuery?) {
    // Null is rejected rather than written as JSON null, so callers that need null output must
    // wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("photo")
    stringAdapter.toJson(writer, value.photo)
    writer.endObject()
  }

  /**
   * Capacity 37 is the exact length of the result: 21 characters for the prefix, 15 for the class
   * name and 1 for the closing bracket.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ArtistFromQuery").append(')') }
}
