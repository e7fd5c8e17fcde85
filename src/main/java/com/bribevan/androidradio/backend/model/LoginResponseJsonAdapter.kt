/*
 * Converts LoginResponse to and from JSON with the keys success, msg and user_id. fromJson matches
 * each name against options, hands its value to booleanAdapter or nullableStringAdapter, and skips
 * unknown names. mask0 records which optional fields appeared and so chooses between the plain
 * constructor and the defaults-filling constructor. That second constructor is found by reflection
 * once and cached in constructorRef. toJson writes all three names in a fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginResponse>() {

    /**
     * The order here sets the indices that selectName returns: 0 for success, 1 for msg and 2 for
     * user_id.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("success",
            "msg",
            "user_id")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "msg")

    override fun toString(): String {
        return "GeneratedJsonAdapter(LoginResponse)"
    }

    /**
     * Volatile lets a constructor cached by one thread be seen by others; threads that race both
     * store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LoginResponse>? = null

    override fun fromJson(reader: JsonReader): LoginResponse? {
        return when {
            else -> {
                reader.beginObject()
                var success: Boolean? = null
                var msg: String? = null
                var userId: String? = null
                // A cleared bit marks a parameter that was read and must not take its default
                var mask0 = -1
                while (reader.hasNext()) {
                    when (reader.selectName(options)) {
                        // A JSON null for success is rejected here, because the field is a
                        // non-null Boolean.
                        0 -> {
                            success = booleanAdapter.fromJson(reader)
                            if (success == null) {
                                throw Util.unexpectedNull("success",
                                    "success", reader)
                            }
                        }
                        1 -> {
                            msg = nullableStringAdapter.fromJson(reader)
                            mask0 = mask0 and 0x00000002.inv()
                        }
                        2 -> {
                            userId = nullableStringAdapter.fromJson(reader)
                            mask0 = mask0 and 0x00000004.inv()
                        }
                        -1 -> {
                            // Unknown name, skip it.
                            reader.skipName()
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()

                // Clearing 0x2 and 0x4 from -1 gives 0xfffffff9, so this branch runs only when
                // both msg and user_id were present and no defaults are needed.
                if (mask0 == 0xfffffff9.toInt()) {
                    LoginResponse(success ?: throw Util.missingProperty("success", "success", reader), msg, userId)
                } else {
                    // Example: {"success":true} leaves mask0 at -1, so this constructor gets the
                    // mask and fills msg and userId with their null defaults.
                    kotlin.run {
                        @Suppress("UNCHECKED_CAST")
                        val localConstructor: Constructor<LoginResponse> =
                            this.constructorRef ?:
                            LoginResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
                        // A missing success key fails here, because success has no default.
                        localConstructor.newInstance(success ?:
                                throw Util.missingProperty("success", "success", reader),
                            msg,
                            userId,
                            mask0,
                            null)
                    }
                }
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: LoginResponse?) {
        when {
            // A null value throws; nullSafe() is needed to write nullable values.
            value_===null -> {
                throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            else -> {
                writer.beginObject()
                writer.name("success")
                booleanAdapter.toJson(writer, value_.success)
                writer.name("msg")
                nullableStringAdapter.toJson(writer, value_.msg)
                writer.name("user_id")
                nullableStringAdapter.toJson(writer, value_.userId)
                writer.endObject()
            }
        }
    }
}
