/*
 * Maps LoginRequestBody to and from JSON where the property names differ from the keys. email is
 * sent as login_email, password as login_password, and deviceId as device_id. All three are
 * required strings handled by one shared String adapter. fromJson accepts them in any order, skips
 * unknown keys, and throws if any is null or missing. toJson writes them in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<LoginRequestBody>() {
    /**
     * selectName returns each name's position in this list, and the when branches below match on
     * those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("login_email", "login_password", "device_id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("LoginRequestBody").append(')')
    }

    override fun fromJson(reader: JsonReader): LoginRequestBody {
        var email: String? = null
        var password: String? = null
        var deviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors receive both the property name and the JSON key because they differ here.
                // A null login_email is reported against email and login_email together.
                0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "login_email", reader)
                1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "login_password", reader)
                2 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
                else -> Unit
            }
        }
        reader.endObject()
        // The first absent key, checked in the order email, password, deviceId, decides which
        // missingProperty error is thrown.
        return LoginRequestBody(
            email ?: throw Util.missingProperty("email", "login_email", reader),
            password ?: throw Util.missingProperty("password", "login_password", reader),
            deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginRequestBody?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // The keys written here must stay identical to those in options, or a value this adapter
        // writes could not be read back by fromJson.
        writer.name("login_email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("login_password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }
}
