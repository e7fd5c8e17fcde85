/*
 * Converts UserPlay to and from a JSON object with the keys item, type and playlist. fromJson
 * reads each known key into a local variable and skips any others, then builds the object once
 * endObject has consumed the closing brace. toJson writes the three keys in a fixed order. Both
 * directions share the key options and the two string adapters taken from the Moshi instance
 * passed to the constructor.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
        "DEPRECATION",
        "unused",
        "ArrayInDataClass",
        "UnnecessaryAnnotationUseSiteTarget",
        "REDUNDANT_PROJECTION",
        "RedundantVisibilityModifier",
        "RedundantReturnUnitType",
        "LocalVariableName",
        "RemoveExplicitTypeArguments",
        "PrivatePropertyName",
        "unused",
        "USELESS_CAST",
        "REDUNDANT_PROJECTION",
        "DEPRECATION",
        "RemoveRedundantBackticks",
        "ObjectPropertyName",
        "ClassName",
        "MemberVisibilityCanBePrivate",
        "UNCHECKED_CAST",
)
class UserPlayJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserPlay>() {
    /**
     * The key order here fixes the indexes that selectName returns in fromJson: 0 is item, 1 is
     * type and 2 is playlist.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("item", "type", "playlist")

    /**
     * Shared by id and type; fromJson treats a null result from it as an error for either field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * Used only for playlistId, so a JSON null or a missing playlist key both leave playlistId
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "playlistId")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("UserPlay").append(')')
    }

    override fun fromJson(reader: JsonReader): UserPlay {
        // The locals start null so that a key absent from the input can be detected after the
        // loop; a repeated key simply overwrites the earlier value.
        var id: String? = null
        var type: String? = null
        var playlistId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "item", reader)
                }
                1 -> {
                    type = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                2 -> playlistId = this.nullableStringAdapter.fromJson(reader)
                else -> {
                    // An unknown key, such as extra in {"item":"a","type":"b","extra":1}, is
                    // skipped together with its value so that parsing continues with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id and type must both have appeared; if either is missing, the exception names both the
        // property and its JSON key.
        return UserPlay(
        id = id ?: throw Util.missingProperty("id", "item", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        playlistId = playlistId
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserPlay?) {
        if (value_ === null) {
            // Null is rejected here, so a nullable UserPlay must go through the nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.name("playlist")
        // Goes through the nullable adapter so that a null playlistId does not throw.
        this.nullableStringAdapter.toJson(writer, value_.playlistId)
        writer.endObject()
    }
}
