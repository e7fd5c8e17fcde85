/*
 * Converts DeactivateAccountRequestBody to and from a two-key JSON object for Moshi; both values
 * are required strings, and unknown keys are skipped when reading.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeactivateAccountRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeactivateAccountRequestBody>() {
  /**
   * Positions 0 and 1 are the values the when branches in fromJson match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "device_token")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "deviceId")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("DeactivateAccountRequestBody")
          .append(')')
    }

  override fun fromJson(reader: JsonReader): DeactivateAccountRequestBody {
    var deviceId: String? = null
    var deviceToken: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
              "device_id", reader)
        }
        1 -> {
          deviceToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceToken",
              "device_token", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and fails here with missingProperty, while
    // an explicit JSON null has already failed in the loop with unexpectedNull.
    return DeactivateAccountRequestBody(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        deviceToken = deviceToken ?: throw Util.missingProperty("deviceToken", "device_token",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeactivateAccountRequestBody?) {
    // Only non-null bodies can be written; a null throws before any output.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("device_token")
    stringAdapter.toJson(writer, value_.deviceToken)
    writer.endObject()
  }
}
