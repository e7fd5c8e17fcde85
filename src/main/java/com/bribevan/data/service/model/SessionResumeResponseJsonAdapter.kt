/*
 * Reads a JSON object into a SessionResumeResponse, decoding success with a boolean delegate and
 * msg, user_id and device_token with one shared nullable string delegate. Each key seen clears a
 * bit in a mask. If all four keys were present, the primary constructor is called. Otherwise a
 * cached synthetic constructor, found by reflection, gets the mask, so parameters for absent keys
 * take their declared defaults. Writing emits all four keys in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] converting between [SessionResumeResponse] and its JSON representation that is accepted/returned by the service.
 */
class SessionResumeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SessionResumeResponse>() {
    /**
     * Looked up on the first read that misses a key and reused afterwards; volatile publishes the
     * cached reference to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<SessionResumeResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "success",
        "msg",
        "user_id",
        "device_token",
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi
        .adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi
        .adapter(String::class.java, emptySet(), "msg")

    override fun toString(): String = "GeneratedJsonAdapter(SessionResumeResponse)"

    override fun fromJson(reader: JsonReader): SessionResumeResponse {
        // Starts as false rather than null so the reflective call can pass it as is. When success
        // is absent, bit 0 stays set and marks it for its default.
        var localSuccess: Boolean? = false
        var localMsg: String? = null
        var localUserId: String? = null
        var localDeviceToken: String? = null
        // Bits 0 to 3 stand for success, msg, user_id and device_token. An explicit JSON null for
        // a string key still clears its bit, so null is passed instead of the default.
        var localMask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    localSuccess = this.booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("success", "success", reader)
                    localMask = localMask and (1.inv())
                }

                1 -> {
                    localMsg = this.nullableStringAdapter.fromJson(reader)
                    localMask = localMask and (2.inv())
                }

                2 -> {
                    localUserId = this.nullableStringAdapter.fromJson(reader)
                    localMask = localMask and (4.inv())
                }

                3 -> {
                    localDeviceToken = this.nullableStringAdapter.fromJson(reader)
                    localMask = localMask and (8.inv())
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits (1+2+4+8=15) cleared. Example:
        // {"success":true,"msg":"ok"} leaves -1 & ~1 & ~2 = -4, so the reflective branch runs with
        // user_id and device_token still marked for defaults.
        if (localMask == -16) {
            // success!! holds here because a cleared bit 0 means a non-null boolean was read.
            return SessionResumeResponse(
                success = localSuccess!!,
                msg = localMsg,
                userId = localUserId,
                deviceToken = localDeviceToken,
            )
        } else {
            val localConstructor: Constructor<SessionResumeResponse> = this.constructorRef
                ?: SessionResumeResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter of the synthetic constructor, after the
            // mask.
            return localConstructor.newInstance(
                localSuccess,
                localMsg,
                localUserId,
                localDeviceToken,
                localMask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SessionResumeResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        this.booleanAdapter.toJson(writer, value_.success)
        writer.name("msg")
        this.nullableStringAdapter.toJson(writer, value_.msg)
        writer.name("user_id")
        this.nullableStringAdapter.toJson(writer, value_.userId)
        writer.name("device_token")
        this.nullableStringAdapter.toJson(writer, value_.deviceToken)
        writer.endObject()
    }
}
