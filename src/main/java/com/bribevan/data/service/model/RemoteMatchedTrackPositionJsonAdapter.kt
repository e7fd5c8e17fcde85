/*
 * Converts between RemoteMatchedTrackPosition values and JSON objects holding two numeric keys,
 * "audioSec" and "videoSec". A single Double adapter from Moshi reads and writes both values.
 * fromJson accepts the keys in any order, skips others and requires both to be present and
 * non-null. toJson writes audioSec first, then videoSec.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RemoteMatchedTrackPositionJsonAdapter(moshi: Moshi) :
    JsonAdapter<RemoteMatchedTrackPosition>() {
  private val options: JsonReader.Options = JsonReader.Options.of("audioSec", "videoSec")

  /**
   * Shared by both properties, since both are Double; the "audioSec" name passed here is only used
   * by Moshi when reporting lookup problems.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "audioSec")

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("RemoteMatchedTrackPosition").append(')') }

  public override fun fromJson(reader: JsonReader): RemoteMatchedTrackPosition {
    var audioSec: Double? = null
    var videoSec: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // JSON null for audioSec throws a JsonDataException with the reader's path instead of
            // leaving the value unset.
            audioSec = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioSec", "audioSec",
                reader)
         }
        1 -> {
            videoSec = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoSec", "videoSec",
                reader)
         }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both name and value keeps extra keys from the server from breaking the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checked after the object closes, so {"videoSec":3.0} fails with audioSec reported missing,
    // and a repeated key keeps its last value.
    return RemoteMatchedTrackPosition(
        audioSec = audioSec ?: throw Util.missingProperty("audioSec", "audioSec", reader),
        videoSec = videoSec ?: throw Util.missingProperty("videoSec", "videoSec", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RemoteMatchedTrackPosition?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("audioSec")
    doubleAdapter.toJson(writer, value_.audioSec)
    writer.name("videoSec")
    // Both values go through the same adapter, so they are written with the same number
    // formatting.
    doubleAdapter.toJson(writer, value_.videoSec)
    writer.endObject()
  }
}
