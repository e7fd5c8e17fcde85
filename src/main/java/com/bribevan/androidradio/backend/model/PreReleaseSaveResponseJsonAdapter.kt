/*
 * Reads and writes PreReleaseSaveResponse as an object with "success" and "data" keys. fromJson
 * requires "data" and skips unknown keys. Bit 0 of a mask records whether "success" was read, so
 * the class default can apply when it is absent. toJson writes both keys in a fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreReleaseSaveResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PreReleaseSaveResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "success",
        "data"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")

    private val preReleaseAdapter: JsonAdapter<PreRelease> =
        moshi.adapter(PreRelease::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<PreReleaseSaveResponse>? =
        null

    override fun toString(): String {
        return "GeneratedJsonAdapter(PreReleaseSaveResponse)"
    }

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): PreReleaseSaveResponse {
        // Starts as false rather than null because the else branch passes it to a reflective
        // constructor whose first parameter is a primitive boolean, which cannot take null.
        var success: Boolean? = false
        var data: PreRelease? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "success",
                        "success",
                        reader
                    )
                    // Clears bit 0, the position of success in the constructor; 0xfffffffe is -1
                    // with that bit cleared.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                // Error messages name the property "data_" and the JSON key "data". A JSON null
                // here throws at once instead of waiting for the missing-property check.
                1 -> data =
                    preReleaseAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "data_",
                        "data",
                        reader
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // True only when "success" was read, so the plain constructor gets the parsed value;
        // success!! cannot fail because the variable is never set to null.
        if (mask0 == 0xfffffffe.toInt()) {
            return PreReleaseSaveResponse(
                success = success!!,
                data = data ?: throw Util.missingProperty("data_", "data", reader)
            )
        } else {
            // When "success" was absent, bit 0 stays set, and this default-arguments constructor
            // ignores the passed false and uses the declared default. The constructor is looked up
            // once and cached in constructorRef.
            val localConstructor: Constructor<PreReleaseSaveResponse> =
                this.constructorRef
                    ?: PreReleaseSaveResponse::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType,
                        PreRelease::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                success,
                data ?: throw Util.missingProperty("data_", "data", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PreReleaseSaveResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("data")
        preReleaseAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
