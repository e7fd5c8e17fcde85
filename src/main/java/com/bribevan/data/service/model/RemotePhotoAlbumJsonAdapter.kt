/*
 * Converts JSON objects with the keys id, title, date and thumbs to and from RemotePhotoAlbum
 * through Moshi. The constructor gets one delegate adapter per value type from the given Moshi
 * instance. fromJson matches each key by its index in options, stores the value in a nullable
 * local, and builds the object only after the whole object is read. toJson writes the same four
 * keys in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class RemotePhotoAlbumJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemotePhotoAlbum>() {
    /**
     * The order of these keys sets the indices that selectName returns ("id" is 0, "thumbs" is 3),
     * so reordering them means changing the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "title", "date", "thumbs")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")
    /**
     * Reads both title and date.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "thumbs",
        )

    override fun toString(): String = "GeneratedJsonAdapter(RemotePhotoAlbum)"

    override fun fromJson(reader: JsonReader): RemotePhotoAlbum {
        var id: Int? = null
        var title: String? = null
        var date: String? = null
        var thumbs: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    val temp = intAdapter.fromJson(reader)
                    // An explicit JSON null fails here, while a key that is absent is only caught
                    // when the object is built.
                    id = temp ?: throw unexpectedNull("id", "id", reader)
                }
                1 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title", reader)
                2 -> date = stringAdapter.fromJson(reader) ?: throw unexpectedNull("date", "date", reader)
                3 -> thumbs = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("thumbs", "thumbs", reader)
                -1 -> {
                    // An unknown key gives -1, so its name and value are skipped and extra fields
                    // do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // The first absent key, checked in the order id, title, date, thumbs, throws. For example,
        // an object without "date" fails on date even if thumbs is also missing.
        return RemotePhotoAlbum(id ?: throw missingProperty("id", "id", reader), title ?: throw missingProperty("title", "title", reader), date ?: throw missingProperty("date", "date", reader), thumbs ?: throw missingProperty("thumbs", "thumbs", reader))
    }

    override fun toJson(
        writer: JsonWriter,
        value: RemotePhotoAlbum?,
    ) {
        // A null value is rejected, so callers that must write null need the nullSafe wrapper.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("thumbs")
        listOfStringAdapter.toJson(writer, value.thumbs)
        writer.endObject()
    }
}
