/*
 * Converts between JSON objects and RegisterTokenRequest with Moshi. The JSON key "id" carries the
 * token and "user_agent" the user agent, and both are required, while "lat" and "long" may be null
 * or absent. fromJson reads the values into locals and then builds the object in one of two ways:
 * the plain constructor when both optional keys were present, or a cached reflective constructor
 * that takes a bit mask of the missing ones. toJson writes the four keys back in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @see RegisterTokenRequest
 */
@OptIn(ExperimentalStdlibApi::class)
@Suppress("unused")
class RegisterTokenRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RegisterTokenRequest>() {

    /**
     * selectName returns the position of a matched key in this list, so this order fixes the
     * branch numbers 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "user_agent", "lat", "long")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "token",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "lat",
    )

    /**
     * Looked up on first need and then kept; volatile so other threads see the stored value, and
     * two racing threads at worst repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RegisterTokenRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RegisterTokenRequest)"

    override fun fromJson(reader: JsonReader): RegisterTokenRequest {
        // Every bit starts set. Bit 2 is cleared when "lat" is read and bit 3 when "long" is read,
        // so a bit still set marks a key the JSON left out.
        var mask: Int = -1
        var token: String? = null
        var userAgent: String? = null
        var lat: String? = null
        var long: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null fails here with unexpectedNull, while a key that never
                    // appears is reported later by missingProperty; a repeated key keeps its last
                    // value.
                    token = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("token", "id", reader)
                }

                1 -> {
                    userAgent = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userAgent", "user_agent", reader)
                }

                2 -> {
                    lat = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is JSON null, so an explicit
                    // null stays null instead of taking a default.
                    mask = mask and 0x00000004.inv()
                }

                3 -> {
                    long = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
            }
        }

        reader.endObject()
        // -1 & ~4 & ~8 = -13, so this holds only when both optional keys appeared; with only "lat"
        // present the mask is -5 and the reflective path below is taken.
        if (mask == -13) {
            return RegisterTokenRequest(
                token = token ?: throw Util.missingProperty("token", "id", reader),
                userAgent = userAgent
                    ?: throw Util.missingProperty("userAgent", "user_agent", reader),
                lat = lat,
                long = long,
            )
        }

        var constructor = this.constructorRef
        if (constructor == null) {
            // Kotlin's default-arguments constructor takes the four values, then the mask, then a
            // marker, and gives each parameter whose bit is still set its declared default.
            constructor = RegisterTokenRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
        }

        return constructor!!.newInstance(
            token ?: throw Util.missingProperty("token", "id", reader),
            userAgent ?: throw Util.missingProperty("userAgent", "user_agent", reader),
            lat,
            long,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegisterTokenRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.token)
        writer.name("user_agent")
        stringAdapter.toJson(writer, value_.userAgent)
        // Whether a null lat or long is written as JSON null or dropped with its key depends on
        // the writer's serializeNulls setting.
        writer.name("lat")
        nullableStringAdapter.toJson(writer, value_.lat)
        writer.name("long")
        nullableStringAdapter.toJson(writer, value_.long)
        writer.endObject()
    }
}
