/*
 * Converts a join-playlist response to and from a JSON object keyed id, type, subtype, success and
 * msg, with msg stored in the message property. fromJson reads the three strings as plain nullable
 * values but tracks success and msg in a defaults mask. When either of those keys is missing, it
 * builds the object through a cached reflective constructor that applies the class's defaults.
 * toJson writes all five keys in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JoinPlaylistResponseJsonAdapter(moshi: Moshi) : JsonAdapter<JoinPlaylistResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "subtype", "success",
        "msg")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "success")

    /**
     * Holds the defaults-aware constructor after its first lookup and reuses it across calls.
     */
    @Volatile
    private var constructorRef: Constructor<JoinPlaylistResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(JoinPlaylistResponse)"

    override fun fromJson(reader: JsonReader): JoinPlaylistResponse {
        var id: String? = null
        var type: String? = null
        var subtype: String? = null
        // Starts at false, but only the mask decides whether this value or the class default
        // reaches the object.
        var success: Boolean? = false
        var msg: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> subtype = nullableStringAdapter.fromJson(reader)
                3 -> {
                    // success may be left out as a key, but it may not be an explicit null.
                    success = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("success", "success", reader)
                    // Bit 3 marks success and bit 4, cleared below, marks msg, matching their
                    // fourth and fifth constructor positions.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    msg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // Holds when both bits 3 and 4 are cleared, meaning both keys were seen, so success is
        // non-null for the force-unwrap. For example, a body with msg but no success leaves mask0
        // at 0xffffffef, which fails this check and uses the reflective constructor.
        return if (mask0 == 0xffffffe7.toInt()) {
            JoinPlaylistResponse(
                id = id,
                type = type,
                subtype = subtype,
                success = success!!,
                message = msg
            )
        } else {
            val localConstructorRef = this.constructorRef ?:
                    JoinPlaylistResponse::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructorRef.newInstance(
                id,
                type,
                subtype,
                success,
                msg,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: JoinPlaylistResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("subtype")
        nullableStringAdapter.toJson(writer, value.subtype)
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("msg")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
