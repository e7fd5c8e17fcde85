/*
 * Moshi adapter that maps MyMusicItemsRequestBody's single items property to and from a JSON
 * object with one items key. It delegates the list itself to an adapter for List of ItemIdAndType
 * obtained from the Moshi instance. fromJson skips every other key and requires items to be
 * present and non-null; toJson writes just that key.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MyMusicItemsRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyMusicItemsRequestBody>() {

    private val options: JsonReader.Options = JsonReader.Options.of("items")

    private val listOfItemIdAndTypeAdapter: JsonAdapter<List<ItemIdAndType>> =
        moshi.adapter<List<ItemIdAndType>>(Types.newParameterizedType(List::class.java,
            ItemIdAndType::class.java), emptySet(), "items")

    /**
     * Capacity 45 matches GeneratedJsonAdapter(MyMusicItemsRequestBody): 21 + 23 + 1 characters.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("MyMusicItemsRequestBody").append(')') }

    override fun fromJson(reader: JsonReader): MyMusicItemsRequestBody {
        var items: List<ItemIdAndType>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for items throws here, while an absent key throws missingProperty
                // after endObject; a repeated key keeps the last list.
                0 -> items = listOfItemIdAndTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "items", "items", reader)
                else -> {
                }
            }
        }
        reader.endObject()
        return MyMusicItemsRequestBody(
            items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MyMusicItemsRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfItemIdAndTypeAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
