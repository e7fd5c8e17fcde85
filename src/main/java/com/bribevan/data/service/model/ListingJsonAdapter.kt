/*
 * Converts a Listing to and from a JSON object with the keys title and categories. Reading accepts
 * the two keys in any order and ignores other keys. It checks for null or missing values only
 * after the object ends. The categories array goes to a List<Category> adapter resolved by Moshi,
 * so each element follows the Category adapter's rules.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ListingJsonAdapter(moshi: Moshi) : JsonAdapter<Listing>() {

    private val options: JsonReader.Options = JsonReader.Options.of("title", "categories")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * A parameterized List<Category> type is requested so that Moshi returns a collection adapter
     * that delegates each element to the Category adapter.
     */
    private val listOfCategoryAdapter: JsonAdapter<List<Category>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Category::class.java),
        emptySet(),
        "categories"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Listing)"

    override fun fromJson(reader: JsonReader): Listing {
        reader.beginObject()
        var title: String? = null
        var categories: List<Category>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                // An empty array yields an empty list and passes; only JSON null throws here.
                1 -> categories = listOfCategoryAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("categories", "categories", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"title":"x"} throws missingProperty for categories, while
        // {"title":"x","categories":[]} returns a Listing with no categories.
        return Listing(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            categories = categories
                ?: throw Util.missingProperty("categories", "categories", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Listing?) {
        if (value_ == null) {
            // Writing refuses null instead of emitting JSON null; wrap with nullSafe to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("categories")
        listOfCategoryAdapter.toJson(writer, value_.categories)
        writer.endObject()
    }
}
