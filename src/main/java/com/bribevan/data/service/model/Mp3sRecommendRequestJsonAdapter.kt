/*
 * Converts Mp3sRecommendRequest to and from a JSON object with one key, "state", and hands the
 * nested value to the Mp3sRecommendState adapter that Moshi supplies. fromJson reads the keys,
 * keeps the last "state" value and skips every other key. It throws if "state" was absent or null;
 * toJson writes that single key back.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class Mp3sRecommendRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Mp3sRecommendRequest>() {
  /**
   * selectName returns 0 for "state" and -1 for any other key, and the when below branches on
   * those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("state")

  private val mp3sRecommendStateAdapter: JsonAdapter<Mp3sRecommendState> =
      moshi.adapter(Mp3sRecommendState::class.java, emptySet(), "state")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("Mp3sRecommendRequest").append(')') }

  public override fun fromJson(reader: JsonReader): Mp3sRecommendRequest {
    var state: Mp3sRecommendState? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> state = mp3sRecommendStateAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("state", "state", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This check runs after endObject, so the object is fully consumed first; for example
    // {"other":1} reaches here with state still null and throws a missing-property error.
    return Mp3sRecommendRequest(
        state = state ?: throw Util.missingProperty("state", "state", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Mp3sRecommendRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    mp3sRecommendStateAdapter.toJson(writer, value_.state)
    writer.endObject()
  }
}
