/*
 * Converts AddToPlaylistResponse to and from JSON with a required boolean success and an optional
 * string playlist. fromJson tracks in a bitmask whether playlist appeared. If it did, the primary
 * constructor is called; otherwise a reflectively found Kotlin default-arguments constructor fills
 * playlist from its declared default. The reflected constructor is cached in a volatile field
 * shared across calls.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AddToPlaylistResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddToPlaylistResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "playlist")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "playlist")

    /**
     * Looked up on first need and then reused; volatile so a value stored by one thread is seen by
     * others.
     */
    @Volatile
    private var constructorRef: Constructor<AddToPlaylistResponse>? = null

    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AddToPlaylistResponse").append(')')
    }

    public override fun fromJson(reader: JsonReader): AddToPlaylistResponse {
        var success: Boolean? = null
        var playlist: String? = null
        // Every bit starts set, meaning every defaultable parameter takes its default; -3 is all
        // ones except bit 1 (value 2), the playlist bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                            "success", reader)
                }
                1 -> {
                    // An explicit JSON null still counts as present, so playlist stays null
                    // instead of taking the default.
                    playlist = nullableStringAdapter.fromJson(reader)
                    // Clear the default-value bit for "playlist".
                    mask0 = -3
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -3) {
            return AddToPlaylistResponse(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                playlist = playlist
            )
        } else {
            // Reading the field once into a local means the null check and the call use the same
            // reference.
            var localConstructorRef = constructorRef
            if (localConstructorRef == null) {
                localConstructorRef = AddToPlaylistResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructorRef
            }
            // The arguments are success, playlist, the mask, and the marker slot passed as null.
            return localConstructorRef.newInstance(
                success ?: throw Util.missingProperty("success", "success", reader),
                playlist,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: AddToPlaylistResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("playlist")
        nullableStringAdapter.toJson(writer, value_.playlist)
        writer.endObject()
    }
}
