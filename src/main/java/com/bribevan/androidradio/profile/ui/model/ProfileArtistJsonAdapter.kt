/*
 * Converts ProfileArtist to and from JSON with Moshi and maps the JSON key share_link onto
 * shareLink. fromJson walks the object, matches the five keys by their index in options, and reads
 * each value through the shared String adapter. It builds the object only after endObject. toJson
 * writes the five fields in a fixed order. Every field is required and non-null: a JSON null
 * throws unexpectedNull at once, while a missing key throws missingProperty after the whole object
 * is read.
 */
package com.bribevan.androidradio.profile.ui.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileArtistJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProfileArtist>() {
    /**
     * selectName returns the position in this list, so the indexes 0 to 4 in fromJson must follow
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "id",
        "photo",
        "type",
        "share_link")

    /**
     * This one String adapter reads and writes all five fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ProfileArtist").append(')')
    }

    override fun fromJson(reader: JsonReader): ProfileArtist {
        var name: String? = null
        var id: String? = null
        var photo: String? = null
        var type: String? = null
        var shareLink: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and -1 means the key is not in options.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("name", "name", reader)
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                2 -> photo = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("photo", "photo", reader)
                3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                4 -> shareLink = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("shareLink", "share_link", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked only after the whole object is read. For example, {"name":"A","id":"1"} fails
        // here on photo, the first missing field.
        return ProfileArtist(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            shareLink = shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProfileArtist?) {
        // A null value is refused here rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("share_link")
        stringAdapter.toJson(writer, value_.shareLink)
        writer.endObject()
    }
}
