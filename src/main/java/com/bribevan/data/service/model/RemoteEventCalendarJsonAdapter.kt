/*
 * Converts between a JSON object with required string keys month and date and RemoteEventCalendar.
 * Both keys must be present and non-null, or reading fails. Unknown keys are skipped. Because
 * neither field has a default, the constructor is called directly and no bit mask or reflection is
 * used.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoteEventCalendarJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RemoteEventCalendar>() {
  /**
   * The indexes returned by selectName follow this order: 0 is month and 1 is date.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("month", "date")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "month")

  override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("RemoteEventCalendar").append(')')
      }

  override fun fromJson(reader: JsonReader): RemoteEventCalendar {
    var month: String? = null
    var date: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value. A JSON null for either key throws right away,
      // before the object has been read to its end.
      when (reader.selectName(options)) {
        0 -> {
             // `month` is marked non-null but is null
            month = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("month", "month", reader)
        }

        1 -> {
             // `date` is marked non-null but is null
            date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
        }

        -1 -> {
             // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so missingProperty is thrown here after the
    // whole object has been read.
    return RemoteEventCalendar(
         // `month` is marked non-null but is null
         month ?: throw Util.missingProperty("month", "month", reader),
         // `date` is marked non-null but is null
         date ?: throw Util.missingProperty("date", "date", reader),
    )
  }

  /**
   * Both fields are written in a fixed order, month then date. A null value throws, so callers
   * that need to write nullable values must wrap the adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: RemoteEventCalendar?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("month")
    stringAdapter.toJson(writer, value_.month)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.endObject()
  }
}
