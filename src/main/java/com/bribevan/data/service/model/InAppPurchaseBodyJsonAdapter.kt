/*
 * Converts an in-app purchase body to and from a JSON object keyed token, product_id, order_id and
 * purchase. fromJson gathers each field into a local and requires the three strings. It then
 * builds the object through the primary constructor when purchase was present, or otherwise
 * through a cached reflective constructor that applies purchase's default. toJson writes all four
 * keys in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InAppPurchaseBodyJsonAdapter(moshi: Moshi) : JsonAdapter<InAppPurchaseBody>() {
    /**
     * The order of these names fixes the indices that selectName returns below, so reordering them
     * would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "product_id", "order_id",
        "purchase")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "token")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "purchase")

    /**
     * Cached after the first reflective lookup; volatile so that a stored reference is visible to
     * other threads.
     */
    @Volatile
    private var constructorRef: Constructor<InAppPurchaseBody>? = null

    override fun toString(): String = "GeneratedJsonAdapter(InAppPurchaseBody)"

    override fun fromJson(reader: JsonReader): InAppPurchaseBody {
        var token: String? = null
        var productId: String? = null
        var orderId: String? = null
        var purchase: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names return -1 and are skipped together with their values; a repeated known
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here, whereas a key that is absent fails later with
                // missingProperty.
                0 -> token = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("token", "token", reader)
                1 -> productId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("productId", "product_id", reader)
                2 -> orderId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("orderId", "order_id", reader)
                3 -> {
                    purchase = nullableIntAdapter.fromJson(reader)
                    // Clears bit 3, the fourth constructor parameter, so purchase counts as
                    // supplied even when its value is null.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // True only when purchase was read; a body without "purchase" leaves mask0 at -1 and takes
        // the reflective path instead.
        if (mask0 == 0xfffffff7.toInt()) {
            return InAppPurchaseBody(
                token = token ?: throw Util.missingProperty("token", "token", reader),
                productId = productId ?: throw Util.missingProperty("productId", "product_id",
                    reader),
                orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
                purchase = purchase
            )
        } else {
            // The trailing int mask and marker match Kotlin's default-arguments constructor, which
            // uses the declared default for every parameter whose bit is still set.
            val localConstructorRef = this.constructorRef ?:
                    InAppPurchaseBody::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, Int::class.javaObjectType,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructorRef.newInstance(token ?: throw Util.missingProperty("token",
                    "token", reader),
                    productId ?: throw Util.missingProperty("productId", "product_id", reader),
                    orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
                    purchase,
                    mask0, /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value: InAppPurchaseBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("product_id")
        stringAdapter.toJson(writer, value.productId)
        writer.name("order_id")
        stringAdapter.toJson(writer, value.orderId)
        writer.name("purchase")
        nullableIntAdapter.toJson(writer, value.purchase)
        writer.endObject()
    }
}
