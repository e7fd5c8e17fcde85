/*
 * Converts PlaylistCollaborator objects to and from a JSON object with the keys photo,
 * display_name, username and collab_id. fromJson walks the keys through the options table and
 * keeps each value in a local. It also tracks in mask0 whether username was seen. It then builds
 * the object through the primary constructor, or, when username was absent, through a reflected
 * defaults constructor cached in constructorRef. toJson writes the same four keys back in a fixed
 * order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaylistCollaboratorJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistCollaborator>() {

    /**
     * Looked up only when an object lacks username, then reused; volatile so other threads see the
     * cached reference, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PlaylistCollaborator>? = null

    /**
     * selectName returns a key's position in this list, so the when branches 0 to 3 must stay in
     * the same order as these names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "photo", "display_name", "username", "collab_id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "thumbnail"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(), "username"
    )

    /**
     * Capacity 42 is the exact length of the result: 21 characters for the prefix, 20 for the type
     * name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("PlaylistCollaborator").append(')')
        }

    override fun fromJson(reader: JsonReader): PlaylistCollaborator {
        var thumbnail: String? = null
        var displayName: String? = null
        var username: String? = null
        var collaborationId: String? = null
        // Bit 2 is cleared once "username" is read, so its default value is not applied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key fails here at once, while an absent key
                // is only reported after the whole object has been read.
                0 -> thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail", "photo", reader)
                1 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "display_name", reader)
                2 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }

                3 -> collaborationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("collaborationId", "collab_id", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Starting from -1, clearing bit 2 leaves -5, so this test holds only when username was
        // present. For example, {"photo":"a","display_name":"b","username":null,"collab_id":"c"}
        // gives -5 and a direct call with a null username. The same object without username keeps
        // -1 and falls through.
        if (mask0 == (1 shl 2).inv()) {
            return PlaylistCollaborator(
                thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "photo", reader),
                displayName = displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
                username = username,
                collaborationId = collaborationId ?: throw Util.missingProperty("collaborationId", "collab_id", reader)
            )
        }

        // Some defaulted parameters are missing: use the synthetic defaults constructor.
        val localConstructor: Constructor<PlaylistCollaborator> = this.constructorRef
            ?: PlaylistCollaborator::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask arrives with bit 2 still set, which tells the defaults constructor to supply
        // username's own default; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            thumbnail ?: throw Util.missingProperty("thumbnail", "photo", reader),
            displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
            username,
            collaborationId ?: throw Util.missingProperty("collaborationId", "collab_id", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlaylistCollaborator?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("photo")
        stringAdapter.toJson(writer, value_.thumbnail)

        writer.name("display_name")
        stringAdapter.toJson(writer, value_.displayName)

        // A null username is still handed to the writer, whose serializeNulls setting decides
        // whether the pair appears in the output.
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)

        writer.name("collab_id")
        stringAdapter.toJson(writer, value_.collaborationId)

        writer.endObject()
    }
}
