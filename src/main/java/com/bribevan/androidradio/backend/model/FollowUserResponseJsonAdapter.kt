/*
 * Converts FollowUserResponse to and from a JSON object with the keys success and followers_count.
 * fromJson records in a bit mask which keys it has read. When both are present, it calls the
 * primary constructor directly. Otherwise it uses Kotlin's default-arguments constructor, found by
 * reflection and cached in constructorRef, so any missing field takes the class default.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FollowUserResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FollowUserResponse>() {
    /**
     * selectName maps success to 0, followers_count to 1 and any other key to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "followers_count")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "success")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "followersCount")

    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("FollowUserResponse").append(')') }

    @Volatile
    private var constructorRef: Constructor<FollowUserResponse>? = null

    public override fun fromJson(reader: JsonReader): FollowUserResponse {
        // These starting values are placeholders: the defaults constructor ignores any argument
        // whose mask bit is still set.
        var success: Boolean? = false
        var followersCount: String? = null
        // Each cleared bit marks a property read from JSON; set bits fall back to defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                        "success", reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    followersCount = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("followersCount","followers_count", reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing both bits gives 0xfffffffc. For example, if only success was read, the mask is
        // 0xfffffffe, so this branch is skipped and followersCount takes its default "0".
        return if (mask == 0xfffffffc.toInt()) {
            FollowUserResponse(
                success = success!!,
                followersCount = followersCount!!
            )
        } else {
            // The looked-up signature is the defaults constructor: the two properties, then an int
            // mask and a marker.
            val localConstructor = this.constructorRef ?:
            FollowUserResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
            // followersCount may be null here; its set mask bit makes the constructor use the
            // default instead.
            localConstructor.newInstance(
                success,
                followersCount,
                mask,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: FollowUserResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both keys are always written, even when they hold default values.
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("followers_count")
        stringAdapter.toJson(writer, value_.followersCount)
        writer.endObject()
    }
}
