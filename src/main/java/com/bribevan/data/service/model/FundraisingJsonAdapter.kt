/*
 * Converts Fundraising to and from JSON objects with Moshi. Each property has a default, so
 * fromJson keeps a bitmask that records which keys were seen. That mask decides whether to call
 * the plain constructor or the defaulting one found by reflection. The reflected constructor is
 * cached across calls. toJson always writes all three properties.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FundraisingJsonAdapter(moshi: Moshi) : JsonAdapter<Fundraising>() {
    private val options: JsonReader.Options = JsonReader.Options.of("link", "title", "title2")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "link")
    /**
     * Volatile makes a cached constructor visible to other threads. If two threads race, both look
     * up the same constructor, so the repeat does no harm.
     */
    @Volatile
    private var constructorRef: Constructor<Fundraising>? = null

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter").append('(').append("Fundraising").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Fundraising {
        var link: String? = null
        var title: String? = null
        var title2: String? = null
        // All bits start set, meaning every field is missing. Each key that is read clears its own
        // bit: link clears bit 0, title bit 1 and title2 bit 2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws here instead of falling back to the default. Only an
                    // absent key gets the empty string.
                    link = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    title2 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title2", "title2", reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // All three fields present: call the primary constructor; otherwise let the defaults constructor fill the gaps
        if (mask0 == -8) {
            // The !! checks cannot fail here, because a mask of -8 means all three locals were
            // assigned non-null strings.
            return Fundraising(link!!, title!!, title2!!)
        } else {
            var constructorRef: Constructor<Fundraising>? = this.constructorRef
            if (constructorRef == null) {
                // The lookup asks for the constructor that takes the three strings plus an int
                // mask and the marker parameter.
                constructorRef = Fundraising::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorRef
            }
            // Set mask bits tell the constructor which arguments to replace with defaults. For
            // example, if only title arrived the mask is -3, so link and title2 become empty
            // strings.
            return constructorRef.newInstance(link, title, title2, mask0, null)
        }
    }

    /**
     * Empty-string defaults are still written, so the output always contains all three keys.
     */
    override fun toJson(writer: JsonWriter, value: Fundraising?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("link")
        this.stringAdapter.toJson(writer, value.link)
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("title2")
        this.stringAdapter.toJson(writer, value.title2)
        writer.endObject()
    }
}
