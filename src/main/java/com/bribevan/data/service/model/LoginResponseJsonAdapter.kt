/*
 * Converts LoginResponse to and from a JSON object with keys success, msg, user_id and
 * device_token, using a Boolean adapter for success and a nullable String adapter for the rest.
 * fromJson records in a bit mask which keys appeared, then builds the object through the primary
 * constructor or a reflective defaults constructor cached in constructorRef.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginResponse>() {

    /**
     * selectName returns the position in this list, so the branch numbers in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("success", "msg", "user_id", "device_token")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(), "success",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "msg",
    )

    @Volatile
    private var constructorRef: Constructor<LoginResponse>? = null

    override fun fromJson(reader: JsonReader): LoginResponse {
        // false is only a placeholder; if the key is absent its mask bit stays set and the
        // constructor default applies.
        var success: Boolean? = false
        var msg: String? = null
        var userId: String? = null
        var deviceToken: String? = null
        // One bit per field, cleared once the field has been read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is rejected; a repeated key overwrites the earlier value.
                    success = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("success", "success", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    msg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    userId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    deviceToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown name — skip its value to stay forward-compatible.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four fields present: call the primary constructor directly.
        if (mask0 == -16) {
            return LoginResponse(
                success = success!!,
                msg = msg,
                userId = userId,
                deviceToken = deviceToken,
            )
        }
        // Otherwise use the synthetic defaults constructor so missing fields get their default values.
        val localConstructor: Constructor<LoginResponse> = this.constructorRef
            ?: LoginResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Set bits mark parameters left to defaults: JSON with only success gives mask0 = -2, so
        // msg, userId and deviceToken take defaults; the trailing null fills the marker parameter.
        return localConstructor.newInstance(success, msg, userId, deviceToken, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: LoginResponse?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("msg")
        nullableStringAdapter.toJson(writer, value_.msg)
        writer.name("user_id")
        nullableStringAdapter.toJson(writer, value_.userId)
        writer.name("device_token")
        nullableStringAdapter.toJson(writer, value_.deviceToken)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LoginResponse)"
}
