/*
 * Converts Android Uri values to and from JSON strings for Moshi. A JSON null is read as
 * Uri.EMPTY, and a null Uri is written as JSON null.
 */
package com.bribevan.data.service.adapter

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.io.IOException

/**
 * A De[ser]ializer for the Android [Uri] type.
 *
 */
class UriJsonAdapter : JsonAdapter<Uri>() {
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Uri {
        return if (reader.peek() == JsonReader.Token.NULL) {
            // nextNull consumes the null token and returns null, so the elvis always yields
            // Uri.EMPTY.
            reader.nextNull() ?: Uri.EMPTY
        } else Uri.parse(reader.nextString())
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Uri?) {
        writer.value(value?.toString())
    }

    override fun toString(): String {
        return "JsonAdapter(Uri)"
    }
}
