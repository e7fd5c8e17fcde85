/*
 * Converts a purchase response to and from a JSON object with the keys success, subscription and
 * allow_sync. fromJson requires success and passes subscription and allowSync straight to the
 * constructor, so absent keys become null rather than any class default. toJson writes the three
 * keys in the same order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InAppPurchaseResponseJsonAdapter(moshi: Moshi) : JsonAdapter<InAppPurchaseResponse>() {
    /**
     * Positions in this list are the indices matched by the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "subscription",
        "allow_sync")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "subscription")

    /**
     * Uses the boxed Boolean type, so a JSON null for allow_sync reads as null instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "allowSync")

    override fun toString(): String = "GeneratedJsonAdapter(InAppPurchaseResponse)"

    override fun fromJson(reader: JsonReader): InAppPurchaseResponse {
        var success: Boolean? = null
        var subscription: String? = null
        var allowSync: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // success must be present and non-null: an explicit null throws unexpectedNull
                // here, and a missing key throws missingProperty when the object is built.
                0 -> success = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("success", "success", reader)
                // An explicit null and a missing key both leave subscription null.
                1 -> subscription = nullableStringAdapter.fromJson(reader)
                2 -> allowSync = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No defaults mask is needed, because every argument is passed explicitly.
        return InAppPurchaseResponse(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            subscription = subscription,
            allowSync = allowSync
        )
    }

    override fun toJson(writer: JsonWriter, value: InAppPurchaseResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("subscription")
        nullableStringAdapter.toJson(writer, value.subscription)
        writer.name("allow_sync")
        nullableBooleanAdapter.toJson(writer, value.allowSync)
        writer.endObject()
    }
}
