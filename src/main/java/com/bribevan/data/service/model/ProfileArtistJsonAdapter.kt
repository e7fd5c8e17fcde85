/*
 * Converts a ProfileArtist to and from a JSON object with eight keys. fromJson matches keys
 * through a fixed Options table and holds each value in a nullable local. After the object closes,
 * it builds the ProfileArtist with one direct constructor call. The five required strings are
 * checked twice: a JSON null throws while the key is read, and an absent key throws once the
 * object is closed. toJson writes all eight keys in the same order as the table.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileArtistJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProfileArtist>() {

    /**
     * The first five keys are required and have no default. The badge keys default to null, which
     * is also what an absent key leaves, so no mask or reflective constructor is needed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "photo",
            "type", "share_link", "badge_url", "badge_color", "badge_month")

    /**
     * Shared by the five required keys, and each of their branches turns a null result into an
     * unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Shared by the three badge keys, whose results are stored unchanged, null included.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "badgeUrl")

    /**
     * Unknown keys are skipped, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ProfileArtist? {
        var name: String? = null
        var id: String? = null
        var photo: String? = null
        var type: String? = null
        var shareLink: String? = null
        var badgeUrl: String? = null
        var badgeColor: String? = null
        var badgeMonth: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)
                }
                1 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                2 -> {
                    photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo",
                            "photo", reader)
                }
                3 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "type", reader)
                }
                4 -> {
                    // The error names both the property shareLink and the JSON key share_link,
                    // since the two differ.
                    shareLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareLink",
                            "share_link", reader)
                }
                5 -> badgeUrl = nullableStringAdapter.fromJson(reader)
                6 -> badgeColor = nullableStringAdapter.fromJson(reader)
                7 -> badgeMonth = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are checked in argument order, so if both name and id are absent
        // only name is reported. Each check reads its local after endObject, so a key found
        // anywhere in the object counts.
        return ProfileArtist(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                shareLink = shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
                badgeUrl = badgeUrl,
                badgeColor = badgeColor,
                badgeMonth = badgeMonth
        )
    }

    /**
     * Badge properties holding null still go through the nullable adapter, so every key name is
     * handed to the writer.
     */
    override fun toJson(writer: JsonWriter, value_: ProfileArtist?) {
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
        writer.name("badge_url")
        nullableStringAdapter.toJson(writer, value_.badgeUrl)
        writer.name("badge_color")
        nullableStringAdapter.toJson(writer, value_.badgeColor)
        writer.name("badge_month")
        nullableStringAdapter.toJson(writer, value_.badgeMonth)
        writer.endObject()
    }

    override fun toString(): String =
            "GeneratedJsonAdapter(" + "ProfileArtist" + ')'
}
