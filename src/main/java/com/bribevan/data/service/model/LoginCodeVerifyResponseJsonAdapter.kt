/*
 * Converts LoginCodeVerifyResponse to and from JSON with the keys success, msg, user_id and
 * device_token. fromJson keeps a bit mask of which keys it has read. When all four were present,
 * it calls the ordinary constructor. Otherwise it calls, through reflection, the constructor that
 * also takes the mask and a marker, so Kotlin can substitute the class's declared defaults for the
 * properties that were absent. That constructor is looked up at most once per thread race and
 * cached in a volatile field shared by later calls. toJson writes all four keys in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginCodeVerifyResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginCodeVerifyResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "msg", "user_id", "device_token")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "msg")
    /**
     * Volatile so a constructor cached by one thread is visible to others. Threads that race here
     * may each look it up, which only repeats the same reflection call.
     */
    @Volatile private var constructorRef: Constructor<LoginCodeVerifyResponse>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("LoginCodeVerifyResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): LoginCodeVerifyResponse {
        // This false is passed along even when the key is absent. In that case the mask bit for
        // success stays set, so the defaults constructor uses the class default instead of this
        // value.
        var success = false
        var msg: String? = null
        var userId: String? = null
        var deviceToken: String? = null
        // Each property read clears its bit; set bits mark properties left to their defaults.
        var mutableMask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for success throws, although leaving the key out
                    // entirely is allowed.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                    mutableMask = mutableMask and 0x00000001.inv()
                }
                1 -> {
                    // A JSON null is kept as null and still clears the bit. An explicit null
                    // therefore overrides any default the class declares for msg.
                    msg = nullableStringAdapter.fromJson(reader)
                    mutableMask = mutableMask and 0x00000002.inv()
                }
                2 -> {
                    userId = nullableStringAdapter.fromJson(reader)
                    mutableMask = mutableMask and 0x00000004.inv()
                }
                3 -> {
                    deviceToken = nullableStringAdapter.fromJson(reader)
                    mutableMask = mutableMask and 0x00000008.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
                else -> Unit
            }
        }
        reader.endObject()
        // -1 with its low four bits cleared is -16, which happens only when all four keys were
        // read. For example, if only success and msg arrive, the mask is -1 & ~1 & ~2 = -4, and
        // the bits for user_id and device_token stay set, so the code takes the defaults path
        // below.
        if (mutableMask == -16) {
            return LoginCodeVerifyResponse(success, msg, userId, deviceToken)
        }
        // Some properties were absent: use the synthetic defaults constructor.
        val localConstructor = constructorRef ?: LoginCodeVerifyResponse::class.java.getDeclaredConstructor(
            Boolean::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // The mask tells this constructor which arguments to replace with defaults. The trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(success, msg, userId, deviceToken, mutableMask, null)
    }

    override fun toJson(writer: JsonWriter, value_: LoginCodeVerifyResponse?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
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
}
