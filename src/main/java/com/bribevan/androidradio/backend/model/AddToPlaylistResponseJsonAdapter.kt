/*
 * Reads and writes AddToPlaylistResponse with Moshi's streaming JsonReader and JsonWriter.
 * fromJson matches each key against a fixed option table and passes its value to a per-type
 * adapter looked up once from the Moshi instance. It builds the result only after the whole object
 * has been read. toJson writes both keys in a fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AddToPlaylistResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddToPlaylistResponse>() {
    /**
     * A key's position in this table is the index that the when branches in fromJson match on, so
     * reordering it breaks decoding.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success",
        "playlist")


    /**
     * The third argument names the property for Moshi's error reporting.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "success")


    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "playlist")


    /**
     * The capacity of 43 is exact: 21 characters for the prefix, 21 for the class name and 1 for
     * the closing parenthesis.
     */
    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AddToPlaylistResponse")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): AddToPlaylistResponse {
        // Each nullable local records whether its key was seen; a repeated key overwrites the
        // earlier value.
        var success: Boolean? = null
        var playlist: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a known key fails here, before the missing-key check.
                0 -> success = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("success", "success", reader)
                1 -> playlist = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("playlist", "playlist", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked only after the whole object is consumed, success before
        // playlist, so if both are absent the error names success.
        return AddToPlaylistResponse(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            playlist = playlist ?: throw Util.missingProperty("playlist", "playlist", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: AddToPlaylistResponse?) {
        // Null is rejected rather than written as JSON null; nullSafe() handles null before this
        // method is reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output is always in this order, for example {"success":true,"playlist":"x"}.
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("playlist")
        stringAdapter.toJson(writer, value.playlist)
        writer.endObject()
    }
}
