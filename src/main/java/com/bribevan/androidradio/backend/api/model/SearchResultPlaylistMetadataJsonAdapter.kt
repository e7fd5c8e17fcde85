/*
 * Converts SearchResultPlaylistMetadata to and from JSON objects with Moshi, mapping snake_case
 * keys such as share_link and bg_colors onto the Kotlin properties. Reading walks the object once,
 * matches each key against a fixed option table and hands values to three per-type adapters, while
 * a bit mask records which defaulted properties appeared. When all of them appeared, the primary
 * constructor is called directly; otherwise a reflectively found constructor that takes the mask
 * fills in the defaults. Writing emits every property under its JSON name in declaration order.
 */
package com.bribevan.androidradio.backend.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchResultPlaylistMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<SearchResultPlaylistMetadata>() {
    /**
     * The key order here fixes the indices selectName returns, so it must stay in step with the
     * numbered branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "photo",
        "thumbnail",
        "share_link",
        "bg_colors",
        "subtype",
        "caption",
    )

    /**
     * Holds the defaults constructor, found on first need; if two threads race, each stores the
     * same constructor, so the extra lookup only costs time.
     */
    @Volatile
    private var constructorRef: Constructor<SearchResultPlaylistMetadata>? = null

    /**
     * Serves every non-null String property, not just id; the name passed is used in Moshi's error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    /**
     * MutableList resolves to java.util.List, which matches the List<String> property type.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            String::class.java,
        ),
        emptySet(),
        "bgColors",
    )

    /**
     * Same String type as stringAdapter but accepts JSON null, because caption is the only
     * nullable property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "caption",
    )

    override fun toString(): String = StringBuilder(50)
        .append("GeneratedJsonAdapter(")
        .append("SearchResultPlaylistMetadata")
        .append(')')
        .toString()

    override fun fromJson(reader: JsonReader): SearchResultPlaylistMetadata {
        reader.beginObject()
        // All bits start set, meaning use the default; each defaulted property that is present
        // clears its bit: title 2, photo 4, thumbnail 8, share_link 16, bg_colors 32, caption 128.
        var scalarsMask = -1
        // Null means the key has not been seen yet; a repeated key simply overwrites the earlier
        // value.
        var id: String? = null
        var title: String? = null
        var photo: String? = null
        var thumbnail: String? = null
        var shareLink: String? = null
        var bgColors: List<String>? = null
        var subtype: String? = null
        var caption: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the option table are skipped together with their values, so
                    // extra fields in the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null property fails here at once, while an
                    // absent key is only reported after the object ends.
                    id ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    title = stringAdapter.fromJson(reader)
                    title ?: throw Util.unexpectedNull("title", "title", reader)
                    scalarsMask = scalarsMask and 2.inv()
                }

                2 -> {
                    photo = stringAdapter.fromJson(reader)
                    photo ?: throw Util.unexpectedNull("photo", "photo", reader)
                    scalarsMask = scalarsMask and 4.inv()
                }

                3 -> {
                    thumbnail = stringAdapter.fromJson(reader)
                    thumbnail ?: throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                    scalarsMask = scalarsMask and 8.inv()
                }

                4 -> {
                    shareLink = stringAdapter.fromJson(reader)
                    shareLink ?: throw Util.unexpectedNull("shareLink", "share_link", reader)
                    scalarsMask = scalarsMask and 16.inv()
                }

                5 -> {
                    bgColors = listOfStringAdapter.fromJson(reader)
                    bgColors ?: throw Util.unexpectedNull("bgColors", "bg_colors", reader)
                    scalarsMask = scalarsMask and 32.inv()
                }

                6 -> {
                    subtype = stringAdapter.fromJson(reader)
                    subtype ?: throw Util.unexpectedNull("subtype", "subtype", reader)
                }

                7 -> {
                    // A JSON null is accepted here and still clears bit 128, leaving caption null,
                    // the same as its default.
                    caption = nullableStringAdapter.fromJson(reader)
                    scalarsMask = scalarsMask and 128.inv()
                }
            }
        }
        reader.endObject()
        // -191: every property with a default value was present in the JSON
        if (scalarsMask == -191) {
            // These casts cannot fail, because each variable was set and null-checked when its bit
            // was cleared.
            @Suppress("USELESS_CAST")
            return SearchResultPlaylistMetadata(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title as String,
                photo = photo as String,
                thumbnail = thumbnail as String,
                shareLink = shareLink as String,
                bgColors = bgColors as List<String>,
                subtype = subtype ?: throw Util.missingProperty("subtype", "subtype", reader),
                caption = caption,
            )
        } else {
            // The synthetic constructor fills in defaults for the properties flagged in the mask
            val localConstructor: Constructor<SearchResultPlaylistMetadata> = this.constructorRef
                ?: SearchResultPlaylistMetadata::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Example: if only photo is missing, the mask is -191 or 4 = -187 and photo gets its
            // empty-string default; the trailing null fills the marker parameter, and a missing id
            // or subtype still throws.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                title,
                photo,
                thumbnail,
                shareLink,
                bgColors,
                subtype ?: throw Util.missingProperty("subtype", "subtype", reader),
                caption,
                scalarsMask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, `value`: SearchResultPlaylistMetadata?) {
        // The adapter itself rejects null, so callers that need to write null must wrap it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // title through bg_colors are always written, so reading this output back clears their
        // mask bits.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("photo")
        stringAdapter.toJson(writer, value.photo)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value.thumbnail)
        writer.name("share_link")
        stringAdapter.toJson(writer, value.shareLink)
        writer.name("bg_colors")
        listOfStringAdapter.toJson(writer, value.bgColors)
        writer.name("subtype")
        stringAdapter.toJson(writer, value.subtype)
        writer.name("caption")
        // A null caption goes through nullValue, which the writer drops along with its name unless
        // serializeNulls is enabled.
        nullableStringAdapter.toJson(writer, value.caption)
        writer.endObject()
    }
}
