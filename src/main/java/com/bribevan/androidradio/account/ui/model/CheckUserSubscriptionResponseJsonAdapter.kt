/*
 * Converts subscription check replies between JSON objects and CheckUserSubscriptionResponse using
 * Moshi. fromJson matches each key against a fixed option list, reads its value with a string or
 * boolean adapter, and records in a bit mask which properties were read. If every property was
 * read, it calls the normal constructor. Otherwise it passes the mask to the defaults constructor,
 * which is found by reflection once and then cached. toJson writes all four keys back in a fixed
 * order.
 */
package com.bribevan.androidradio.account.ui.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckUserSubscriptionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckUserSubscriptionResponse>() {
    /**
     * The indexes 0 to 3 returned by selectName follow this order and choose the branch in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subscription",
        "last_ir", "allow_sync", "allow_sync_new_items")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "subscription")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "lastIr")

    @Volatile
    private var constructorRef: Constructor<CheckUserSubscriptionResponse>? = null

    override fun fromJson(reader: JsonReader): CheckUserSubscriptionResponse {
        var result: CheckUserSubscriptionResponse? = null
        var subscription: String? = null
        var lastIr = false
        var allowSync = false
        var allowSyncNewItems = false
        // Each bit that stays set marks a property left to its default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    subscription = nullableStringAdapter.fromJson(reader)
                    // This clears bit 0 even for an explicit JSON null, so a null subscription
                    // counts as supplied.
                    mask = mask and 1.inv()
                    continue
                }
                1 -> {
                    // The boolean fields reject JSON null with an error naming both the property
                    // and the JSON key.
                    lastIr = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastIr",
                        "last_ir", reader)
                    mask = mask and 2.inv()
                    continue
                }
                2 -> {
                    allowSync = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowSync",
                            "allow_sync", reader)
                    mask = mask and 4.inv()
                    continue
                }
                3 -> {
                    allowSyncNewItems = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowSyncNewItems",
                        "allow_sync_new_items", reader)
                    mask = mask and 8.inv()
                    continue
                }
                -1 -> {
                    // An unknown key gives -1, and both its name and value are skipped so the
                    // reader moves on to the next key.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
            }
        }
        reader.endObject()
        // Clearing all four bits leaves 0xFFFFFFF0. For example, if only subscription and
        // allow_sync are read, the mask is -1 and ~1 and ~4, which is 0xFFFFFFFA, so bits 2 and 8
        // still mark lastIr and allowSyncNewItems for defaults.
        if (mask == 0xFFFFFFF0.toInt()) {
            result = CheckUserSubscriptionResponse(
                subscription,
                lastIr,
                allowSync,
                allowSyncNewItems)
        }
        else {
            val localConstructorRef = constructorRef
            if (localConstructorRef != null) {
                result = localConstructorRef.newInstance(
                    subscription,
                    lastIr,
                    allowSync,
                    allowSyncNewItems,
                    mask,
                    null)
            }
        }
        if (result == null) {
            // On the first partial read, this looks up the synthetic constructor that takes the
            // four properties, the mask and a marker, and applies defaults for the set bits.
            val localConstructorRef =
                CheckUserSubscriptionResponse::class.java.getDeclaredConstructor(
                    java.lang.String::class.java,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructorRef
            result = localConstructorRef.newInstance(
                subscription,
                lastIr,
                allowSync,
                allowSyncNewItems,
                mask,
                null)
        }
        return result!!
    }

    override fun toJson(writer: JsonWriter, value: CheckUserSubscriptionResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written, whichever ones were present when the object was read.
        writer.name("subscription")
        nullableStringAdapter.toJson(writer, value.subscription)
        writer.name("last_ir")
        booleanAdapter.toJson(writer, value.lastIr)
        writer.name("allow_sync")
        booleanAdapter.toJson(writer, value.allowSync)
        writer.name("allow_sync_new_items")
        booleanAdapter.toJson(writer, value.allowSyncNewItems)
        writer.endObject()
    }

    override fun toString(): String {
        // 51 is only the builder's starting capacity.
        return buildString(51) {
            append("GeneratedJsonAdapter(")
            append("CheckUserSubscriptionResponse")
            append(')')
        }
    }
}
