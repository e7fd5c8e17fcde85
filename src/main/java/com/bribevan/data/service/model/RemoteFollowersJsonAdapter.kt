/*
 * Reads and writes RemoteFollowers with Moshi. The show, following, plays and count keys may be
 * absent, and then the defaults declared by RemoteFollowers apply, but count_formatted is
 * required. fromJson records each optional key it reads by clearing a bit in mask0. If all four
 * were read, it calls the plain constructor. Otherwise it calls Kotlin's defaults constructor
 * through reflection, looked up once and cached in constructorRef. toJson always writes all five
 * keys.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [com.squareup.moshi.JsonAdapter] for [RemoteFollowers].
 */
class RemoteFollowersJsonAdapter(moshi: Moshi) :
    JsonAdapter<RemoteFollowers>() {

    @Volatile
    private var constructorRef: Constructor<RemoteFollowers>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "show", "following", "plays", "count", "count_formatted"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "show")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "plays")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "count")

    override fun toString(): String = "GeneratedJsonAdapter(RemoteFollowers)"

    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun fromJson(reader: JsonReader): RemoteFollowers {
        // These starting values are placeholders: when a key is missing, its mask bit stays set
        // and the defaults constructor uses the declared default instead of the placeholder.
        var show = false
        var following = false
        var plays: String? = null
        var count = 0
        var countFormatted: String? = null
        // Each bit still set marks a property left to its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    show = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("show", "show", reader)
                    // Bits 0x1, 0x2, 0x4 and 0x8 stand for show, following, plays and count, in
                    // constructor parameter order.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    following = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("following", "following", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    plays = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("plays", "plays", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    count = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("count", "count", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                // countFormatted gets no mask bit because it has no default; the null test after
                // the loop checks it instead.
                4 -> countFormatted = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("countFormatted", "count_formatted", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // This runs before either constructor path, because a missing count_formatted is an error
        // in both.
        if (countFormatted == null) throw Util.missingProperty("countFormatted", "count_formatted", reader)
        // -16 is -1 with the low four bits cleared, so all four optional keys were read. The cast
        // of plays then cannot fail, and no reflection is needed; for example, a mask of -15 still
        // has bit 0x1 set, meaning show was absent.
        if (mask0 == -16) {
            return RemoteFollowers(show, following, plays as String, count, countFormatted)
        } else {
            // Kotlin's defaults constructor takes the five values, then the mask, then the marker.
            // For example, if only show and count are present, the mask is -1 & ~0x1 & ~0x8 = -10.
            // That leaves 0x2 and 0x4 set, so following and plays take their defaults.
            val constructor = this.constructorRef ?: RemoteFollowers::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, 
                Boolean::class.javaPrimitiveType, 
                String::class.java, 
                Int::class.javaPrimitiveType, 
                String::class.java,
                Int::class.javaPrimitiveType, 
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter. plays may still be null here, but only
            // while its bit 0x4 is set, and then the default replaces it.
            return constructor.newInstance(show, following, plays, count, countFormatted, mask0, null)
        }
    }

    /**
     * A null value cannot be written; wrap the adapter with nullSafe() for nullable output.
     */
    override fun toJson(writer: JsonWriter, value: RemoteFollowers?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("show"); booleanAdapter.toJson(writer, value.show)
        writer.name("following"); booleanAdapter.toJson(writer, value.following)
        writer.name("plays"); stringAdapter.toJson(writer, value.plays)
        writer.name("count"); intAdapter.toJson(writer, value.count)
        writer.name("count_formatted"); stringAdapter.toJson(writer, value.countFormatted)
        writer.endObject()
    }
}
