/*
 * Converts Merchandise to and from JSON objects through Moshi, reading and writing the keys link,
 * title and title2 as strings. One shared string adapter handles each value in both directions.
 * While reading, a bitmask records which keys appeared. If all three appeared, the data class
 * constructor is called directly. Otherwise Kotlin's default-argument constructor is found by
 * reflection and cached, so it can fill in the missing fields with their empty-string defaults.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MerchandiseJsonAdapter(moshi: Moshi) : JsonAdapter<Merchandise>() {

    /**
     * Key order sets the index that selectName returns: 0 is link, 1 is title and 2 is title2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("link", "title", "title2")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "link")

    @Volatile
    private var constructorRef: Constructor<Merchandise>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"Merchandise"})"

    override fun fromJson(reader: JsonReader): Merchandise {
        var link: String? = null
        var title: String? = null
        var title2: String? = null
        // Starts with every bit set, and each key read clears its own bit. For example, an object
        // with only title clears bit 1, leaving 0xfffffffd, so bits 0 and 2 still mark link and
        // title2 as missing.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected here rather than replaced by the default.
                    // A repeated key overwrites the earlier value.
                    link =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("link", "link", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    title =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    title2 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("title2", "title2", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Keys outside the three names are skipped together with their values, so
                    // extra server fields do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        @Suppress("UNCHECKED_CAST")
        return if (mask0 == 0xfffffff8.toInt()) {
            Merchandise(link as String, title as String, title2 as String)
        } else {
            val constructor: Constructor<Merchandise> = this.constructorRef
                ?: Merchandise::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // The mask tells the constructor which arguments to replace with defaults. The
            // trailing null fills the marker parameter.
            constructor.newInstance(
                link, title, title2,
                mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Merchandise?) {
        // The adapter writes only non-null values, so callers must wrap it in nullSafe() to write
        // null.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable" + " values."
            )
        }
        writer.beginObject()
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("title2")
        stringAdapter.toJson(writer, value_.title2)

        writer.endObject()
    }
}
