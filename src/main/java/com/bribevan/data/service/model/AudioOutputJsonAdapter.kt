/*
 * Converts AudioOutput to and from JSON with Moshi, matching three keys by index and sending every
 * value through one shared String adapter. fromJson collects values into local nullables, throws
 * as soon as a known key carries null, skips unknown keys, and after the object closes throws for
 * any key never seen. toJson writes all three keys in one fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes AudioOutput. All three keys are required, and none may be JSON null.
 */
class AudioOutputJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AudioOutput>() {
  /**
   * selectName returns the position in this list, so the 0, 1 and 2 branches in fromJson must keep
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category", "port_name",
      "port_type")

  /**
   * One String adapter serves all three fields, since each is a plain non-null string.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "category")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AudioOutput").append(')')
    }

  override fun fromJson(reader: JsonReader): AudioOutput {
    var category: String? = null
    var portName: String? = null
    var portType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
              "category", reader)
        }
        1 -> {
          portName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("portName",
              "port_name", reader)
        }
        2 -> {
          portType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("portType",
              "port_type", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // A result of -1 means the name matched no option; skipName then skipValue consume that
          // key and its value before the next hasNext.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"category":"a","port_name":"b"} reaches here with portType still null and fails
    // with a missing-property error naming port_type.
    return AudioOutput(
        category = category ?: throw Util.missingProperty("category", "category", reader),
        portName = portName ?: throw Util.missingProperty("portName", "port_name", reader),
        portType = portType ?: throw Util.missingProperty("portType", "port_type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AudioOutput?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category")
    stringAdapter.toJson(writer, value_.category)
    writer.name("port_name")
    stringAdapter.toJson(writer, value_.portName)
    writer.name("port_type")
    stringAdapter.toJson(writer, value_.portType)
    writer.endObject()
  }
}
