/*
 * Converts DeviceLocalTime to and from a JSON object with five required keys for Moshi. fromJson
 * accepts the keys in any order and skips unknown ones. It builds the object only when all five
 * are present and non-null. toJson writes them back as two strings and three integers.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceLocalTimeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeviceLocalTime>() {
  /**
   * The when branches below match these positions, so reordering keys requires renumbering the
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date", "hour", "minute",
      "time_zone", "weekday")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "date")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "hour")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DeviceLocalTime").append(')')
    }

  /**
   * A local still null after the loop means its key never appeared, because an explicit JSON null
   * fails inside the loop.
   */
  override fun fromJson(reader: JsonReader): DeviceLocalTime {
    var hour: Int? = null
    var minute: Int? = null
    var date: String? = null
    var weekday: Int? = null
    var timeZone: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
        }
        1 -> {
          hour = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hour", "hour", reader)
        }
        2 -> {
          minute = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minute", "minute",
              reader)
        }
        3 -> {
          timeZone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeZone",
              "time_zone", reader)
        }
        4 -> {
          weekday = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weekday", "weekday",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in argument order and stop at the first failure, e.g. a body missing both hour
    // and time_zone reports only hour.
    return DeviceLocalTime(
        date = date ?: throw Util.missingProperty("date", "date", reader),
        hour = hour ?: throw Util.missingProperty("hour", "hour", reader),
        minute = minute ?: throw Util.missingProperty("minute", "minute", reader),
        timeZone = timeZone ?: throw Util.missingProperty("timeZone", "time_zone", reader),
        weekday = weekday ?: throw Util.missingProperty("weekday", "weekday", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeviceLocalTime?) {
    // A null value throws before anything is written and is never emitted as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("hour")
    intAdapter.toJson(writer, value_.hour)
    writer.name("minute")
    intAdapter.toJson(writer, value_.minute)
    writer.name("time_zone")
    stringAdapter.toJson(writer, value_.timeZone)
    writer.name("weekday")
    intAdapter.toJson(writer, value_.weekday)
    writer.endObject()
  }
}
