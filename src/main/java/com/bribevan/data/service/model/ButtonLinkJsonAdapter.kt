/*
 * Converts ButtonLink to and from JSON objects keyed type and link. type is required and non-null.
 * link may be null or absent, and mask0 records whether it appeared: an absent link takes its
 * constructor default, while an explicit JSON null stays null. The plain constructor is used when
 * link appeared; otherwise fromJson uses a cached defaults constructor found by reflection.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ButtonLinkJsonAdapter(moshi: Moshi) : JsonAdapter<ButtonLink>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "link")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Typed to allow null, which is why the link branch below has no null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "link")

    @Volatile
    private var constructorRef: Constructor<ButtonLink>? = null

    override fun toString(): String {
        // 32 is the exact length of GeneratedJsonAdapter(ButtonLink).
        val builder = StringBuilder(32)
        builder.append("GeneratedJsonAdapter").append("(").append("ButtonLink").append(")")
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): ButtonLink? {

        var type: String? = null
        var link: String? = null
        // -1 means link has not been seen; reading link sets it to -3, which is -1 with bit 1
        // cleared, bit 1 being link's position.
        var mask0 = -1
        reader.beginObject()

        while (true) {
            while (reader.hasNext()) {
                when (reader.selectName(this.options)) {
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }
                    0 -> {
                        type = this.stringAdapter.fromJson(reader)
                        if (type == null) {
                            throw Util.unexpectedNull("type", "type", reader)
                        }
                    }
                    1 -> {
                        link = this.nullableStringAdapter.fromJson(reader)
                        // Set even when the value read is null, so an explicit null wins over the
                        // default.
                        mask0 = -3
                    }
                }
            }

            reader.endObject()
            // link was present, so only type needs checking before the plain constructor call.
            if (mask0 == -3) {
                return if (type == null) {
                    throw Util.missingProperty("type", "type", reader)
                } else {
                    ButtonLink(type, link)
                }
            } else {
                var constructor = constructorRef
                if (constructor == null) {
                    constructor =
                            ButtonLink::class.java.getDeclaredConstructor(
                                    String::class.java,
                                    String::class.java,
                                    Int::class.javaPrimitiveType,
                                    Util.DEFAULT_CONSTRUCTOR_MARKER
                            )
                    constructorRef = constructor
                }

                return if (type == null) {
                    throw Util.missingProperty("type", "type", reader)
                } else {
                    // mask0 is still -1 here, so bit 1 makes the constructor use link's default
                    // instead of the null link passed in; the trailing null fills the marker
                    // parameter.
                    constructor!!.newInstance(
                            type,
                            link,
                            mask0,
                            null
                    )
                }
            }
        }

    }

    override fun toJson(writer: JsonWriter, value_: ButtonLink?) {
        // Null input is refused; callers that need JSON null wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("type")
            stringAdapter.toJson(writer, value_.type)
            writer.name("link")
            nullableStringAdapter.toJson(writer, value_.link)
            writer.endObject()
        }
    }
}
