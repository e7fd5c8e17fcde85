/*
 * Converts HomeBrowseSpecialItems to and from a JSON object whose only recognised key is
 * "sections", handing the list itself to a Moshi adapter for List<Section>. While reading, a bit
 * mask records whether "sections" was present. If it was, the primary constructor runs directly.
 * Otherwise a cached reflective constructor receives the mask so the class's default value for
 * sections applies.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeBrowseSpecialItemsJsonAdapter(moshi: Moshi) : JsonAdapter<HomeBrowseSpecialItems>() {
    private val options = JsonReader.Options.of("sections")
    private val listOfSectionAdapter = moshi.adapter<List<Section>>(
        Types.newParameterizedType(
            MutableList::class.java, Section::class.java
        ), emptySet(), "sections"
    )
    @Volatile
    private var constructorRef: Constructor<HomeBrowseSpecialItems>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"HomeBrowseSpecialItems"})"

    override fun fromJson(reader: JsonReader): HomeBrowseSpecialItems {
        var sections: List<Section>? = null
        // Every bit set means every parameter is still absent; clearing bit 0 turns -1 into -2.
        var mask0: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys other than "sections" are dropped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    sections = listOfSectionAdapter.fromJson(reader)
                    // An explicit JSON null for sections is rejected rather than treated as
                    // absent.
                    if (sections == null) throw Util.unexpectedNull(
                        "sections", "sections", reader
                    )
                    // Mark the "sections" parameter as present
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()

        // Only -2 shows that sections was read, since -1 and the inverse of 1 gives -2.
        if (mask0 == -2) {
            return HomeBrowseSpecialItems(
                sections = sections
                    ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<com.bribevan.androidradio.backend.model.Section>")
            )
        } else {
            // The lookup is cached in a volatile field so later reads reuse it across threads.
            var constructor = constructorRef
            if (constructor == null) {
                constructor = HomeBrowseSpecialItems::class.java.getDeclaredConstructor(
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = constructor
            }
            // Here sections is null and the mask is -1, so the synthetic constructor substitutes
            // the default; the trailing null fills the marker slot.
            return constructor.newInstance(sections, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: HomeBrowseSpecialItems?) {
        // Nullable values need a nullSafe wrapper, as the message says.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("sections")
        listOfSectionAdapter.toJson(writer, value_.sections)
        writer.endObject()
    }
}
