/*
 * Converts SavedSearches to and from a JSON object whose one known field, "items", is handled by a
 * Moshi adapter for List<MediaItemData>. fromJson matches field names through a prepared options
 * table, skips unknown names with their values, and records in a bitmask whether "items" was read.
 * When it was, the primary constructor is called directly; otherwise a reflective constructor that
 * fills in defaults is looked up once and cached for later calls. toJson writes the single "items"
 * field and refuses a null SavedSearches.
 */
package com.bribevan.androidradio.search.data

import com.bribevan.androidradio.common.models.MediaItemData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SavedSearchesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SavedSearches>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    /**
     * The adapter name "items" is passed so Moshi can use it in error paths for nested values.
     */
    private val listOfMediaItemDataAdapter: JsonAdapter<List<MediaItemData>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MediaItemData::class.java,
            ),
            emptySet(),
            "items",
        )

    /**
     * Volatile so a constructor cached by one thread is visible to others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SavedSearches>? = null

    @Suppress("DEPRECATION")
    override fun toString(): String =
        buildString(35) {
            append("GeneratedJsonAdapter(").append("SavedSearches").append(')')
        }

    override fun fromJson(reader: JsonReader): SavedSearches {
        var items: List<MediaItemData>? = null
        // Every bit starts set; a set bit means that parameter was absent and should take its
        // default.
        var `_mask0` = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    {
                        // An explicit JSON null for "items" throws instead of being stored.
                        items =
                            listOfMediaItemDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "items",
                                "items",
                                reader,
                            )

                        // Clears bit 0. Example: -1 and 1.inv() gives -2, which is 0xfffffffe.
                        `_mask0` = `_mask0` and 1.inv()
                    }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bit 0 cleared means "items" was present, so no defaults are needed.
        return if (`_mask0` == 0xfffffffe.toInt()) {
            SavedSearches(
                items = items as List<MediaItemData>,
            )
        } else {
            // This constructor takes the list, the mask and a marker; a set bit tells it to use
            // the default value for "items".
            val localConstructorRef = this.constructorRef
                ?: SavedSearches::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            localConstructorRef.newInstance(
                items,
                `_mask0`,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SavedSearches?,
    ) {
        // Nulls must be handled by wrapping this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("items")
        listOfMediaItemDataAdapter.toJson(
            writer,
            value_.items,
        )
        writer.endObject()
    }
}
