/*
 * Converts the top-level PlaylistsDash object, whose only recognized key is listing. That key
 * holds an array, and each element is handled by the Listing adapter that Moshi resolves. Other
 * keys are skipped. A missing or null listing throws once the object has been read, and toJson
 * refuses a null PlaylistsDash.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaylistsDashJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistsDash>() {

    private val options: JsonReader.Options = JsonReader.Options.of("listing")

    private val listOfListingAdapter: JsonAdapter<List<Listing>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Listing::class.java),
        emptySet(),
        "listing"
    )

    override fun toString(): String = "GeneratedJsonAdapter(PlaylistsDash)"

    override fun fromJson(reader: JsonReader): PlaylistsDash {
        reader.beginObject()
        var listing: List<Listing>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> listing = listOfListingAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("listing", "listing", reader)
                else -> {
                    // Unknown top-level keys are dropped together with their entire value, nested
                    // objects and arrays included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"listing":[]} gives an empty list, while {} throws missingProperty for
        // listing.
        return PlaylistsDash(
            listing = listing ?: throw Util.missingProperty("listing", "listing", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlaylistsDash?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("listing")
        listOfListingAdapter.toJson(writer, value_.listing)
        writer.endObject()
    }
}
