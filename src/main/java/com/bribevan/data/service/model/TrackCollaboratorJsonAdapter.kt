/*
 * Converts between JSON objects and TrackCollaborator values using Moshi, reading photo into
 * thumbnail and display_name into displayName, while username keeps its own name. thumbnail and
 * displayName are required, and the nullable username is tracked in a bit mask. fromJson calls the
 * primary constructor when username was present, and otherwise a defaults constructor found once
 * by reflection and cached in constructorRef. toJson writes the three fields back under the JSON
 * names in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackCollaboratorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TrackCollaborator>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("photo", "display_name", "username")

    /**
     * Shared by photo and display_name; username goes through the nullable adapter instead, so its
     * JSON null is accepted.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "thumbnail")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "username")

    @Volatile
    private var constructorRef: Constructor<TrackCollaborator>? = null

    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(").append("TrackCollaborator").append(')')
        }

    override fun fromJson(reader: JsonReader): TrackCollaborator {
        var thumbnail: String? = null
        var displayName: String? = null
        var username: String? = null
        // Only bit 2, username's position, is ever cleared; the other bits stay set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    thumbnail =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("thumbnail", "photo", reader)

                1 ->
                    displayName =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "displayName",
                                "display_name",
                                reader,
                            )

                2 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2 even for a JSON null, so an explicit null is passed as null
                    // instead of letting the default apply.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // The defaulted username was read, so the constructor can be called directly
        return if (mask0 == -5) {
            // -5 is -1 with bit 2 cleared. For example, a body with photo and display_name but no
            // username leaves mask0 at -1 and goes to the reflective branch.
            TrackCollaborator(
                thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "photo", reader),
                displayName = displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
                username = username,
            )
        } else {
            // Otherwise the synthetic defaults constructor fills in the missing ones
            val localConstructor =
                constructorRef
                    ?: TrackCollaborator::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).apply {
                        constructorRef = this
                    }
            // Both required fields are checked before the reflective call, so a missing thumbnail
            // throws missingProperty naming photo in either branch. username may be null here with
            // bit 2 still set.
            localConstructor.newInstance(
                thumbnail ?: throw Util.missingProperty("thumbnail", "photo", reader),
                displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
                username,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TrackCollaborator?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("photo")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("display_name")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
        writer.endObject()
    }
}
