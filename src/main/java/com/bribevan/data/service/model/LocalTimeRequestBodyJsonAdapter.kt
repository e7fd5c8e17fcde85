/*
 * Converts LocalTimeRequestBody to and from a JSON object with the keys "local_time" and
 * "audio_output". Each value is handed to a Moshi adapter that is looked up once in the
 * constructor for that property's type. fromJson reads the keys in any order into local variables
 * and skips unknown keys. It builds the body only after the object closes, so a null or missing
 * local_time throws, while audio_output may be null or absent. toJson writes both keys in a fixed
 * order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocalTimeRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<LocalTimeRequestBody>() {
    /**
     * Index order must match the when branches: selectName returns 0 for "local_time", 1 for
     * "audio_output" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("local_time", "audio_output")
    private val deviceLocalTimeAdapter: JsonAdapter<DeviceLocalTime> =
        moshi.adapter(DeviceLocalTime::class.java, emptySet(), "localTime")
    private val nullableAudioOutputAdapter: JsonAdapter<AudioOutput?> =
        moshi.adapter(AudioOutput::class.java, emptySet(), "audioOutput")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("LocalTimeRequestBody").append(')')
    }

    override fun fromJson(reader: JsonReader): LocalTimeRequestBody {
        var localTime: DeviceLocalTime? = null
        var audioOutput: AudioOutput? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here at once, while an absent key throws missingProperty
                // after the object ends, so the two failures stay distinct. If the key repeats,
                // the last value wins.
                0 -> localTime = deviceLocalTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localTime", "local_time", reader)
                // There is no null check, because the body takes a nullable audio_output. A null
                // value or a missing key both leave it null.
                1 -> audioOutput = nullableAudioOutputAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
                else -> Unit
            }
        }
        reader.endObject()
        return LocalTimeRequestBody(localTime ?: throw Util.missingProperty("localTime", "local_time", reader), audioOutput)
    }

    override fun toJson(writer: JsonWriter, value_: LocalTimeRequestBody?) {
        // The adapter cannot write a null body itself. Callers needing that must wrap it with
        // nullSafe.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("local_time")
        deviceLocalTimeAdapter.toJson(writer, value_.localTime)
        writer.name("audio_output")
        nullableAudioOutputAdapter.toJson(writer, value_.audioOutput)
        writer.endObject()
    }
}
