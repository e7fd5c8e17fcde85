/*
 * Converts between JSON objects and RemoteListing for Moshi. title and categories are required and
 * may not be null. small_height may be absent, in which case its Kotlin default is applied through
 * a reflective constructor cached in constructorRef; when it is present, the primary constructor
 * is called directly. toJson writes all three keys back under their JSON names.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteListingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteListing>() {
    /**
     * Positions in this list are the when branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "categories",
        "small_height"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    /**
     * The list type is non-null, so a JSON null for categories is rejected with unexpectedNull
     * rather than stored.
     */
    private val listOfRemoteCategoryAdapter: JsonAdapter<List<RemoteCategory>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            RemoteCategory::class.java
        ),
        emptySet(),
        "categories"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "smallHeight"
    )

    @Volatile
    private var constructorRef: Constructor<RemoteListing>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RemoteListing)"

    override fun fromJson(reader: JsonReader): RemoteListing {
        var title: String? = null
        var categories: List<RemoteCategory>? = null
        // This placeholder is passed to the defaults constructor when small_height is absent,
        // where it is ignored because bit 2 of the mask is still set.
        var smallHeight = false
        // Bit 2 is cleared once small_height has been read
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                1 -> {
                    categories = listOfRemoteCategoryAdapter.fromJson(reader)
                    if (categories == null) {
                        throw Util.unexpectedNull("categories", "categories", reader)
                    }
                }
                2 -> {
                    smallHeight = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("smallHeight", "small_height", reader)
                    // -5 is -1 with bit 2 cleared, so assigning it directly equals clearing that
                    // bit, and a repeated key leaves the same value.
                    mask = -5
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"title":"a","categories":[]} leaves mask at -1 and goes to the defaults
        // constructor, while adding "small_height":true gives -5 and the direct call. Both paths
        // throw missingProperty when title or categories is absent.
        return if (mask == -5) {
            when {
                title == null -> throw Util.missingProperty("title", "title", reader)
                categories == null -> throw Util.missingProperty("categories", "categories", reader)
                else -> RemoteListing(
                    title = title,
                    categories = categories,
                    smallHeight = smallHeight
                )
            }
        } else {
            // Synthetic defaults constructor supplies the missing small_height value
            val constructor = constructorRef ?: RemoteListing::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // Arguments follow the parameter types looked up above: title, categories,
            // smallHeight, then the mask and null for the marker.
            constructor.newInstance(
                title ?: throw Util.missingProperty("title", "title", reader),
                categories ?: throw Util.missingProperty("categories", "categories", reader),
                smallHeight,
                mask,
                null
            )
        }
    }

    /**
     * All three values are non-null, so every key is written, and output read back by fromJson
     * always has small_height and takes the direct constructor.
     */
    override fun toJson(writer: JsonWriter, value: RemoteListing?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("categories")
        listOfRemoteCategoryAdapter.toJson(writer, value.categories)
        writer.name("small_height")
        booleanAdapter.toJson(writer, value.smallHeight)
        writer.endObject()
    }
}
