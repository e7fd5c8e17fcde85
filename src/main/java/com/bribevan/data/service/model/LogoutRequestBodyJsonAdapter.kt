/*
 * Reads and writes LogoutRequestBody as a JSON object with one required device_id string. fromJson
 * skips unknown keys, keeps the last device_id if the key repeats, and fails if the value is null
 * or the key is missing; toJson writes just that key.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LogoutRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<LogoutRequestBody>() {

    private val options: JsonReader.Options = JsonReader.Options.of("device_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "deviceId",
    )

    override fun fromJson(reader: JsonReader): LogoutRequestBody {
        var deviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null value fails here with unexpectedNull, before the missing-key check
                // below.
                0 -> deviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LogoutRequestBody(
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: LogoutRequestBody?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LogoutRequestBody)"
}
