/*
 * Reads a JSON object into a SignupEmailCheckResponse, clearing a mask bit for each of success,
 * email and msg that appears. With all three present, the primary constructor runs directly.
 * Otherwise a cached synthetic constructor, found by reflection, receives the mask and substitutes
 * declared defaults for absent keys. Writing emits all three keys in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] converting between [SignupEmailCheckResponse] and its JSON representation that is accepted/returned by the service.
 */
class SignupEmailCheckResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SignupEmailCheckResponse>() {
    /**
     * Set on the first read that misses a key; later reads reuse it.
     */
    @Volatile
    private var constructorRef: Constructor<SignupEmailCheckResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("success", "email", "msg")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String = "GeneratedJsonAdapter(SignupEmailCheckResponse)"

    override fun fromJson(reader: JsonReader): SignupEmailCheckResponse {
        // false is only a placeholder for the reflective call. When success is absent, bit 0
        // remains set and marks it for its default.
        var localSuccess: Boolean? = false
        var localEmail: String? = null
        var localMsg: String? = null
        var localMask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localSuccess = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "success",
                            "success",
                            reader,
                        )
                    // -2, -3 and -5 equal ~1, ~2 and ~4, clearing bits 0, 1 and 2 for success,
                    // email and msg.
                    localMask = localMask and -2
                }

                1 -> {
                    // A JSON null still clears bit 1, so an explicit null is passed instead of any
                    // default.
                    localEmail = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and -3
                }

                2 -> {
                    localMsg = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and -5
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -8 is -1 with bits 0 to 2 (sum 7) cleared. Example: {"success":false} gives -1 & -2 =
        // -2, so the reflective branch runs with email and msg marked for defaults.
        return if (localMask == -8) {
            SignupEmailCheckResponse(
                success = localSuccess!!,
                email = localEmail,
                msg = localMsg,
            )
        } else {
            val localConstructor: Constructor<SignupEmailCheckResponse> =
                constructorRef ?: SignupEmailCheckResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // The arguments follow the synthetic constructor's order: the three values, the mask,
            // then null for the marker parameter.
            localConstructor.newInstance(
                localSuccess,
                localEmail,
                localMsg,
                localMask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SignupEmailCheckResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null email or msg values go through the nullable delegate; whether they appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("msg")
        nullableStringAdapter.toJson(writer, value_.msg)
        writer.endObject()
    }
}
