/*
 * Reads and writes RemoteAudioAd objects as JSON objects with Moshi, using the names link, photo,
 * thumbnail, artist, song, title, id, type and cta. fromJson matches each name against options and
 * decodes its value with one of three delegate adapters. It also records in a bit mask which of
 * artist, song, title and type were seen. When all four were seen it calls the constructor
 * directly; otherwise it looks up, caches in constructorRef and calls the constructor that takes a
 * default mask, so the set bits pick default values. toJson writes all nine fields back in a fixed
 * order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RemoteAudioAdJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteAudioAd>() {
    /**
     * The order of these names fixes the indices selectName returns, and the when branches in
     * fromJson match on those indices, so reordering the names without changing the branches would
     * send values to the wrong fields.
     */
    private val options = JsonReader.Options.of("link", "photo", "thumbnail", "artist", "song",
            "title", "id", "type", "cta")

    /**
     * One String adapter serves all seven string fields, both when reading and when writing.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "link")

    /**
     * Looked up for the primitive int type and used only for id.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "id")

    private val remoteCtaAdapter = moshi.adapter<RemoteCta>(RemoteCta::class.java, emptySet(), "cta")

    @Volatile
    private var constructorRef: Constructor<RemoteAudioAd>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RemoteAudioAd)"

    override fun fromJson(reader: JsonReader): RemoteAudioAd {
        var link: String? = null
        var photo: String? = null
        var thumbnail: String? = null
        var artist: String? = null
        var song: String? = null
        var title: String? = null
        var id: Int? = null
        var type: String? = null
        var cta: RemoteCta? = null
        // All bits start set, and a set bit at a parameter's position means that parameter was not
        // read. Only artist (bit 3), song (bit 4), title (bit 5) and type (bit 7) clear a bit, so
        // only those can be absent without an error.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    link = stringAdapter.fromJson(reader)
                    // A JSON null for a non-null field fails at once instead of waiting for the
                    // end of the object.
                    if (link == null) {
                        throw Util.unexpectedNull("link", "link", reader)
                    }
                }
                1 -> {
                    photo = stringAdapter.fromJson(reader)
                    if (photo == null) {
                        throw Util.unexpectedNull("photo", "photo", reader)
                    }
                }
                2 -> {
                    thumbnail = stringAdapter.fromJson(reader)
                    if (thumbnail == null) {
                        throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                    }
                }
                3 -> {
                    artist = stringAdapter.fromJson(reader)
                    if (artist == null) {
                        throw Util.unexpectedNull("artist", "artist", reader)
                    }
                    // Clears bit 3, the position of artist in the constructor's parameter list, to
                    // record that it was supplied.
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    song = stringAdapter.fromJson(reader)
                    if (song == null) {
                        throw Util.unexpectedNull("song", "song", reader)
                    }
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                7 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    // type is parameter index 7, so bit 7 is cleared. id at index 6 has no bit
                    // because it must always be present.
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    cta = remoteCtaAdapter.fromJson(reader)
                    if (cta == null) {
                        throw Util.unexpectedNull("cta", "cta", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, including any nested object or array,
                    // must be consumed so the reader is left on the next member.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all four optional bits cleared, 0xffffffff minus 0x08, 0x10, 0x20 and 0x80 gives
        // 0xffffff47. This branch therefore runs only when artist, song, title and type were all
        // read, and the casts below cannot meet null.
        if (mask == 0xffffff47.toInt()) {
            return RemoteAudioAd(
            link = link ?: throw Util.missingProperty("link", "link", reader),
            photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
            thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail",
                    reader),
            artist = artist as String,
            song = song as String,
            title = title as String,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type as String,
            cta = cta ?: throw Util.missingProperty("cta", "cta", reader)
            )
        } else {
            // Reached when some optional field was missing. For example, without title the mask is
            // 0xffffff67 because bit 5 stays set, so the constructor substitutes title's default
            // and uses the read values for the rest.
            @Suppress("UNCHECKED_CAST") 
            val localConstructor = this.constructorRef
            ?: RemoteAudioAd::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, String::class.java,
                RemoteCta::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Required fields still throw if absent. Missing optional locals are passed as null
            // and ignored because their mask bits are set, and the final null fills the marker
            // parameter.
            return localConstructor.newInstance(
            link ?: throw Util.missingProperty("link", "link", reader),
            photo ?: throw Util.missingProperty("photo", "photo", reader),
            thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
            artist,
            song,
            title,
            id ?: throw Util.missingProperty("id", "id", reader),
            type,
            cta ?: throw Util.missingProperty("cta", "cta", reader),
            mask,
            null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RemoteAudioAd?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written unconditionally, in the same order as options, so the output
        // always carries all nine names.
        writer.beginObject()
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("artist")
        stringAdapter.toJson(writer, value_.artist)
        writer.name("song")
        stringAdapter.toJson(writer, value_.song)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("cta")
        remoteCtaAdapter.toJson(writer, value_.cta)
        writer.endObject()
    }
}
