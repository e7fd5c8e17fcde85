/*
 * Converts a Podcast to and from a JSON object with six keys. fromJson matches the object's keys
 * against a fixed Options table and decodes each value with one of three delegate adapters taken
 * from the Moshi instance. It clears one bit of a mask for each key it reads, and after the object
 * closes the mask decides between the plain constructor and a cached reflective constructor that
 * fills in defaults. toJson writes all six keys back in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PodcastJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Podcast>() {

    /**
     * The position of each name here is the index selectName returns, so it must match the branch
     * numbers in fromJson and the bit each branch clears: index n clears bit n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "date",
            "photo", "talk", "link", "seek")

    /**
     * One String adapter serves title, date, photo and link, although it is requested under the
     * name title.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "talk")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "seek")

    /**
     * Looked up on the first fromJson call that needs defaults and reused afterwards; two threads
     * racing there may both look it up, and either result serves.
     */
    @Volatile
    private var constructorRef: Constructor<Podcast>? = null

    /**
     * An explicit JSON null for any key throws, since every property is non-null; a missing key
     * instead leaves its bit set so the Podcast default applies. If a key repeats, the last value
     * wins, and clearing its bit again changes nothing.
     */
    override fun fromJson(reader: JsonReader): Podcast? {
        var title: String? = null
        var date: String? = null
        var photo: String? = null
        var talk: Boolean? = false
        var link: String? = null
        var seek: Int? = 0
        // Starts with all 32 bits set; bit n stays set until key n has been read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                            "date", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo",
                            "photo", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    talk = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("talk",
                            "talk", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link",
                            "link", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    seek = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seek",
                            "seek", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is the mask with only bits 0 to 5 cleared, reached only when all six keys
        // were read. For {"title":"A","seek":5} the mask ends as 0xffffffde with bits 1 to 4 still
        // set, so the else branch runs and date, photo, talk and link take their defaults. The !!
        // calls cannot fail on this path because every branch throws rather than store a null.
        if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Podcast(
                    title = title!!,
                    date = date!!,
                    photo = photo!!,
                    talk = talk!!,
                    link = link!!,
                    seek = seek!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val constructor = this.constructorRef ?:
                    Podcast::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                            String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask follows the six values so the constructor knows which of them to replace
            // with defaults; the placeholders passed for unread keys are ignored, and the trailing
            // null fills the marker parameter.
            return constructor.newInstance(
                    title,
                    date,
                    photo,
                    talk,
                    link,
                    seek,
                    mask0,
                    null
            )
        }
    }

    /**
     * Every key is written even when its value equals the default, so reading the output back
     * takes the direct-constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: Podcast?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("talk")
        booleanAdapter.toJson(writer, value_.talk)
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("seek")
        intAdapter.toJson(writer, value_.seek)
        writer.endObject()
    }

    override fun toString(): String =
            "GeneratedJsonAdapter(" + "Podcast" + ')'
}
