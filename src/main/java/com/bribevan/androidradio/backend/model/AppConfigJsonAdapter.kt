/*
 * Reads and writes AppConfig as an object with a required success flag and a required config
 * object. The nested object is handed to the Config adapter obtained from the same Moshi instance.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppConfigJsonAdapter(moshi: Moshi) : JsonAdapter<AppConfig>() {

    private val options: JsonReader.Options = JsonReader.Options.of("success", "config")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "success")

    private val configAdapter: JsonAdapter<Config> =
        moshi.adapter(Config::class.java, emptySet(), "config")

    override fun fromJson(reader: JsonReader): AppConfig {
        // Both values start null, so a value still null after the loop means its key never
        // appeared. Neither property has a default, so no mask is needed.
        var success: Boolean? = null
        var config: Config? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws unexpectedNull, which is a different error from the
                // missingProperty raised below for an absent key.
                0 -> success = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("success", "success", reader)
                1 -> config = configAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("config", "config", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"success":true} with no config key fails here with missingProperty for config.
        return AppConfig(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            config = config ?: throw Util.missingProperty("config", "config", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: AppConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("config")
        configAdapter.toJson(writer, value.config)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AppConfig)"
}
