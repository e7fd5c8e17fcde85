/*
 * Converts a PreRelease to and from a JSON object of eleven keys, mapping snake_case keys such as
 * release_note onto camelCase properties. fromJson matches keys against a fixed Options table and
 * decodes values with an Int, a nullable String or a Boolean adapter. It records in a bit mask
 * which defaulted properties were read. id is required and is tracked only by its local being
 * non-null, while the other ten keys clear bits 1 to 10. Once the object is closed, the mask
 * decides between the plain constructor and a cached reflective one that applies defaults, and
 * toJson writes all eleven keys back in Options order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreReleaseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PreRelease>() {

    /**
     * Index n here selects branch n in fromJson, and for n from 1 to 10 that branch also clears
     * mask bit n, so inserting or reordering names shifts both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "photo",
            "thumbnail", "artist", "song", "release_note", "release_date", "item_type", "type",
            "saved")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Shared by all nine string properties; unlike the adapters for id and saved, its result may
     * be null and is stored as it is.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "saved")

    /**
     * Filled on the first fromJson call that reaches the reflective branch and reused afterwards;
     * concurrent first calls may each perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PreRelease>? = null

    /**
     * A JSON null for id or saved throws unexpectedNull. A null for any string key is accepted and
     * clears that key's bit, so it replaces the property's default with null rather than keeping
     * the default.
     */
    override fun fromJson(reader: JsonReader): PreRelease? {
        var id: Int? = null
        var title: String? = null
        var photo: String? = null
        var thumbnail: String? = null
        var artist: String? = null
        var song: String? = null
        var releaseNote: String? = null
        var releaseDate: String? = null
        var itemType: String? = null
        var type: String? = null
        var saved: Boolean? = false
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id clears no bit because it has no default; its presence is checked by the
                    // null test on the local after the loop.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    photo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    artist = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    song = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    releaseNote = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    releaseDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    itemType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    saved = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("saved",
                            "saved", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff801 has bits 1 to 10 cleared and bit 0 left set, because no branch clears bit 0.
        // For {"id":3,"title":"X"} the mask ends as 0xfffffffd, so bits 2 to 10 remain set and the
        // reflective branch lets photo through saved take their defaults.
        if (mask0 == 0xfffff801.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PreRelease(
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    title = title,
                    photo = photo,
                    thumbnail = thumbnail,
                    artist = artist,
                    song = song,
                    releaseNote = releaseNote,
                    releaseDate = releaseDate,
                    itemType = itemType,
                    type = type,
                    saved = saved!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val constructor = this.constructorRef ?:
                    PreRelease::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // id is checked here as in the direct branch, but only after the constructor lookup,
            // so a missing id throws missingProperty on either path. The mask comes after the
            // eleven values, and the trailing null fills the marker parameter.
            return constructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    title,
                    photo,
                    thumbnail,
                    artist,
                    song,
                    releaseNote,
                    releaseDate,
                    itemType,
                    type,
                    saved,
                    mask0,
                    null
            )
        }
    }

    /**
     * Null string properties are passed to the nullable adapter rather than skipped here, so every
     * key name is handed to the writer on each call.
     */
    override fun toJson(writer: JsonWriter, value_: PreRelease?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("photo")
        nullableStringAdapter.toJson(writer, value_.photo)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value_.thumbnail)
        writer.name("artist")
        nullableStringAdapter.toJson(writer, value_.artist)
        writer.name("song")
        nullableStringAdapter.toJson(writer, value_.song)
        writer.name("release_note")
        nullableStringAdapter.toJson(writer, value_.releaseNote)
        writer.name("release_date")
        nullableStringAdapter.toJson(writer, value_.releaseDate)
        writer.name("item_type")
        nullableStringAdapter.toJson(writer, value_.itemType)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("saved")
        booleanAdapter.toJson(writer, value_.saved)
        writer.endObject()
    }

    override fun toString(): String =
            "GeneratedJsonAdapter(" + "PreRelease" + ')'
}
