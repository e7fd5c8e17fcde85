/*
 * Converts UserPlays to and from a JSON object whose only key, items, holds an array of UserPlay
 * objects. The elements are handled by a list adapter that Moshi supplies for List<UserPlay>,
 * which in turn uses UserPlay's own adapter. This class deals only with the enclosing object.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress(
        "DEPRECATION",
        "unused",
        "ArrayInDataClass",
        "UnnecessaryAnnotationUseSiteTarget",
        "REDUNDANT_PROJECTION",
        "RedundantVisibilityModifier",
        "RedundantReturnUnitType",
        "LocalVariableName",
        "RemoveExplicitTypeArguments",
        "PrivatePropertyName",
        "unused",
        "USELESS_CAST",
        "REDUNDANT_PROJECTION",
        "DEPRECATION",
        "RemoveRedundantBackticks",
        "ObjectPropertyName",
        "ClassName",
        "MemberVisibilityCanBePrivate",
        "UNCHECKED_CAST",
)
class UserPlaysJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserPlays>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    /**
     * The parameterized type lets Moshi resolve the element type; a raw List type would lose
     * UserPlay.
     */
    private val listOfUserPlayAdapter: JsonAdapter<List<UserPlay>> = moshi.adapter<List<UserPlay>>(Types.newParameterizedType(List::class.java,
            UserPlay::class.java), emptySet(), "items")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("UserPlays").append(')')
    }

    override fun fromJson(reader: JsonReader): UserPlays {
        var items: List<UserPlay>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit null for items is rejected here rather than read as empty; an empty
                // array gives an empty list.
                0 -> items = this.listOfUserPlayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
                        "items", reader)
                else -> {
                    // Unknown keys and their values are skipped, so extra fields in the input do
                    // not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing items key throws, so every UserPlays this returns has a non-null list.
        return UserPlays(
        items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserPlays?) {
        // Null is rejected here, so a nullable UserPlays must go through the nullSafe wrapper.
        if (value_ === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        this.listOfUserPlayAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
