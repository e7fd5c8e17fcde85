/*
 * Converts PlaylistOwner objects to and from a JSON object with the keys photo, display_name and
 * username, skipping any others. fromJson collects the values into locals and records in mask0
 * whether username occurred. With username present it calls the primary constructor. Otherwise it
 * reflects the Kotlin defaults constructor, caches it in constructorRef and passes the mask so
 * that username gets its default. toJson writes the three keys back in the same order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaylistOwnerJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistOwner>() {

    @Volatile
    private var constructorRef: Constructor<PlaylistOwner>? = null

    /**
     * selectName returns indexes 0, 1 and 2 for these names in this order, matching the when
     * branches below; any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("photo", "display_name", "username")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "thumbnail"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(), "username"
    )

    /**
     * The 35 characters are 21 for the prefix, 13 for PlaylistOwner and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("PlaylistOwner").append(')')
        }

    override fun fromJson(reader: JsonReader): PlaylistOwner {
        // Bit 2 is cleared once "username" is read, so its default value is not applied.
        var mask0 = -1
        var thumbnail: String? = null
        var displayName: String? = null
        var username: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for photo or display_name fails here at once; a missing key is only
                // caught after endObject.
                0 -> thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail", "photo", reader)
                1 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "display_name", reader)
                2 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bit 2 cleared is -5, so reaching this branch means username was read, even if
        // its value was null.
        if (mask0 == (1 shl 2).inv()) {
            return PlaylistOwner(
                thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "photo", reader),
                displayName = displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
                username = username
            )
        }

        // Some defaulted parameters are missing: use the synthetic defaults constructor.
        val localConstructor: Constructor<PlaylistOwner> = this.constructorRef
            ?: PlaylistOwner::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments follow the looked-up signature: the three values, the mask with bit 2 still
        // set so that username gets its default, and null for the marker parameter.
        return localConstructor.newInstance(
            thumbnail ?: throw Util.missingProperty("thumbnail", "photo", reader),
            displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
            username,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlaylistOwner?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("photo")
        stringAdapter.toJson(writer, value_.thumbnail)

        writer.name("display_name")
        stringAdapter.toJson(writer, value_.displayName)

        // Always written, even when null; the writer's serializeNulls setting decides whether the
        // pair appears.
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)

        writer.endObject()
    }
}
