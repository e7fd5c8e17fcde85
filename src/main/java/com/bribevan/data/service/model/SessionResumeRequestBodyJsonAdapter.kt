/*
 * Reads a JSON object with device_id and device_token into a SessionResumeRequestBody and writes
 * it back under the same keys. Both values are required strings, so no mask or reflective
 * constructor is needed. A missing key or a JSON null raises an error naming the Kotlin property
 * and its JSON key.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] converting between [SessionResumeRequestBody] and its JSON representation that is accepted/returned by the service.
 */
class SessionResumeRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<SessionResumeRequestBody>() {
    /**
     * selectName returns 0 for device_id and 1 for device_token, matching the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "device_token")
    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "deviceId")

    override fun toString(): String = "GeneratedJsonAdapter(SessionResumeRequestBody)"

    override fun fromJson(reader: JsonReader): SessionResumeRequestBody {
        var localDeviceId: String? = null
        var localDeviceToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and unknown keys are skipped along with
            // their values.
            when (reader.selectName(this.options)) {
                0 -> localDeviceId = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                1 -> localDeviceToken = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceToken", "device_token", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked only after endObject, so a key is reported missing only once the whole object
        // has been read.
        return SessionResumeRequestBody(
            deviceId = localDeviceId
                ?: throw Util.missingProperty("deviceId", "device_id", reader),
            deviceToken = localDeviceToken
                ?: throw Util.missingProperty("deviceToken", "device_token", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SessionResumeRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_id")
        this.stringAdapter.toJson(writer, value_.deviceId)
        writer.name("device_token")
        this.stringAdapter.toJson(writer, value_.deviceToken)
        writer.endObject()
    }
}
