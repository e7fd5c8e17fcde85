/*
 * Reads and writes a RemoteFollowedPodcastShow with Moshi as a JSON object of five string keys.
 * fromJson matches each key against options by index and keeps each value in a local variable. The
 * object is built only after the closing brace, so the order of keys in the input does not matter.
 * toJson writes the same five keys back in a fixed order, and fromJson can read its output again.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [com.squareup.moshi.JsonAdapter] for [RemoteFollowedPodcastShow].
 */
class RemoteFollowedPodcastShowJsonAdapter(moshi: Moshi) :
    JsonAdapter<RemoteFollowedPodcastShow>() {

    /**
     * Each name's position in this list is the number selectName returns, so the when branches in
     * fromJson must keep this order; "share_link" is the JSON spelling of shareLink.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "photo", "thumbnail", "share_link"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(RemoteFollowedPodcastShow)"

    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun fromJson(reader: JsonReader): RemoteFollowedPodcastShow {
        reader.beginObject()

        // The locals start as null so that a key missing from the input can be told apart from one
        // that was read.
        var id: String? = null
        var name: String? = null
        var photo: String? = null
        var thumbnail: String? = null
        var shareLink: String? = null

        while (reader.hasNext()) {
            // A result of -1 means the key is not in options; its name and value are skipped, so
            // extra keys do not fail the parse.
            when (reader.selectName(options)) {
                // An explicit JSON null throws here instead of counting as a missing key, and a
                // repeated key overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo", reader)
                3 -> thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                4 -> shareLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareLink", "share_link", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // All five keys are required; any key never seen makes missingProperty throw with both the
        // Kotlin property name and the JSON key.
        return RemoteFollowedPodcastShow(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
            thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
            shareLink = shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RemoteFollowedPodcastShow?) {
        // A null value cannot be written; callers that need nulls wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value.id)
        writer.name("name"); stringAdapter.toJson(writer, value.name)
        writer.name("photo"); stringAdapter.toJson(writer, value.photo)
        writer.name("thumbnail"); stringAdapter.toJson(writer, value.thumbnail)
        writer.name("share_link"); stringAdapter.toJson(writer, value.shareLink)
        writer.endObject()
    }
}
