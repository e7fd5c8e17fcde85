/*
 * Reads and writes TrackShareLinkRequest as a JSON object keyed hash_id, share_link, type, id and
 * subtype. fromJson fills locals in one pass and requires the first four keys to be present and
 * non-null. It also tracks in a bit mask whether subtype appeared. When subtype appeared, the
 * plain constructor is used; otherwise a cached reflective constructor applies the class's default
 * for subtype.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [TrackShareLinkRequest].
 */
@Suppress("unused")
class TrackShareLinkRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TrackShareLinkRequest>() {

    @Volatile
    private var constructorRef: Constructor<TrackShareLinkRequest>? = null

    /**
     * A name's position in this list is the index selectName returns, so the when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hash_id", "share_link", "type", "id", "subtype")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "hashId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "subtype")

    override fun toString(): String = "GeneratedJsonAdapter(TrackShareLinkRequest)"

    override fun fromJson(reader: JsonReader): TrackShareLinkRequest {
        var hashId: String? = null
        var shareLink: String? = null
        var type: String? = null
        var id: String? = null
        var subtype: String? = null
        // Starts with all bits set; only bit 4 (value 16, the fifth constructor parameter) is ever
        // cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values; an explicit null on a
            // required key fails at once through unexpectedNull.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> hashId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hashId", "hash_id", reader)
                1 -> shareLink = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("shareLink", "share_link", reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                3 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                4 -> {
                    subtype = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for an explicit null, so "subtype": null yields null
                    // while an absent key yields the default.
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // Example: -1 and 0xffffffef is -17, so a payload carrying subtype matches here and skips
        // reflection.
        if (mask == 0xffffffef.toInt()) {
            return TrackShareLinkRequest(
                hashId = hashId ?: throw Util.missingProperty("hashId", "hash_id", reader),
                shareLink = shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                subtype = subtype,
            )
        }
        val localConstructor = constructorRef ?: TrackShareLinkRequest::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // Set bits in the mask tell Kotlin's default-argument constructor which parameters to
        // default, and the trailing null fills its marker parameter.
        return localConstructor.newInstance(
            hashId ?: throw Util.missingProperty("hashId", "hash_id", reader),
            shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            id ?: throw Util.missingProperty("id", "id", reader),
            subtype,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: TrackShareLinkRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hash_id")
        stringAdapter.toJson(writer, value.hashId)
        writer.name("share_link")
        stringAdapter.toJson(writer, value.shareLink)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("subtype")
        nullableStringAdapter.toJson(writer, value.subtype)
        writer.endObject()
    }
}
