/*
 * Converts between JSON objects and SubscriptionManageResponse values using Moshi, mapping JSON
 * names such as button1_text, text1 and bottom_text onto the Kotlin properties. fromJson reads
 * fields in any order and records in a bit mask whether subscription and bottom_text were seen.
 * When both were seen it calls the primary constructor; otherwise it calls a defaults constructor
 * that is found by reflection and cached in constructorRef. toJson writes all six fields back
 * under the same JSON names in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionManageResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionManageResponse>() {

    @Volatile
    private var constructorRef: Constructor<SubscriptionManageResponse>? = null

    /**
     * Each name's position here is the index selectName returns in fromJson, so reordering this
     * list means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "subscription",
        "button1_text",
        "link",
        "text1",
        "image",
        "bottom_text"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "subscription"
    )

    /**
     * Used only for bottom_text, the one field where a JSON null is accepted instead of raising
     * unexpectedNull.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "bottomText"
    )

    override fun fromJson(reader: JsonReader): SubscriptionManageResponse {
        reader.beginObject()
        var subscription: String? = null
        var buttonText: String? = null
        var link: String? = null
        var text: String? = null
        var image: String? = null
        var bottomText: String? = null
        // Starts with every bit set, and a branch clears the bit at its parameter's position when
        // that field is read. A bit still set tells the defaults constructor to use that
        // parameter's default.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    subscription = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subscription", "subscription", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    buttonText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "buttonText",
                        "button1_text",
                        reader
                    )
                }
                2 -> link = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("link", "link", reader)
                3 -> text = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("text", "text1", reader)
                4 -> image = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("image", "image", reader)
                5 -> {
                    bottomText = nullableStringAdapter.fromJson(reader)
                    // Clears bit 5 even when the value is JSON null, so an explicit null is kept
                    // as null rather than replaced by the default.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffde is -1 with bits 0 and 5 cleared. For example, a body with subscription but no
        // bottom_text leaves mask0 at -2, which fails this test and goes to the reflective branch.
        if (mask0 == 0xffffffde.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SubscriptionManageResponse(
                subscription = subscription!!,
                buttonText = buttonText ?: throw Util.missingProperty(
                    "buttonText",
                    "button1_text",
                    reader
                ),
                link = link ?: throw Util.missingProperty("link", "link", reader),
                text = text ?: throw Util.missingProperty("text", "text1", reader),
                image = image ?: throw Util.missingProperty("image", "image", reader),
                bottomText = bottomText
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<SubscriptionManageResponse> = this.constructorRef
                ?: SubscriptionManageResponse::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The required fields are checked first, but subscription may still be null here when
            // it was absent; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                subscription,
                buttonText ?: throw Util.missingProperty("buttonText", "button1_text", reader),
                link ?: throw Util.missingProperty("link", "link", reader),
                text ?: throw Util.missingProperty("text", "text1", reader),
                image ?: throw Util.missingProperty("image", "image", reader),
                bottomText,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property, including a null bottomText through the nullable adapter; a null
     * value itself is rejected rather than written.
     */
    override fun toJson(writer: JsonWriter, value_: SubscriptionManageResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscription")
        stringAdapter.toJson(writer, value_.subscription)
        writer.name("button1_text")
        stringAdapter.toJson(writer, value_.buttonText)
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("text1")
        stringAdapter.toJson(writer, value_.text)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.name("bottom_text")
        nullableStringAdapter.toJson(writer, value_.bottomText)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("SubscriptionManageResponse").append(')')
    }
}
