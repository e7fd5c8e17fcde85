/*
 * Converts AppConfig to and from a JSON object with a required boolean success and a required
 * nested config object. fromJson reads the keys in any order, skips unknown ones, and hands the
 * config value to the adapter Moshi supplies for Config. toJson writes both keys in that order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [AppConfig].
 */
@Suppress("DEPRECATION")
class AppConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppConfig>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "success",
        "config",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")
    /**
     * Whatever the Config adapter throws on a malformed nested object passes straight out of
     * fromJson.
     */
    private val configAdapter: JsonAdapter<Config> = moshi.adapter(Config::class.java, emptySet(), "config")

    override fun toString(): String = "GeneratedJsonAdapter(AppConfig)"

    override fun fromJson(reader: JsonReader): AppConfig {
        var success: Boolean? = null
        var config: Config? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> success = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("success", "success", reader)
                // A JSON null for either key throws unexpectedNull at once, before the remaining
                // keys are read.
                1 -> config = configAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("config", "config", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An absent key leaves its local null, so for example {"success":true} throws
        // missingProperty for config.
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
}
