/*
 * Reads and writes RemoteLibrary with Moshi. Its single property, sections, is a list of
 * RemoteLibrarySection and may be left out of the JSON, in which case the default declared by
 * RemoteLibrary applies. The list adapter comes from Moshi for the parameterized List type, so
 * each element goes through Moshi's adapter for RemoteLibrarySection.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [com.squareup.moshi.JsonAdapter] for [RemoteLibrary].
 */
class RemoteLibraryJsonAdapter(moshi: Moshi) :
    JsonAdapter<RemoteLibrary>() {

    @Volatile
    private var constructorRef: Constructor<RemoteLibrary>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "sections"
    )

    /**
     * The parameterized type keeps the element class so that Moshi can decode each list element as
     * a RemoteLibrarySection.
     */
    private val listOfRemoteLibrarySectionAdapter: JsonAdapter<List<RemoteLibrarySection>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RemoteLibrarySection::class.java), emptySet(), "sections")

    override fun toString(): String = "GeneratedJsonAdapter(RemoteLibrary)"

    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun fromJson(reader: JsonReader): RemoteLibrary {
        var sections: List<RemoteLibrarySection>? = null
        // A bit still set marks a property left to its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for sections throws; only a missing key leads to the default.
                    sections = listOfRemoteLibrarySectionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sections", "sections", reader)
                    mask0 = mask0 and 0x01.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // -2 is -1 with only bit 0x01 cleared, which means sections was read, so the cast cannot
        // fail.
        if (mask0 == -2) {
            return RemoteLibrary(sections as List<RemoteLibrarySection>)
        } else {
            val constructor = this.constructorRef ?: RemoteLibrary::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // When sections was absent it is still null here and mask0 is -1, so the defaults
            // constructor uses the declared default instead.
            return constructor.newInstance(sections, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: RemoteLibrary?) {
        // A null value cannot be written; wrap the adapter with nullSafe() for nullable output.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sections")
        // The whole list is written as a JSON array, and an empty list gives [].
        listOfRemoteLibrarySectionAdapter.toJson(writer, value.sections)
        writer.endObject()
    }
}
