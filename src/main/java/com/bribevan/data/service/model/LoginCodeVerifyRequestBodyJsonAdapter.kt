/*
 * Maps LoginCodeVerifyRequestBody to and from a JSON object with three required strings: email,
 * code and device_id. One shared String adapter parses and writes all three. fromJson collects the
 * fields in whatever order they arrive and skips unknown keys. It builds the body only once the
 * object has closed, throwing if any field was null or absent. toJson writes the three keys in a
 * fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginCodeVerifyRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<LoginCodeVerifyRequestBody>() {
    /**
     * selectName returns 0, 1 or 2 by position in this list, and the when branches below depend on
     * it. Reordering the names would route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "code", "device_id")
    /**
     * This single String adapter serves code and device_id as well, even though it was looked up
     * with the "email" name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("LoginCodeVerifyRequestBody").append(')')
    }

    override fun fromJson(reader: JsonReader): LoginCodeVerifyRequestBody {
        var email: String? = null
        var code: String? = null
        var deviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                // The property is called deviceId while the key is device_id. Both names go into
                // the error so the message can point at either.
                2 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
                else -> Unit
            }
        }
        reader.endObject()
        // Absent fields are checked in argument order. A body lacking both code and device_id
        // therefore reports code, the first one missing.
        return LoginCodeVerifyRequestBody(
            email ?: throw Util.missingProperty("email", "email", reader),
            code ?: throw Util.missingProperty("code", "code", reader),
            deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginCodeVerifyRequestBody?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }
}
