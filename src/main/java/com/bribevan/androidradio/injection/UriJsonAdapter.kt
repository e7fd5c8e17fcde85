/*
 * Moshi adapter between a JSON string and an android Uri, reading with Uri.parse and writing with
 * toString. A JSON null reads as Uri.EMPTY, and a null Uri is written as JSON null.
 */
package com.bribevan.androidradio.injection

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class UriJsonAdapter : JsonAdapter<Uri>() {
    override fun fromJson(reader: JsonReader): Uri {
        if (reader.peek() == JsonReader.Token.NULL) {
            // nextNull consumes the token, and the non-null return type needs the Uri.EMPTY
            // fallback.
            return reader.nextNull<Uri>() ?: Uri.EMPTY
        }

        return Uri.parse(reader.nextString())
    }

    override fun toJson(writer: JsonWriter, value: Uri?) {
        writer.value(value?.toString())
    }

    override fun toString(): String = "JsonAdapter(Uri)"
}
